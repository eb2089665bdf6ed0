/*
 * Robolectric tests of the main SmartSpeed screen run through its real lifecycle. They cover
 * first-start calibration and the drawer, the camera permission and restart, and the preview's
 * angle, autofocus and frames. They also cover the speed measured by dragging on SpeedView in both
 * units, capture, drawer intents, ad removal, the rating dialog, the distance menu item and the
 * speed smoother. The helpers advance the main looper's clock, read back the texts SpeedView
 * draws, and send touches, so every timed assertion depends on idle calls rather than real
 * waiting.
 */
package phone.spidersbestapps.radarmobilespeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmartSpeedTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences shared with the app under test, used to preset values before a start and
     * to read back what it stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static void idle(long ms) {
        // Runs every main-looper task due within the next ms milliseconds, advancing Robolectric's
        // clock; delayed posts such as the one-second autofocus run only this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String drawn(SpeedView view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder texts = new StringBuilder();
        // The shadow canvas records each drawText call, so the result is SpeedView's texts, one
        // per line, in drawing order.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
            texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        return texts.toString();
    }

    private static void touch(SpeedView view, int action, float x, float y) {
        // Down time, event time and meta state are all zero; the gaps between strokes come from
        // the idle calls placed between touches.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void startShowsDrawerAndMenuAndStoresCalibration() {
        // A US network country makes the first start choose feet and a 30 ft distance, which the
        // last checks confirm.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);

        assertEquals("ver 1.0", ((TextView) activity.findViewById(R.id.drawer_text)).getText().toString());
        int[] rows = {R.string.visit_youtube, R.string.visit_homepage, R.string.menu_getpro, R.string.more_apps,
                R.string.menu_settings, R.string.send_email, R.string.menu_share};
        assertEquals(7, activity.drawerList.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            Object label = ((Map<?, ?>) activity.drawerList.getAdapter().getItem(i)).get("item");
            assertTrue(label.toString().startsWith(activity.getString(rows[i])));
        }
        // Items 1 and 2 are the distance entry and the capture, as later tests use them.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(1));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(2));

        // The first start stores the screen width in mm, the issensor30 flag and the camera angle,
        // counts one start, and presets the unit and the distance.
        assertTrue(Float.valueOf(prefs.getString("devicewidth", "0")) > 0f);
        assertTrue(prefs.contains("issensor30"));
        assertTrue(prefs.contains("hcameraangle"));
        assertEquals(1, prefs.getInt("smartcount", 0));
        assertEquals("1", prefs.getString("distanceunit", "0"));
        assertEquals("30.0", prefs.getString("speeddistance", ""));
        assertTrue(drawn(activity.speedView).contains("Distance : 30.0 (ft)"));
    }

    @Test
    public void cameraPermissionIsAskedAndAGrantRestarts() {
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // A denial only shows a toast, and the screen stays open.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_error) + " (camera)", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A grant finishes the activity, and within 500 ms a new SmartSpeed is started; before
        // that idle, no start is recorded.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        idle(500);
        assertEquals(SmartSpeed.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewOpensTheCameraReportsItsAngleAndKeepsFrames() {
        // the first start finds no angle, so the preview gets a CameraAngleListener
        Robolectric.setupActivity(SmartSpeed.class);
        // The shadow camera reports no view angle, so the first start stores -1.
        assertEquals(-1, prefs.getInt("hcameraangle", 0));

        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The test relies on this angle still being reported on the next open.
        parameters.set("horizontal-view-angle", "62.4");
        camera.setParameters(parameters);
        camera.release();

        // after the restart the listener set on the first start still hears
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);
        Preview preview = (Preview) activity.findViewById(R.id.preview_speed);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so surfaceCreated is fired by hand through the
        // registered callbacks.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        assertTrue(shadowOf(Preview.camera).isPreviewing());
        // The 62.4 reported through the listener is rounded to 62 and stored.
        assertEquals(62, SmartSpeed.hCameraAngle);
        assertEquals(62, prefs.getInt("hcameraangle", 0));

        // One second after resume, the posted autofocus runs.
        idle(1000);
        assertTrue(shadowOf(Preview.camera).hasRequestedAutoFocus());

        assertNull(Preview.getBitmap());
        Camera.Size size = Preview.camera.getParameters().getPreviewSize();
        // An NV21-sized frame of zero bytes is enough for getBitmap to decode a picture.
        shadowOf(Preview.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertNotNull(Preview.getBitmap());
    }

    // two strokes of a tenth of the track in 50 ms each, the first centred on the screen
    private static void drag(SpeedView view) {
        int maxSide = Math.max(view.getWidth(), view.getHeight());
        // The track spans the long side minus a margin at each end. For example, a 1000 px side
        // with a 60 px box gives a margin of 31 and a step of 93.8 px.
        float margin = BitmapFactory.decodeResource(view.getResources(), R.drawable.box).getWidth() / 2 + 1;
        float step = (maxSide - 2 * margin) / 10f;
        // y is the middle of the short side, so the strokes run along the long side.
        float x = maxSide / 2 - step / 2, y = Math.min(view.getWidth(), view.getHeight()) / 2;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        touch(view, MotionEvent.ACTION_MOVE, x + step, y);
        idle(50);
        touch(view, MotionEvent.ACTION_MOVE, x + 2 * step, y);
    }

    @Test
    public void dragInsideTheFrameGivesTheSpeed() {
        // A fixed width and angle make the speed independent of Robolectric's default display and
        // camera.
        prefs.edit().putString("devicewidth", "150.0").putInt("hcameraangle", 55).apply();
        ActivityController<SmartSpeed> controller = Robolectric.buildActivity(SmartSpeed.class).setup();
        SpeedView view = controller.get().speedView;
        // Before any drag, the view shows the opening hint.
        assertTrue(drawn(view).contains(view.getContext().getString(R.string.view_msg01_speed)));

        // 10 m at 55 degrees: 2 * 10 * tan(27.5) / 10 = 1.04 m; the second stroke's midpoint is a
        // tenth of the track right of centre, 5.5 degrees, so / cos(5.5) = 1.046 m in 50 ms
        drag(view);
        String texts = drawn(view);
        // 1.046 m in 0.05 s is 20.92 m/s, printed as 20.9, and 20.92 * 3.6 = 75.3 kilometres per
        // hour.
        assertTrue(texts, texts.contains("75.3 \u339e/h"));
        assertTrue(texts, texts.contains("20.9 m/s"));
        assertTrue(texts.contains(view.getContext().getString(R.string.view_msg11_speed)));

        // a release left of the frame changes the hint
        touch(view, MotionEvent.ACTION_UP, 0, view.getHeight() / 3);
        assertTrue(drawn(view).contains(view.getContext().getString(R.string.view_msg21_speed)));

        prefs.edit().putString("distanceunit", "1").putString("speeddistance", "30.0").apply();
        // Pausing and resuming makes the screen read the new unit and distance.
        controller.pause().resume();
        drag(view);
        texts = drawn(view);
        // The same geometry over 30 ft covers 3.138 ft in 50 ms, which is 62.8 ft/s; 62.76 * 3600
        // / 5280 = 42.8 mi/h.
        assertTrue(texts, texts.contains("42.8 mi/h"));
        assertTrue(texts, texts.contains("62.8 ft/s"));

        idle(50);
        // A fresh press after the drag starts over, so the speed reads zero.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2);
        assertTrue(drawn(view).contains("0.0 mi/h"));
    }

    @Test
    public void captureSavesTheScreenWhenStorageIsMountedAndPermitted() throws InterruptedException {
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        // Without the storage permission, capture asks for it with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        // Permitted but unmounted storage is reported with a toast, and nothing is saved.
        assertEquals(activity.getString(R.string.save_unmounted), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        // Saving runs on another thread. The loop waits up to 2 s, idling the main looper so the
        // result message is handled and capturepath gets stored.
        for (int i = 0; i < 100 && !prefs.contains("capturepath"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = prefs.getString("capturepath", "");
        // The file is named speed_ with eight digits, an underscore and six digits, inside a
        // smart-tools folder.
        assertTrue(path, path.matches(".*/smart-tools/speed_\\d{8}_\\d{6}\\.png"));
        assertTrue(new File(path).length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.capture_done)));

        // a full storage is reported as a failure, and the saving thread ends after its message
        List<Integer> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> results.add(msg.what));
        // On Linux, /dev/full opens but fails every write, which forces the failure path.
        Thread saver = new Thread(new BitmapSaver(new File("/dev/full"),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), handler, activity));
        saver.start();
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message arrives, with what -1.
        assertEquals(Arrays.asList(-1), results);
        assertEquals(activity.getString(R.string.save_nofile), ShadowToast.getTextOfLatestToast());
        idle(5000);
        // The join is bounded, so a saver that never ends fails the assertion instead of hanging
        // the run.
        saver.join(2000);
        assertFalse(saver.isAlive());
    }

    @Test
    public void drawerRowsStartTheirIntents() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);
        String[] expected = {activity.getString(R.string.my_youtube_speed), activity.getString(R.string.my_homepage_speed),
                activity.getString(R.string.app_pro_ver), "market://search?q=pub:" + activity.getString(R.string.developer_name)};
        for (int i = 0; i < 7; i++) {
            // Each click records one started intent, which getNextStartedActivity then removes
            // from the list.
            activity.drawerList.performItemClick(null, i, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Rows 0 to 3 open links, row 4 opens settings, row 5 sends an email whose subject
            // holds the version, device model and country, and row 6 opens a share chooser.
            if (i < 4)
                assertEquals(expected[i], intent.getDataString());
            else if (i == 4)
                assertEquals(PrefActivity.class.getName(), intent.getComponent().getClassName());
            else if (i == 5)
                assertEquals("[SmartSpeed 1.0] " + android.os.Build.MODEL + ", us", intent.getStringExtra(Intent.EXTRA_SUBJECT));
            else
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        }
    }

    @Test
    public void anOpenedAdIsRemovedASecondLater() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);
        // Kept so its children can still be checked after the activity drops it.
        com.google.android.gms.ads.AdView adView = activity.adView;
        assertEquals(1, adView.getChildCount());

        adView.getChildAt(0).performClick();
        // Removal happens at exactly one second: the ad is present at 999 ms and gone at 1000 ms,
        // with its children cleared.
        idle(999);
        assertNotNull(activity.adView);
        idle(1);
        assertNull(activity.adView);
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void theRatingDialogShowsOnTheSixthStartOnly() {
        // Five starts are already counted, so this start is the sixth.
        prefs.edit().putInt("smartcount", 5).apply();
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Robolectric.setupActivity(SmartSpeed.class);
        // A seventh start shows no further dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // "rate" opens the store page and stops the asking
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs what the click posted.
        idle(0);
        assertFalse(prefs.getBoolean("smartcomment", true));
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void distanceEntryPlaysTheTick() {
        SmartSpeed activity = Robolectric.setupActivity(SmartSpeed.class);
        idle(100);
        // soundPlayer is private, so the test reads it by reflection.
        SoundPlayer player = ReflectionHelpers.getField(activity, "soundPlayer");

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        // Menu item 1 plays the tick and opens the distance dialog.
        assertTrue(shadowOf(player.soundPool).wasResourcePlayed(R.raw.tick3));
        assertEquals(DialogDistance.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smootherDropsTheHighestAndLowestOfEight() {
        SpeedSmoother smoother = new SpeedSmoother(null);
        // With fewer than eight values, each value is returned unchanged.
        for (int i = 1; i < 8; i++)
            assertEquals(i * 10f, smoother.smooth(i * 10f), 0f);
        // With 10 to 80 stored, dropping 10 and 80 leaves 20 to 70, whose mean is 270 / 6 = 45.
        assertEquals(45f, smoother.smooth(80f), 0.001f);
        // reset empties the window, so the next value again passes through unchanged.
        smoother.reset();
        assertEquals(90f, smoother.smooth(90f), 0f);
    }
}
