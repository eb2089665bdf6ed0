/*
 * Activity where the user types the measuring distance, with its unit shown beside it.
 * DistanceOkListener validates and stores the entry, while the cancel button closes the screen
 * without storing.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Distance entry, shown as a dialog over the main screen. SmartSpeed.onResume reads the stored
 * "speeddistance" back.
 */
public class DialogDistance extends AppCompatActivity {

    /**
     * Package-private, so DistanceOkListener and the tests can reach the preferences and the entry
     * field.
     */
    SharedPreferences prefs;
    EditText distanceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_distance);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        distanceEdit = findViewById(R.id.distance_edit);
        // With nothing stored, the field shows 10.0. A distanceunit of "0", its default, labels
        // meters, and any other value labels feet.
        distanceEdit.setText(prefs.getString("speeddistance", "10.0"));
        ((TextView) findViewById(R.id.distance_unit)).setText(
                prefs.getString("distanceunit", "0").equals("0") ? R.string.unit_meters : R.string.unit_feet);

        findViewById(R.id.distance_ok).setOnClickListener(new DistanceOkListener(this));
        findViewById(R.id.distance_cancel).setOnClickListener(new CloseClickListener(this));
    }
}
