/*
 * Static helpers the screens call: a one-decimal number format, screen-size and system-bar
 * lookups, toasts and the rating dialog, a capture caption, outside links, the camera permission
 * request and a delayed autofocus. The three lifecycle hooks share one static Handler and one
 * AutoFocusRunnable. onCreated builds them, onResumed posts the runnable for a second later, and
 * onPaused withdraws it, so the owning activity must call them in that order.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Helpers shared by the screens: number format, screen sizes, messages, outside links, the
 * camera permission and the autofocus that follows a resume.
 */
final class AppUtils {

    /**
     * The pattern always prints exactly one decimal, rounding the rest, so 20.92 prints as 20.9.
     */
    static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Both stay null until onCreated runs, and the null checks in onResumed and onPaused make
     * those hooks do nothing before then.
     */
    private static Handler focusHandler;
    private static AutoFocusRunnable autoFocusRunnable;

    // phones have a normal or small layout; tablets are large or xlarge
    static boolean isNormalDisplay(Context context) {
        // Masking leaves only the size bucket. Small and normal pass, large and xlarge fail, and
        // an undefined size of 0 also counts as normal.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    // 0 where the system has no such dimension
    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, and the check below
        // turns that into a height of 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    static void showCommentDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.comment_title)
                .setMessage(R.string.comment_msg)
                .setPositiveButton(R.string.comment_rate, new CommentClickListener(activity, true))
                .setNeutralButton(R.string.comment_later, new EmptyClickListener())
                .setNegativeButton(R.string.comment_never, new CommentClickListener(activity, false))
                .show();
    }

    static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    static String getCaptureText(Context context) {
        // The caption is the versioned app name, two spaces, then the current time as
        // year-month-day and hour:minute:second.
        return context.getString(R.string.app_speed_ver) + "  "
                + DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis());
    }

    // in the YouTube app where it is installed, else in a browser
    static void openYoutube(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.google.android.youtube");
        // Without the YouTube package nothing resolves, so clearing the package lets any handler,
        // such as a browser, take the link instead of startActivity failing.
        if (intent.resolveActivity(activity.getPackageManager()) == null)
            intent.setPackage(null);
        activity.startActivity(intent);
    }

    // only Google Play is offered
    static void showDeveloperApps(Activity activity, String store) {
        // The comparison is exact and case-sensitive, and a null store gives false.
        if ("Google".equals(store)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + activity.getString(R.string.developer_name))));
        }
    }

    // onRequestPermissionsResult's case 1 answers this request
    static void initialize(Activity activity) {
        // Nothing is asked when the camera permission is already granted.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }

    static void onCreated(Activity activity) {
        // Each call replaces the previous Handler and runnable, so the latest activity to be
        // created owns them. The Handler is bound to the calling thread's Looper.
        focusHandler = new Handler();
        autoFocusRunnable = new AutoFocusRunnable();
    }

    // the camera focuses shortly after the screen comes back
    static void onResumed(Activity activity) {
        // The tests show the camera asked to autofocus once one second has passed after resume.
        if (focusHandler != null)
            focusHandler.postDelayed(autoFocusRunnable, 1000L);
    }

    static void onPaused() {
        // Withdraws a focus still pending, so it never fires while the screen is paused.
        if (focusHandler != null)
            focusHandler.removeCallbacks(autoFocusRunnable);
    }
}
