/*
 * Keeps the distance unit preference's selection and summary in step with the new value. The
 * value's text must be an integer index; for example, "1" selects the second entry and shows it as
 * the summary. Returning true lets the change be saved.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.preference.Preference;

final class PrefChangeListener implements Preference.OnPreferenceChangeListener {
    private PrefActivity activity;

    PrefChangeListener(PrefActivity pref) {
        activity = pref;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.distanceUnitPreference.setValueIndex(Integer.valueOf(newValue.toString()));
        activity.distanceUnitPreference.setSummary(activity.distanceUnitPreference.getEntry());
        return true;
    }
}
