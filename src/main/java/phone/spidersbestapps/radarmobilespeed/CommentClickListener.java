/*
 * Handles the rate and never buttons of the rating dialog. Each click first stores smartcomment as
 * false, and then only the rate instance opens the app's own store page.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * "rate" and "never" in the rating dialog: both stop the asking, and "rate" opens the store page.
 */
final class CommentClickListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private boolean rate;

    CommentClickListener(Activity activity, boolean rate) {
        this.activity = activity;
        this.rate = rate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // Written before the store intent, so the asking stops even when no store app can open.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("smartcomment", false).apply();
        if (rate) {
            // With no handler for market links, the exception is only printed and nothing opens.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
