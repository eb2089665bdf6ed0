// Stand-in for Google's Consent SDK, which no reachable registry serves; no consent server is reached.
// The user's last choice is kept in the app's preferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // The stub makes a new object on every call, while the real SDK returns one shared
        // instance.
        return new ConsentInformation(context);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }

    /** No server here tells the location, so it counts as unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
