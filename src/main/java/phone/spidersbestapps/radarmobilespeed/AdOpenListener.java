/*
 * When an ad is opened, it passes the activity to SmartSpeed.scheduleAdTask; other ad events are
 * not handled.
 */
package phone.spidersbestapps.radarmobilespeed;

import com.google.android.gms.ads.AdListener;

final class AdOpenListener extends AdListener {
    private SmartSpeed activity;

    AdOpenListener(SmartSpeed sp) {
        activity = sp;
    }

    @Override
    public final void onAdOpened() {
        SmartSpeed.scheduleAdTask(activity);
    }
}
