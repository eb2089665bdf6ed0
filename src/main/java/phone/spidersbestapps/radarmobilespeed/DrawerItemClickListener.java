/*
 * Handles taps on SmartSpeed's navigation drawer list. It marks the tapped row as checked and maps
 * its position to an action: YouTube channel, homepage, pro version, developer apps, settings,
 * feedback email or share. It launches that action and then closes the drawer. If no app can
 * handle an intent, the failure is only logged, so the drawer still closes.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    private SmartSpeed activity;

    DrawerItemClickListener(SmartSpeed sp) {
        activity = sp;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

        activity.drawerList.setItemChecked(position, true);

        try {
            // Adding one makes the case numbers match the row order; for example, the fifth row
            // (position 4) opens PrefActivity, and positions above 6 do nothing.
            switch (position + 1) {
                case 1: //youtube channel

                    AppUtils.openYoutube(activity, activity.getString(R.string.my_youtube_speed));

                    break;

                case 2: //speed website

                    Intent homepage = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(activity.getString(R.string.my_homepage_speed)));
                    activity.startActivity(homepage);

                    break;

                case 3: //speed pro version

                    Intent pro_ver = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(activity.getString(R.string.app_pro_ver)));
                    activity.startActivity(pro_ver);

                    break;

                case 4:

                    AppUtils.showDeveloperApps(activity, "Google");

                    break;

                case 5: //settings

                    Intent prefs = new Intent(activity, PrefActivity.class);
                    activity.startActivity(prefs);

                    break;
                case 6: //send feedback

                    Intent email = new Intent(Intent.ACTION_SEND);

                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    // The network country code can be empty, for example with no network; the
                    // subject then carries only the model.
                    String cn = tm.getNetworkCountryIso();

                    email.setType("plain/text");
                    email.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{activity.getString(R.string.my_email)});
                    // For example, with version text V, model M and country "us", the subject
                    // reads "[V] M, us".
                    email.putExtra(Intent.EXTRA_SUBJECT, "[" + activity.getString(R.string.app_speed_ver) + "] "
                            + Build.MODEL + (cn.length() > 0 ? ", " + cn : ""));
                    email.putExtra(Intent.EXTRA_TEXT, "");

                    activity.startActivity(email);

                    break;
                case 7: //share this app

                    Intent share_app = new Intent(Intent.ACTION_SEND);
                    share_app.setType("text/*");
                    share_app.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
                    share_app.putExtra(Intent.EXTRA_TEXT,
                            activity.getString(R.string.share_msg) + "\n\n"
                                    + "https://play.google.com/store/apps/details?id="
                                    + activity.getPackageName() + "\n");
                    // A chooser lets the user pick the sharing app, and the shared text ends with
                    // a store link built from this package name.
                    activity.startActivity(Intent.createChooser(share_app, activity.getString(R.string.menu_sharevia)));

                    break;

                default:
                    break;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        // This runs after every case, including a launch that failed.
        activity.drawerLayout.closeDrawer(activity.drawerInclude);

    }
}
