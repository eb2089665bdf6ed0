/*
 * SurfaceView that runs the back camera's preview on its own surface. surfaceCreated opens the
 * camera, records the frame size, starts the preview and tells the angle listener the horizontal
 * view angle; surfaceDestroyed stops and releases the camera. Every frame replaces the kept one,
 * and getBitmap turns that frame into a Bitmap for the screen capture. All state is static, so the
 * whole process has one camera, one frame and one listener.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

/**
 * Camera preview behind SpeedView. The camera, its listener and the last frame are static, so
 * AutoFocusRunnable and the capture can reach them, and a listener set on the first start still
 * hears after SmartSpeed restarts.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    static Camera camera;
    static Camera.AutoFocusCallback autoFocusCallback = new NoopAutoFocusCallback();
    private static AngleListener cameraAngleListener;
    private static byte[] lastFrame;
    /**
     * Read once in surfaceCreated from the preview size, and used by getBitmap to decode the kept
     * frame.
     */
    private static int frameWidth, frameHeight;

    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    void setCameraAngleListener(AngleListener listener) {
        cameraAngleListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Camera.open returns null on a device with no back-facing camera.
            if (camera == null) {
                Log.w("Preview", "no back camera");
                return;
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            frameWidth = size.width;
            frameHeight = size.height;
            // Set before startPreview, so the very first frame already reaches onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (cameraAngleListener != null)
                cameraAngleListener.onAngleChanged(camera.getParameters().getHorizontalViewAngle());
        } catch (Exception e) {
            // Any failure, such as a missing camera permission, leaves no preview and is only
            // logged.
            Log.w("Preview", "camera failed", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before release, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        lastFrame = data;
    }

    /**
     * @return the latest preview frame, or null before any frame
     */
    static Bitmap getBitmap() {
        if (lastFrame == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // NV21 is the camera's default preview format, where a frame holds width * height * 3 / 2
        // bytes (for example, 460800 for 640 x 480). The whole frame is compressed to JPEG at
        // quality 90 and then decoded back.
        new YuvImage(lastFrame, ImageFormat.NV21, frameWidth, frameHeight, null)
                .compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
