/*
 * Async mapping step that turns a Bundle result into JSON with the SDK utilities and hands it to
 * the JSON request handler. The handler's future becomes this step's result.
 */
package app.ads4;

import android.os.Bundle;

import ads.loader.AdSdkHolder;
import futures.ExecutableFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class BundleToJsonMapper implements AsyncMapper {
    public final JsonRequestHandler converter;

    public BundleToJsonMapper(JsonRequestHandler converter) {
        this.converter = converter;
    }

    @Override
    public final ExecutableFuture map(Object result) throws JSONException {
        // Input that is not a Bundle throws ClassCastException. A JSONException from conversion
        // propagates out of map.
        Bundle infoBundle = (Bundle) result;
        JSONObject adInfoJson = AdSdkHolder.getAdUtils().bundleToJson(infoBundle);
        JsonRequestHandler jsonProcessor = this.converter;
        return jsonProcessor.handle(adInfoJson);
    }
}
