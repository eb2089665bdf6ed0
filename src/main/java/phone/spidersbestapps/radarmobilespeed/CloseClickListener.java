package phone.spidersbestapps.radarmobilespeed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private PrefActivity activity;

    CloseClickListener(PrefActivity pref) {
        activity = pref;
    }

    @Override
    public final void onClick(View v) {
        // Closes the settings screen. Nothing is saved here.
        activity.finish();
    }
}
