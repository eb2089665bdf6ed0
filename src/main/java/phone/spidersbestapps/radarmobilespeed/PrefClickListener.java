/*
 * When the preference is clicked, it opens the consent form from the settings activity and returns
 * true to mark the click as handled.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.preference.Preference;

final class PrefClickListener implements Preference.OnPreferenceClickListener {
    private PrefActivity activity;

    PrefClickListener(PrefActivity pref) {
        activity = pref;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ConsentHelper.showConsentForm(activity);
        return true;
    }
}
