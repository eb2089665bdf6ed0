/*
 * Robolectric tests for the distance dialog. A valid entry is stored as a float string and appears
 * on the main screen once it resumes. Empty or zero entries and cancel store nothing, and only OK
 * on a valid entry or cancel finishes the dialog.
 */
package phone.spidersbestapps.radarmobilespeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogDistanceTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void okStoresTheDistanceAndTheMainScreenShowsIt() {
        ActivityController<SmartSpeed> main = Robolectric.buildActivity(SmartSpeed.class).setup();
        // Paused, as when the dialog covers it; the resume below makes the screen read the new
        // distance.
        main.pause();

        DialogDistance dialog = Robolectric.setupActivity(DialogDistance.class);
        // With no distance entered yet, the field shows 10.0 and the unit reads meters.
        assertEquals("10.0", dialog.distanceEdit.getText().toString());
        assertEquals("m", ((TextView) dialog.findViewById(R.id.distance_unit)).getText().toString());
        dialog.distanceEdit.setText("25");
        dialog.findViewById(R.id.distance_ok).performClick();
        // "25" comes back as the float string "25.0".
        assertEquals("25.0", prefs.getString("speeddistance", ""));
        assertTrue(dialog.isFinishing());

        main.resume();
        assertTrue(SmartSpeedTest.drawn(main.get().speedView).contains("Distance : 25.0 (m)"));
    }

    @Test
    public void anEmptyOrZeroEntryIsRefused() {
        DialogDistance dialog = Robolectric.setupActivity(DialogDistance.class);
        // Both entries give the error toast and keep the same dialog open for the next try.
        for (String entry : new String[]{"", "0"}) {
            dialog.distanceEdit.setText(entry);
            dialog.findViewById(R.id.distance_ok).performClick();
            assertEquals(dialog.getString(R.string.distance_error), ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isFinishing());
        }
        assertFalse(prefs.contains("speeddistance"));

        // Cancel closes the dialog and still stores nothing.
        dialog.findViewById(R.id.distance_cancel).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(prefs.contains("speeddistance"));
    }
}
