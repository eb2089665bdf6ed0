/*
 * Checks the typed distance when OK is pressed: anything that is not a positive number is refused
 * with a toast, otherwise the value is stored and DialogDistance closes.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.view.View;

final class DistanceOkListener implements View.OnClickListener {
    private DialogDistance activity;

    DistanceOkListener(DialogDistance dialog) {
        activity = dialog;
    }

    @Override
    public final void onClick(View v) {
        float distance;
        // For example, "25" parses to 25.0 and is stored as "25.0". An unparsable entry drops to 0
        // in the catch, so the check below refuses it along with zero and negatives.
        try {
            distance = Float.valueOf(activity.distanceEdit.getText().toString());
        } catch (NumberFormatException e) {
            distance = 0f;
        }
        // An empty, non-numeric or zero entry keeps the dialog open.
        if (distance <= 0f) {
            AppUtils.showToast(activity, activity.getString(R.string.distance_error));
            return;
        }
        // stored in the float form that SmartSpeed.onResume parses
        activity.prefs.edit().putString("speeddistance", "" + distance).apply();
        activity.finish();
    }
}
