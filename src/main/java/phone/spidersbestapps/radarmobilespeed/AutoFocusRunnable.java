/*
 * Starts one autofocus on the shared Preview camera, and a RuntimeException from a failed camera
 * call is only logged.
 */
package phone.spidersbestapps.radarmobilespeed;

final class AutoFocusRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            Preview.camera.autoFocus(Preview.autoFocusCallback);
        } catch (RuntimeException rex) {
            rex.printStackTrace();
        }
    }
}
