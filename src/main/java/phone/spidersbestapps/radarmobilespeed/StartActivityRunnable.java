/*
 * When run, launches a SmartSpeed activity through the held activity, using an intent whose
 * component is built from the application context.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
    private SmartSpeed activity;

    StartActivityRunnable(SmartSpeed sp) {
        activity = sp;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity.getApplicationContext(), SmartSpeed.class));
    }
}
