/*
 * Dialog click listener that ignores every click, for buttons that need a listener but no action.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int position) {
    }
}
