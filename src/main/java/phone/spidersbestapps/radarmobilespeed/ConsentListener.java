/*
 * Reacts to consent form events for the context it was built with, which must be an Activity
 * because it is cast on load and on close. A loaded form is shown unless that activity is
 * finishing. Closing the form finishes the activity whatever status the user chose.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.app.Activity;
import android.content.Context;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

final class ConsentListener extends ConsentFormListener {
    private Context context;

    ConsentListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onConsentFormLoaded() {
        if (ConsentHelper.consentForm != null && !(((Activity) context).isFinishing())) {
            ConsentHelper.consentForm.show();
        }
    }

    @Override
    public final void onConsentFormOpened() {

    }

    @Override
    public final void onConsentFormClosed(ConsentStatus statusChosen, Boolean userPrefersAdFree) {
        ((Activity) context).finish();
    }

    @Override
    public final void onConsentFormError(String errorDescription) {

    }
}
