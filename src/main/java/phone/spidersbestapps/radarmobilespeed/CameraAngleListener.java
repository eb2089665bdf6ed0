/*
 * Each new angle is rounded to whole degrees, stored in SmartSpeed.hCameraAngle and saved under
 * "hcameraangle" with an asynchronous apply; for example, 12.6 becomes 13.
 */
package phone.spidersbestapps.radarmobilespeed;

final class CameraAngleListener extends AngleListener {
    private SmartSpeed activity;

    CameraAngleListener(SmartSpeed sp) {
        activity = sp;
    }

    @Override
    public final void onAngleChanged(float angle) {
        SmartSpeed.hCameraAngle = Math.round(angle);
        activity.editor.putInt("hcameraangle", SmartSpeed.hCameraAngle);
        activity.editor.apply();
    }
}
