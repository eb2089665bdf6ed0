/*
 * Saves a screenshot of a view's whole window to a folder on external storage. saveScreenshot
 * checks the static isSaving flag, the view, the storage state and the folder, then builds a
 * timestamped name. It grabs the root view's drawing cache, stamps a caption on it with
 * addWatermark and hands it to a BitmapSaver thread, together with a CaptureHandler that holds the
 * progress dialog. isSaving stays true from the thread start until resetSaving is called, so
 * overlapping calls return false. scanFile registers a saved path with the media scanner.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.View;

import java.io.File;

public final class ScreenCapture {

    /**
     * isSaving is set while a save is in progress.
     */
    static boolean usePng = true, isSaving;

    /**
     * Returns true only for MEDIA_MOUNTED; a NullPointerException from the check is logged and
     * counts as not mounted.
     */
    public static boolean isMediaMounted() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasStoragePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }

    /**
     * Draws the caption onto src itself and returns that same bitmap; a null caption leaves it
     * unchanged.
     */
    private static Bitmap addWatermark(Context context, Bitmap src) {

        try {
            // set offset using density
            float DENSITY = context.getResources().getDisplayMetrics().density;
            String text = AppUtils.getCaptureText(context);

            Canvas c = new Canvas(src);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.LTGRAY);
            // Text size is 15 density-independent pixels, for example 30 px at density 2.
            paint.setTextSize((int) (DENSITY * 15));
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

            if (text != null) {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                // x centres the caption, and y puts its baseline near the top; for example,
                // density 2 and a 20 px tall caption give 3 + 20 - 1 = 22.
                c.drawText(text, (src.getWidth() - bounds.width()) / 2, (int) (DENSITY * 1.6f) + bounds.height() - 1, paint);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return src;
    }

    // lets the media scanner pick up the saved file
    static void scanFile(Context context, String filePath, String mimeType) {
        MediaScanClient client = new MediaScanClient(filePath, mimeType);
        MediaScannerConnection connection = new MediaScannerConnection(context, client);
        try {
            // The client is constructed before the connection exists, so it receives the
            // connection only through this field, set before connect().
            client.connection = connection;
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean saveScreenshot(Context context, View rootview, String fileName) {
        // While a save is already running, this returns false at once.
        if (isSaving)
            return false;

        // check arguments
        if (rootview == null)
            return false;

        // check storage
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AppUtils.showToast(context, context.getString(R.string.save_unmounted));
            return false;
        }
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smart-tools/";
        File imageDir = new File(dirPath);
        // A missing folder is created; if mkdirs fails, the user gets a toast and nothing is
        // saved.
        if (!imageDir.isDirectory()) {
            if (!imageDir.mkdirs()) {
                AppUtils.showToast(context, context.getString(R.string.save_nofolder));
                return false;
            }
        }

        // set file name
        String timeStamp = DateFormat.format(
                "yyyyMMdd_kkmmss", System.currentTimeMillis()).toString(); // 24h format
        // Example: "speed" becomes speed_<timestamp>.png while usePng is set.
        fileName += "_" + timeStamp + (usePng ? ".png" : ".jpg");
        File imageFile = new File(dirPath + fileName);

        // take screenshot
        rootview.getRootView().buildDrawingCache();
        // The caption is drawn straight into the drawing-cache bitmap.
        Bitmap src = addWatermark(context, rootview.getRootView().getDrawingCache());

        // initialize progress
        ProgressDialog progress = ProgressDialog.show(context, "", context.getString(R.string.waiting), true, true);
        // The dialog is indeterminate and cancelable; the handler receives it along with the
        // folder, the name and the view.
        CaptureHandler saveHandler = new CaptureHandler(progress, dirPath, fileName, context, rootview);
        // An older file with the same name is replaced.
        if (imageFile.exists())
            imageFile.delete();

        // avoid errors for continuous use
        isSaving = true;

        // Saving runs off the calling thread, so true only means the save was started.
        new Thread(new BitmapSaver(imageFile, src, saveHandler, context)).start();
        return true;
    }

    // clears the in-progress flag
    static boolean resetSaving() {
        // Always returns false.
        isSaving = false;
        return false;
    }
}
