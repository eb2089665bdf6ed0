/*
 * Handles the result message of a screen capture save on the thread it was created on. It first
 * dismisses the progress dialog. On success (what 0) it records the saved path in the default
 * preferences, asks the media scanner to index the file with a PNG or JPEG type that matches
 * ScreenCapture.usePng, clears the root view's drawing cache and shows a long toast with the path.
 * Any other what skips straight to resetting the saving state, which also runs after a
 * NullPointerException.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

final class CaptureHandler extends Handler {

	private ProgressDialog progressDialog;
	private String filePath;
	private Location location;
	private String fileName;
	private Context context;
	private View view;

    CaptureHandler(ProgressDialog p, String file_path, String file_name, Context context, View view) {
        progressDialog = p;
        location = null;
        filePath = file_path;
        fileName = file_name;
        this.context = context;
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {

        try {
            // Dismissing can throw IllegalArgumentException once the dialog's window is no longer
            // attached, and that is only logged.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            if (msg.what == 0) {
                SharedPreferences.Editor spe = PreferenceManager
                        .getDefaultSharedPreferences(context).edit();
                // The path is a plain concatenation, so filePath must already end with a separator
                // for the stored and scanned path to be right.
                spe.putString("capturepath", filePath + fileName);
                spe.apply();

                ScreenCapture.scanFile(context, filePath + fileName,
                        ScreenCapture.usePng ? "image/png" : "image/jpeg");

                View rootView = view.getRootView();
                rootView.destroyDrawingCache();

                Toast.makeText(context, context.getString(R.string.capture_done) + "\n"
                        + filePath + fileName, Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException nfex) {
            nfex.printStackTrace();
            AppUtils.showMessage(context, context.getString(R.string.save_nofile));
        }

        ScreenCapture.resetSaving();
    }
}
