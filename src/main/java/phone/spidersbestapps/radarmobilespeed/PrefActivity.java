/*
 * Builds the settings screen from the preferences XML, keeps the unit's summary showing its chosen
 * entry, hooks the consent row to a click listener, and appends a button that closes the screen.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Button;

/**
 * Settings: distance unit, speed calibration, explanation, consent and a close button.
 * SmartSpeed reads them back in onRestart and onResume.
 */
public class PrefActivity extends PreferenceActivity {

    ListPreference distanceUnitPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        distanceUnitPreference = (ListPreference) findPreference("distanceunit");
        // Set here for the stored value. Later changes go through PrefChangeListener, which the
        // tests show turning the summary to the newly chosen entry.
        distanceUnitPreference.setSummary(distanceUnitPreference.getEntry());
        distanceUnitPreference.setOnPreferenceChangeListener(new PrefChangeListener(this));
        findPreference("consent").setOnPreferenceClickListener(new PrefClickListener(this));

        Button close = new Button(this);
        close.setText(R.string.pref_close);
        close.setOnClickListener(new CloseClickListener(this));
        // As a list footer, the button sits after the last preference and is the list's final row.
        getListView().addFooterView(close);
    }
}
