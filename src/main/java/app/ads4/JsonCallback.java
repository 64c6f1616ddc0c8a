/*
 * Callback interface that receives a single JSONObject result.
 */
package app.ads4;

import org.json.JSONObject;

public interface JsonCallback {
    void onJsonResult(JSONObject jsonObject);
}
