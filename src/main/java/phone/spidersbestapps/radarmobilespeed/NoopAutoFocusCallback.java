/*
 * Ignores autofocus results, so a focus attempt has no follow-up whether it succeeds or fails.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.hardware.Camera;

final class NoopAutoFocusCallback implements Camera.AutoFocusCallback {
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {

    }
}
