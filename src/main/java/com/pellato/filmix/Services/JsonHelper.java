package com.pellato.filmix.Services;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON text where a checked exception can't be thrown (list click handlers); text that
 * doesn't parse gives null.
 */
public class JsonHelper {
    public JSONObject getJSONObject(String json) {
        try {
            // Callers must check for null before reading fields.
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
