/*
 * Measures the device on demand for SmartSpeed: the long screen side in millimetres, whether the
 * window has a translucent status bar, and the back camera's horizontal view angle in whole
 * degrees. The camera is opened and released within the one call. A camera already held elsewhere
 * makes open throw, and the angle then reads as -1.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * First-start measurements of the device: the screen's physical width, whether the content lies
 * under the status bar, and the camera's horizontal view angle.
 */
final class DeviceCalibrator {
    private SmartSpeed activity;

    DeviceCalibrator(SmartSpeed sp) {
        activity = sp;
    }

    // the long side in mm; SpeedView divides the long side's pixels by it
    float getDeviceWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        boolean landscape = dm.widthPixels >= dm.heightPixels;
        // Pixels over dots per inch give inches, and times 25.4 give mm. For example, 1920 px at
        // 480 dpi is 4 in, or 101.6 mm. The dpi is taken along the long side: xdpi in landscape,
        // ydpi in portrait.
        return Math.max(dm.widthPixels, dm.heightPixels) / (landscape ? dm.xdpi : dm.ydpi) * 25.4f;
    }

    // MyTheme.TRANSPARENT lays the content under a translucent status bar from API 19
    boolean isSensor30() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    // -1 when no camera opens or it reports no angle
    int getCameraAngle() {
        Camera camera = null;
        try {
            camera = Camera.open();
            float angle = camera.getParameters().getHorizontalViewAngle();
            // Rounded to whole degrees, so 62.4 becomes 62.
            return angle > 0 ? Math.round(angle) : -1;
        } catch (RuntimeException e) {
            return -1;
        } finally {
            if (camera != null)
                camera.release();
        }
    }
}
