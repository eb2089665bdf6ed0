// Stand-in for Google's Consent SDK, which no reachable registry serves; no consent server is reached.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
