package phone.spidersbestapps.radarmobilespeed;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private Activity activity;

    CloseClickListener(Activity pref) {
        activity = pref;
    }

    @Override
    public final void onClick(View v) {
        // Closes the settings screen or the distance dialog. Nothing is saved here.
        activity.finish();
    }
}
