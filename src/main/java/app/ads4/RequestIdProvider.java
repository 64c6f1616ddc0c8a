/*
 * Produces a request ID string on each get.
 */
package app.ads4;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import adclient.ClientRegistry;
import adclient.ClientServices;

public final class RequestIdProvider implements ValueFactory {
    public final ValueProvider provider;

    public RequestIdProvider(ValueProvider valueProvider) {
        this.provider = valueProvider;
    }

    @Override
    public final Object get() {
        RequestSpec sr = ((RequestSpecProvider) this.provider).getRequestSpec();
        ConfigFlag configFlag = ConfigKeys.REQUEST_ID_FROM_EXTRAS;
        String s;
        found: {
            // With the flag on, the first non-empty request_id is taken from the oO JSON on the ad
            // request, then from O_14.O. A missing key, bad JSON or empty value falls through to
            // the next source.
            if (((Boolean) ClientRegistry.getFlags().get(configFlag)).booleanValue()) {
                String extras = sr.adRequest.oO;
                if (!TextUtils.isEmpty(extras)) {
                    try {
                        s = new JSONObject(extras).getString("request_id");
                        if (!TextUtils.isEmpty(s)) {
                            break found;
                        }
                    } catch (JSONException unused) {
                    }
                }
                if (sr.adRequest.O_14 != null) {
                    try {
                        s = new JSONObject(sr.adRequest.O_14.O).getString("request_id");
                        if (!TextUtils.isEmpty(s)) {
                            break found;
                        }
                    } catch (JSONException unused2) {
                    }
                }
            }
            // Fallback: a random int with the sign bit masked off, giving a decimal from 0 to
            // 2147483647. For example, -5 becomes 2147483643.
            s = String.valueOf(ClientServices.getRandom().nextInt() & Integer.MAX_VALUE);
        }
        Checks.checkNotNull(s);
        return s;
    }
}
