/*
 * Async step applied to the result of the fetchAppSettings JavaScript call. It stores the
 * appSettingsJson string when isSuccessful is true, records the outcome on the UpdateCallback, and
 * reports the built result to the RuntimeConfig. It then returns an already-completed future
 * holding null.
 */
package app.ads2;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads4.AsyncTransform;
import app.ads4.FutureUtils;
import app.ads4.RuntimeConfig;
import app.ads4.UpdateCallback;

import futures.ExecutableFuture;

public final class AppSettingsCallback implements AsyncTransform {

    public final RuntimeConfig runtime;
    public final UpdateCallback updateCallback;

    public AppSettingsCallback(RuntimeConfig runtime, UpdateCallback updateCallback) {
        this.runtime = runtime;
        this.updateCallback = updateCallback;
    }


    @Override
    public final ExecutableFuture apply(Object o) throws JSONException {

        JSONObject jsonObject = (JSONObject) o;

        // A missing isSuccessful key counts as failure, so nothing is stored.
        boolean isSuccessful = jsonObject.optBoolean("isSuccessful", false);
        if (isSuccessful) {
            // getString throws JSONException when appSettingsJson is absent, which skips the
            // success report below.
            String settingsJson = jsonObject.getString("appSettingsJson");
            AdServices.getRequestQueue().getSettingsStore().updateAppSettings(settingsJson);
        }
        updateCallback.setSuccess(isSuccessful);
        runtime.report(updateCallback.build());

        return FutureUtils.immediateFuture(null);
    }
}
