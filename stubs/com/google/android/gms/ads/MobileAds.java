// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The stand-in has no ad network to connect to, so there is nothing to set up. */
    public static void initialize(Context context, String applicationId) {
    }
}
