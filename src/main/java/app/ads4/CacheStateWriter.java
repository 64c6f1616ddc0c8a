/*
 * Writes a fixed cache-state JSON object into the JSONObject it is given, under the cache_state
 * key.
 */
package app.ads4;

import logging.AdLog;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheStateWriter implements BundleWriter {

    public final JSONObject cacheState;

    public CacheStateWriter(JSONObject json) {
        this.cacheState = json;
    }

    @Override
    public final void writeTo(Object obj) {
        JSONObject bundle = (JSONObject) obj;
        // A JSONException from put is logged and swallowed, leaving the bundle without the key.
        try {
            bundle.put("cache_state", this.cacheState);
        } catch (JSONException e) {
            AdLog.log("Unable to get cache_state");
        }
    }
}
