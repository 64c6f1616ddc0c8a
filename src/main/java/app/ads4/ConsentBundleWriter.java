/*
 * Writes consent data into the Bundle passed to populate under three fixed keys; the tag given to
 * the constructor is not kept.
 */
package app.ads4;

import android.os.Bundle;

public final class ConsentBundleWriter implements BundleWriter {
    public final String consentString;
    public final String fcConsent;
    public final Bundle iabConsentInfo;

    public ConsentBundleWriter(String consentString, String fcConsent, Bundle bundle, ConsentAccessTag tag) {
        this.consentString = consentString;
        this.fcConsent = fcConsent;
        this.iabConsentInfo = bundle;
    }

    @Override
    public final void populate(Object obj) {
        // populate expects a Bundle, so other types throw ClassCastException; existing values
        // under these keys are overwritten, and null fields are stored as null values.
        Bundle bundle = (Bundle) obj;
        bundle.putString("consent_string", this.consentString);
        bundle.putString("fc_consent", this.fcConsent);
        bundle.putBundle("iab_consent_info", this.iabConsentInfo);
    }
}
