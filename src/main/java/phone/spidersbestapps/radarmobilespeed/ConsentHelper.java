/*
 * Wraps the Google consent SDK. It reads the stored consent status and whether the request
 * location is in the EEA or unknown. It builds a consent form that offers personalized and
 * non-personalized ads. The built form is kept in the static consentForm so that ConsentListener
 * can show it once loading finishes.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public final class ConsentHelper {
    static ConsentForm consentForm;

    static {
        String[] publisherIds = new String[1];
        publisherIds[0] = "pub-0000000000000000";
    }

    public static boolean isNonPersonalized(Context context) {
        ConsentStatus s = ConsentInformation.getInstance(context).getConsentStatus();
        // Returns false for any status other than NON_PERSONALIZED, including an unknown status.
        return  s.equals(ConsentStatus.NON_PERSONALIZED);
    }

    public static boolean isEeaOrUnknown(Context context) {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    public static void showConsentForm(Context context) {
        URL url;
        try {
            url = new URL("http://policy.example/2018/06/privacy-policy.html");
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            url = null;
        }

        if (url != null) {
            consentForm = new ConsentForm.Builder(context, url)
                    .withListener(new ConsentListener(context))
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
        }

        // The form is loaded only inside the EEA or when the location is unknown; elsewhere
        // nothing is shown.
        if (ConsentHelper.isEeaOrUnknown(context) && consentForm != null) {
            consentForm.load();
        }

    }
}
