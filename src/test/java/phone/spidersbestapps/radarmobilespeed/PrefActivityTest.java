/*
 * Robolectric tests that drive the settings screen against a running SmartSpeed. Switching the
 * unit to feet and the calibration to 70 reaches the main screen after it restarts. Choosing
 * non-personalized ad consent lets the main screen load an ad on its next resume.
 */
package phone.spidersbestapps.radarmobilespeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefActivityTest {

    @Test
    public void settingsChangeTheUnitAndTheCalibration() {
        ActivityController<SmartSpeed> main = Robolectric.buildActivity(SmartSpeed.class).setup();
        // Stopped as well as paused, since settings covers the whole screen; the restart below
        // then runs onRestart before onResume.
        main.pause().stop();

        PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
        ListPreference unit = settings.distanceUnitPreference;
        assertEquals("Meters (m)", unit.getSummary());
        unit.performClick(settings.getPreferenceScreen());
        // Idling lets the list dialog show before its item is clicked, and lets the choice settle
        // before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1, the second entry, stores "1", and the summary follows it.
        shadowOf((AlertDialog) unit.getDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", unit.getValue());
        assertEquals("Feet (ft)", unit.getSummary());

        SeekBarPreference calibration = (SeekBarPreference) settings.findPreference("speedcalibrate");
        calibration.performClick(settings.getPreferenceScreen());
        // The dialog's view is the SeekBar itself, and the positive button persists its progress.
        AlertDialog dialog = (AlertDialog) calibration.getDialog();
        ((SeekBar) shadowOf(dialog).getView()).setProgress(70);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter list = settings.getListView().getAdapter();
        // The last list row is the close button added as a footer.
        list.getView(list.getCount() - 1, null, settings.getListView()).performClick();
        assertTrue(settings.isFinishing());

        main.restart().resume();
        // The unit change is reported with a toast when the main screen comes back.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pref_unit_changed), ShadowToast.getTextOfLatestToast());
        // The 10 m distance now shows in feet: 10 / 0.3048 = 32.81, printed as 32.8.
        assertTrue(SmartSpeedTest.drawn(main.get().speedView).contains("Distance : 32.8 (ft)"));
        assertEquals(1.6f, SmartSpeed.speedCalibration, 0.0001f);
    }

    @Test
    public void aNonPersonalizedConsentMakesTheMainScreenLoadAds() {
        ActivityController<SmartSpeed> main = Robolectric.buildActivity(SmartSpeed.class).setup();
        // No ad exists before consent is given.
        assertNull(main.get().adView);
        main.pause();
        // The camera permission is granted before the resume, as in
        // anOpenedAdIsRemovedASecondLater, where an ad loads right at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
        settings.findPreference("consent").performClick(settings.getPreferenceScreen());
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Item 1 of the consent form chooses non-personalized ads and closes settings.
        shadowOf(form).clickOnItem(1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(settings).getConsentStatus());
        assertTrue(settings.isFinishing());

        main.resume();
        assertNotNull(main.get().adView);
        // A single child means an ad was placed in the view.
        assertEquals(1, main.get().adView.getChildCount());
    }
}
