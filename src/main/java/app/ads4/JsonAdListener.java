/*
 * Callback interface that receives either a JSON result or an error string.
 */
package app.ads4;

import org.json.JSONObject;

public interface JsonAdListener {
    void onJson(JSONObject json);
    void onError(String error);
}
