/*
 * Handles a message that writes key-value pairs into the default SharedPreferences of the web
 * view's context. The args entry is parsed as a JSON object. Each key is stored with the editor
 * method that matches its value's type, and all edits are committed by one apply call after the
 * loop.
 */
package app.ads4;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ads2.AdServices;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalStorageWriter implements GmsgHandler {

    public LocalStorageWriter(){
    }

    @Override
    public final void handle(Object object, Map gmsg) {
        AdWebView adWebView = (AdWebView) object;
        String argsString = (String) gmsg.get("args");
        try {
            // Malformed args raise JSONException, which is reported. Since apply is never reached,
            // no preference from that message is written.
            JSONObject params = new JSONObject(argsString);
            Iterator<String> keys = params.keys();
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(adWebView.getContext());
            SharedPreferences.Editor editor = prefs.edit();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.get(key);

                if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Double) {
                    // Doubles are narrowed to float, so extra precision is lost; for example, 0.1
                    // is stored as the nearest float value.
                    editor.putFloat(key, (float) ((Double) value).doubleValue());
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof String) {
                    // Values of any other type, such as nested objects, arrays or JSONObject.NULL,
                    // fall through every branch and are skipped without a report.
                    editor.putString(key, (String) value);
                }
            }
            editor.apply();
        } catch (JSONException e) {
            AdServices.getRequestQueue().reportException(e, "GMSG write local storage KV pairs handler");
        }
    }
}
