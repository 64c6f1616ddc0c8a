/*
 * Writes the two stored strings into the "pii" object of a JSON payload, under the keys doritos
 * and doritos_v2, and creates that object if it is missing.
 */
package app.ads4;

import app.ads3.AdLog;
import app.ads3.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class DoritosPiiWriter implements BundleWriter {
    public final String doritos;
    public final String doritosV2;

    public DoritosPiiWriter(String doritos, String doritosV2) {
        this.doritos = doritos;
        this.doritosV2 = doritosV2;
    }

    @Override
    public final void write(Object target) {
        // The target must be a JSONObject. A failing put is only logged at debug level and not
        // rethrown, so the payload can end up without these keys.
        JSONObject json = (JSONObject) target;
        try {
            JsonHelper.getOrCreateObject(json, "pii").put("doritos", this.doritos).put("doritos_v2", this.doritosV2);
        } catch (JSONException e) {
            AdLog.debug("Failed putting doritos string.");
        }
    }
}
