package phone.spidersbestapps.radarmobilespeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap on its own thread and reports 0 or -1 to the handler.
 */
final class BitmapSaver implements Runnable {

    private Context context;
    private File file;
    private Bitmap bitmap;
    private Handler handler;

    BitmapSaver(File fp, Bitmap bm, Handler ch, Context context) {
        file = fp;
        bitmap = bm;
        handler = ch;
        this.context = context;
    }

    @Override
    public final void run() {
        // Gives this thread a Looper, so code run here that needs one can work.
        Looper.prepare();

        try {
            FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
            try {
                // Quality 100 is ignored for PNG. compress returns false when writing fails, for
                // example when the storage is full.
                if (!bitmap.compress(ScreenCapture.usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        100, fos))
                    throw new IOException("compress failed");
            } finally {
                fos.close();
            }

            handler.sendEmptyMessage(0);
        } catch (Exception ioex) {
            ioex.printStackTrace();
            handler.sendEmptyMessage(-1);
            AppUtils.showMessage(context, context.getString(R.string.save_nofile));
        }

        // loop() blocks until this thread's Looper is quit, so resetSaving below runs only after
        // that. The quit comes once a long message shown from here has had time to show and hide.
        new Handler().postDelayed(Looper.myLooper()::quit, 5000);
        Looper.loop();
        ScreenCapture.resetSaving();
    }
}
