/*
 * Main activity for measuring speed over the camera preview. onCreate reads preferences and counts
 * launches, and may show a comment dialog. It then sets up the SpeedView overlay, the Preview, the
 * drawer and ads. On first run it calibrates device width, the sensor flag and the camera angle
 * with DeviceCalibrator and saves them. Static fields such as distanceUnit, hCameraAngle,
 * speedCalibration, deviceWidth, isSensor30 and showExplain are read directly by SpeedView, and
 * onResume refreshes them from preferences. The menu's capture item and the storage-permission
 * callback share one capture sequence: show the preview frame as a background, call
 * ScreenCapture.saveScreenshot, then clear it.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SmartSpeed extends AppCompatActivity {

    private DrawerItem[] drawerItems;
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    SpeedView speedView;
    FrameLayout drawerInclude;
    ListView drawerList;
    /**
     * One editor is shared by onCreate and onRestart, and each batch of puts ends with apply().
     */
    SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * Built at field time with this activity. init() runs in onCreate, and release happens on a
     * background thread in onDestroy.
     */
    private SoundPlayer soundPlayer = new SoundPlayer(this);
    /**
     * Static, so it refers to the preview of the most recently created activity.
     */
    private static Preview previewView;
    private int statusBarHeight;
    /**
     * Held in the current distance unit and reloaded from speeddistance in onResume.
     */
    private float speedDistance = 10f;
    static int distanceUnit;
    /**
     * Horizontal camera view angle in degrees, which SpeedView uses to turn pixels into distance;
     * 55 until preferences or calibration set it.
     */
    static int hCameraAngle = 55;
    /**
     * Raw speedcalibrate preference, mapped to speedCalibration in onResume; the default 50 maps
     * to a factor of 1.0.
     */
    private int speedCalibrate = 50;
    static float speedCalibration = 1f;
    /**
     * 0 means not yet calibrated; SpeedView divides the longer view side by this value when it
     * exceeds 1.
     */
    static float deviceWidth;
    static boolean isSensor30;
    /**
     * Number of launches, stored as smartcount.
     */
    private int smartCount = 0;
    static boolean showExplain = true;
    AdView adView = null;
    private boolean adLoaded = false;

    /**
     * @return item list of the drawer
     */

    private List<Map<String, Object>> buildDrawerItems() {

        // Each map holds the icon resource id under "icon" and the label under "item", in the
        // array's order.
        List<Map<String, Object>> items = new ArrayList<>();

        // check string length
        String language = Locale.getDefault().toString();
        String s = getString(R.string.send_email) + " / " + getString(R.string.send_feedback);
        // If the combined label is longer than 22 characters, or the locale is ja_JP, it gets a
        // line break after the slash.
        if (s.length() > 22 || language.equals("ja_JP")) {
            s = getString(R.string.send_email) + " /\n" + getString(R.string.send_feedback);
        }

        drawerItems = new DrawerItem[7];
        drawerItems[0] = new DrawerItem(getString(R.string.visit_youtube), R.drawable.drawer_youtube);
        drawerItems[1] = new DrawerItem(getString(R.string.visit_homepage), R.drawable.drawer_blog);
        drawerItems[2] = new DrawerItem(getString(R.string.menu_getpro), R.drawable.drawer_getpro);
        drawerItems[3] = new DrawerItem(getString(R.string.more_apps), R.drawable.drawer_moreapps);
        drawerItems[4] = new DrawerItem(getString(R.string.menu_settings), R.drawable.drawer_settings);
        drawerItems[5] = new DrawerItem(s, R.drawable.drawer_email);
        drawerItems[6] = new DrawerItem(getString(R.string.menu_share), R.drawable.drawer_share);

        // map key values
        for (int i = 0; i < drawerItems.length; i++) {
            Map<String, Object> item = new HashMap<>();

            // if you change key names, check also SimpleAdapter
            item.put("icon", drawerItems[i].icon);
            item.put("item", drawerItems[i].label);
            items.add(item);
        }

        return items;
    }

    private void loadAd() {
        // Without camera permission, no ad is requested.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            return;

        try {

            // Any failure while finding or loading the ad view is logged; the listener is attached
            // after the request is sent.
            adView = findViewById(R.id.adview);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdOpenListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts AdCleanupRunnable one second later on a Handler bound to the calling thread's looper.
     */
    static void scheduleAdTask(SmartSpeed speed) {
        new Handler().postDelayed(new AdCleanupRunnable(speed), 1000L);
    }

    static AdView clearAdView(SmartSpeed speed) {
        // Always returns null.
        speed.adView = null;
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        } catch (RuntimeException e) {

            // may cause RuntimeException
            e.printStackTrace();
        }

        // get preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        smartCount = prefs.getInt("smartcount", 0);
        boolean isSmartComment = prefs.getBoolean("smartcomment", true);

        // count up app start
        if (savedInstanceState == null) {
            smartCount++;
            editor.putInt("smartcount", smartCount);
            editor.apply();
        }

        // show comment dialog
        if (isSmartComment && AppUtils.isNormalDisplay(this)) {
            // The dialog appears on launches 6, 10, 14 and 18; the light theme applies only while
            // the dialog is created.
            if (smartCount >= 6 && (smartCount - 6) % 4 == 0 && smartCount <= 20) {
                setTheme(R.style.MyTheme_Light);
                AppUtils.showCommentDialog(this);
                setTheme(R.style.MyTheme_TRANSPARENT);
            }
        }

        // set layout
        setContentView(R.layout.speed);

        speedView = findViewById(R.id.viewfinder_view);

        // give SpeedView the sound player
        speedView.setSoundPlayer(soundPlayer);
        previewView = findViewById(R.id.preview_speed);

        // device calibration
        statusBarHeight = AppUtils.getStatusBarHeight(this);
        String deviceWidthStr = prefs.getString("devicewidth", "0");
        // The stored string "0" marks an uncalibrated device, which triggers the calibration block
        // below.
        deviceWidth = Float.valueOf(deviceWidthStr);
        isSensor30 = prefs.getBoolean("issensor30", false);
        if (deviceWidth == 0) {
            DeviceCalibrator deviceCalibrator = new DeviceCalibrator(this);
            deviceWidth = deviceCalibrator.getDeviceWidth();
            isSensor30 = deviceCalibrator.isSensor30();
            hCameraAngle = deviceCalibrator.getCameraAngle();
            // -1 means the calibrator gave no angle, so the preview reports it later through
            // CameraAngleListener.
            if (hCameraAngle == -1) {
                if (previewView != null)
                    previewView.setCameraAngleListener(new CameraAngleListener(this));
            } else {
                editor.putInt("hcameraangle", hCameraAngle);
            }

            // set and save calibration data
            editor.putString("devicewidth", "" + deviceWidth);
            editor.putBoolean("issensor30", isSensor30);
            editor.putInt("hcameraangle", hCameraAngle);

            // auto feet

            String nc = ((TelephonyManager)
                    getSystemService(TELEPHONY_SERVICE)).getNetworkCountryIso();
            // On first run, a network country of us switches to feet (unit 1) with a 30 ft default
            // distance.
            if (nc.equals("us")) {
                editor.putString("distanceunit", "1");
                distanceUnit = 1;
                editor.putString("speeddistance", "30.0");
                speedDistance = 30f;
            }

            editor.apply();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerInclude = findViewById(R.id.drawer_include);
        drawerList = findViewById(R.id.drawer_list);

        try {
            // The version name is shown in the drawer; a failed lookup is only logged.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView textView = findViewById(R.id.drawer_text);
            if (textView != null)
                textView.setText("ver ".concat(packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // drawer list
        SimpleAdapter adapter = new SimpleAdapter(this,
                buildDrawerItems(),
                R.layout.drawer_list_item,
                new String[]{"icon", "item"},
                new int[]{R.id.drawer_icon, R.id.drawer_item});
        // The adapter's keys match those from buildDrawerItems, binding "icon" to drawer_icon and
        // "item" to drawer_item.
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerList.setDivider(new ColorDrawable(0xFFCCCCCC));
        drawerList.setDividerHeight(3);

        // activate nav. drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toggle listens to the drawer and links it to the action bar's home button.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        // avoid overlapping with status bar
        if (isSensor30)
            drawerInclude.setPadding(0, statusBarHeight, 0, 0);

        // loadAd returns early until camera permission is granted.
        loadAd();

        AppUtils.initialize(this);

        soundPlayer.init();

        // finish if the version string is unexpected
        if (!getString(R.string.app_speed_ver).contains("Smart")) {
            finish();
        }

        AppUtils.onCreated(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item 1 shows its text beside the icon only during the first 10 launches.
        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_inputdistance)
                        .setIcon(R.drawable.action_input_distance),
                smartCount <= 10 ? MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT
                        : MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        // The capture icon reflects the storage state at the time the menu is built.
        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_capture)
                        .setIcon(ScreenCapture.isMediaMounted() ? R.drawable.action_capture
                                : R.drawable.action_capture_off_dark),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before super.onDestroy, and the sounds are released on a separate
        // thread.
        if (adView != null)
            adView.destroy();

        super.onDestroy();
        if (soundPlayer != null)
            new Thread(new SoundReleaser(soundPlayer)).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle handles the home button before the menu ids are checked.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
            return true;

        switch (item.getItemId()) {
            case 1:

                // input distance

                soundPlayer.play(0);
                startActivity(new Intent(this, DialogDistance.class));
                return true;
            case 2:

                AppUtils.getCaptureText(this);

                // capture screen

                if (ScreenCapture.hasStoragePermission(this)) {

                    // set preview to bitmap background

                    if (ScreenCapture.isMediaMounted() && soundPlayer != null)
                        soundPlayer.play(3);
                    // The current camera frame becomes the preview's background, so it is part of
                    // the root view that saveScreenshot caches. It is removed once that call
                    // returns, while the file itself is written later by the saver thread.
                    previewView.setBackgroundDrawable(new BitmapDrawable(getResources(), Preview.getBitmap()));
                    ScreenCapture.saveScreenshot(this, speedView, "speed");
                    previewView.setBackgroundDrawable(null);
                } else {
                    // onRequestPermissionsResult's case 2 captures once storage is granted
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();

        AppUtils.onPaused();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            if (drawerToggle != null)
                drawerToggle.syncState();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Once camera permission is granted, the activity finishes and
                    // StartActivityRunnable runs 500 ms later on a main-thread Handler.
                    finish();

                    new Handler().postDelayed(new StartActivityRunnable(this), 500);

                } else {
                    Toast.makeText(this, getString(R.string.permission_error) + " (camera)", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // set preview to bitmap background

                    if (ScreenCapture.isMediaMounted() && soundPlayer != null)
                        soundPlayer.play(3);
                    // Same capture sequence as menu item 2, run once storage permission is
                    // granted.
                    previewView.setBackgroundDrawable(new BitmapDrawable(getResources(), Preview.getBitmap()));
                    ScreenCapture.saveScreenshot(this, speedView, "speed");
                    previewView.setBackgroundDrawable(null);
                } else {
                    Toast.makeText(this, getString(R.string.permission_error) + " (storage)", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // distanceUnit still holds the unit read at the last onResume, so a difference means the
        // setting changed while the activity was stopped.
        int newUnit = Integer.valueOf(prefs.getString("distanceunit", "0"));

        if (distanceUnit != newUnit) {

            // unit is changed
            Toast.makeText(this, getString(R.string.pref_unit_changed), Toast.LENGTH_LONG).show();

            // update user-entered distance
            speedDistance = newUnit == 1 ? speedDistance / 0.3048f
                    : speedDistance * 0.3048f;
            // Rounds to one decimal; for example, 10 m becomes 32.808 ft, rounded to 328 and saved
            // as "32.8". The field keeps the ×10 value, but onResume, which follows onRestart,
            // reloads it from preferences.
            speedDistance = Math.round(speedDistance * 10f);
            editor.putString("speeddistance", "" + (speedDistance / 10f));
            editor.apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        // With non-personalized consent, the ad is requested again on each resume.
        if (ConsentHelper.isNonPersonalized(this)) {
            loadAd();
        }

        // These preferences are re-read on every resume, so changes from the settings screen take
        // effect here.
        speedDistance = Float.valueOf(prefs.getString("speeddistance", "10.0"));
        distanceUnit = Integer.valueOf(prefs.getString("distanceunit", "0"));
        hCameraAngle = prefs.getInt("hcameraangle", 55);
        speedCalibrate = prefs.getInt("speedcalibrate", 50);
        int calibrate;
        // Piecewise mapping of the raw value to a percentage, with steeper slopes above 60: 20
        // gives 45, 50 gives 100, 75 gives 190 and 100 gives 400.
        if (speedCalibrate < 25)
            calibrate = speedCalibrate + 25;
        else if (speedCalibrate < 50)
            calibrate = speedCalibrate * 2;
        else if (speedCalibrate < 60)
            calibrate = speedCalibrate * 2;
        else if (speedCalibrate < 70)
            calibrate = speedCalibrate * 4 - 120;
        else if (speedCalibrate < 80)
            calibrate = speedCalibrate * 6 - 260;
        else if (speedCalibrate < 90)
            calibrate = speedCalibrate * 8 - 420;
        else
            calibrate = speedCalibrate * 10 - 600;
        // The percentage becomes a factor, for example 1.9 for a raw 75.
        speedCalibration = calibrate / 100f;

        showExplain = prefs.getBoolean("isexplain", true);
        // setDistance also refreshes the unit labels from distanceUnit, and postInvalidate redraws
        // with the new values.
        speedView.setDistance(speedDistance);
        speedView.postInvalidate();
        AppUtils.onResumed(this);
    }
}
