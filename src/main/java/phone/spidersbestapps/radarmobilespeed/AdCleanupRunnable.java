/*
 * Removes the activity's ad view and destroys it, then asks the speed view to recompute its
 * layout.
 */
package phone.spidersbestapps.radarmobilespeed;

final class AdCleanupRunnable implements Runnable {
    private SmartSpeed activity;

    AdCleanupRunnable(SmartSpeed sp) {
        activity = sp;
    }

    @Override
    public final void run() {
        try {
            if (activity.adView != null) {
                activity.adView.removeAllViews();
                activity.adView.destroy();
                // This runs only after removeAllViews and destroy, so the ad view is torn down
                // before SmartSpeed.clearAdView is called.
                SmartSpeed.clearAdView(activity);
            }
        } catch (IndexOutOfBoundsException iex) {
            iex.printStackTrace();
        }
        // The layout is recomputed even when there was no ad view or the cleanup threw.
        if (activity.speedView != null) {
            activity.speedView.recalcLayout();
        }
    }
}
