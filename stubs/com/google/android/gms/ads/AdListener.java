// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; no ad network is reached.
package com.google.android.gms.ads;

/**
 * Only onAdOpened exists here; the real AdListener has more callbacks.
 */
public abstract class AdListener {

    /** Called when the user opens the ad. */
    public void onAdOpened() {
    }
}
