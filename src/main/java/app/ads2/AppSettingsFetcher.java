/*
 * Requests app settings through a JavaScript function and applies the answer asynchronously. Both
 * public entry points funnel into fetchAppSettings. The initial fetch passes an app id and an
 * optional completion Runnable; the refresh takes the app id from cached settings plus a container
 * id. fetchAppSettings throttles calls, skips settings that are still fresh, builds a JSON
 * request, evaluates it and chains an AppSettingsCallback on the UI-thread listening executor.
 * Exceptions raised while building the request are reported through the RuntimeConfig, and
 * lastFetchTime is instance state, so the throttle only spans calls on the same instance.
 */
package app.ads2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzcbt;

import app.ads.client.ClientApi;

import app.ads.env.PackageHelperProvider;

import app.ads3.SdkLogger;

import app.ads4.AdLogger2;
import app.ads4.AppSettings;
import app.ads4.AsyncTransform;
import app.ads4.ConfigFlag;
import app.ads4.ConfigKeys;
import app.ads4.FutureLogger;
import app.ads4.FutureUtils;
import app.ads4.JsFunction;
import app.ads4.JsFunctionFactory;
import app.ads4.JsonConverter;
import app.ads4.JsonConverters;
import app.ads4.ListeningExecutor;
import app.ads4.RuntimeConfig;
import app.ads4.UiThreadExecutor;
import app.ads4.UpdateCallback;
import app.ads4.UpdateCallbacks;

import futures.ExecutableFuture;

import org.json.JSONObject;

/**
 * Handles async loading of application settings.
 */
public final class AppSettingsFetcher {
    public Context context;
    /**
     * Elapsed-realtime stamp of the last attempt, 0 until the first call; fetchAppSettings
     * compares it against the network client's clock.
     */
    public long lastFetchTime = 0L;

    public final void fetchInitialAppSettings(Context context, zzcbt version, String appId, Runnable fetchAppSettingsCallback, RuntimeConfig runtime) {
        // Initial fetch: is_init is true and there are no cached settings or container id, so the
        // freshness check is skipped and only the app id is sent.
        fetchAppSettings(context, version, true, null, appId, null, fetchAppSettingsCallback, runtime);
    }

    public final void maybeFetchNewAppSettings(Context context, zzcbt version, String containerId, AppSettings settings, RuntimeConfig runtime) {
        // With null settings the app id is null, so the request goes ahead only if containerId is
        // non-empty.
        fetchAppSettings(context, version, false, settings, settings != null ? settings.getAppId() : null, containerId, null, runtime);
    }

    /**
     * Requests app settings unless a request was made within the last five seconds
     * or the cached settings are still fresh.
     */
    public final void fetchAppSettings(Context context, zzcbt version, boolean html5Cache, AppSettings settings, String settingsJsonString, String containerId, Runnable fetchAppSettingsCallback, RuntimeConfig runtime) {
        // Throttle: a call within 5000 ms of the last attempt returns early, e.g. last at 10000
        // and now 13000 gives 3000 < 5000. The stamp is updated before the freshness and context
        // checks, so a call that later returns for either reason still counts as an attempt.
        if (AdServices.getNetworkClient().elapsedRealtime() - this.lastFetchTime < 5000L) {
            AdLogger2.info("Not retrying to fetch app settings");
            return;
        }
        this.lastFetchTime = AdServices.getNetworkClient().elapsedRealtime();
        if (settings != null && !TextUtils.isEmpty(settings.getSettingsJson())) {
            long lastUpdateTime = settings.getLastUpdateTime();
            // Cached settings are kept while their wall-clock age is at most the configured
            // APP_SETTINGS_MAX_AGE and they report valid settings; otherwise a refetch follows.
            if (AdServices.getNetworkClient().currentTimeMillis() - lastUpdateTime <= (Long) ClientApi.getAdEventHelper().get(ConfigKeys.APP_SETTINGS_MAX_AGE) && settings.hasValidSettings()) {
                return;
            }
        }

        if (context == null) {
            AdLogger2.info("Context not provided to fetch application settings");
            return;
        }

        // Either an app id or a container id is required; when both are present only app_id is
        // sent.
        if (!TextUtils.isEmpty(settingsJsonString) || !TextUtils.isEmpty(containerId)) {
            // Prefers the application context and falls back to the given one when it is null; the
            // function factory and the package lookup below use this stored context.
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
            // Started here and later built and reported either by AppSettingsCallback when the
            // evaluation finishes or by the catch block below on an exception.
            UpdateCallback updateCallback = UpdateCallbacks.create(context, 4);
            updateCallback.start();
            final JsFunctionFactory functionFactory = AdServices.getConnectivityHelper().getFactory(this.context, version, runtime);
            JsonConverter converter = JsonConverters.JSON_OBJECT;
            // The JSON object converter is passed for both converter parameters.
            JsFunction function = functionFactory.getFunction("google.afma.config.fetchAppSettings", converter, converter);

            try {

                JSONObject jsonObject = new JSONObject();

                if (!TextUtils.isEmpty(settingsJsonString)) {
                    jsonObject.put("app_id", settingsJsonString);
                } else if (!TextUtils.isEmpty(containerId)) {
                    jsonObject.put("ad_unit_id", containerId);
                }
                jsonObject.put("is_init", html5Cache);
                jsonObject.put("pn", context.getPackageName());
                ConfigFlag experimentIdsFlag = ConfigKeys.EXPERIMENT_IDS_FLAG;
                jsonObject.put("experiment_ids", TextUtils.join(",", ClientApi.getAdRequestHelper().getExperimentIds()));
                jsonObject.put("js", version.O);
                // A failed package lookup only logs a warning; the request is still sent, just
                // without a version key.
                try {
                    ApplicationInfo applicationInfo = this.context.getApplicationInfo();
                    if (applicationInfo != null) {
                        PackageInfo packageInfo = PackageHelperProvider.getPackageHelper(context).getPackageInfo(applicationInfo.packageName, 0);
                        if (packageInfo != null) {
                            jsonObject.put("version", packageInfo.versionCode);
                        }
                    }
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    SdkLogger.warn("Error fetching PackageInfo.");
                }

                ExecutableFuture settingsFuture = function.evaluate(jsonObject);
                AsyncTransform settingsCallback = new AppSettingsCallback(runtime, updateCallback);
                ListeningExecutor listeningExecutor = UiThreadExecutor.LISTENING;
                // Settings are applied on the UI-thread listening executor. The optional Runnable
                // is registered on settingsFuture itself rather than on the transformed future, so
                // it does not wait for AppSettingsCallback.
                ExecutableFuture transformedFuture = FutureUtils.transformAsync(settingsFuture, settingsCallback, listeningExecutor);
                if (fetchAppSettingsCallback != null) {
                    settingsFuture.execute(fetchAppSettingsCallback, listeningExecutor);
                }
                // Failures of the chained future are logged under this tag rather than rethrown to
                // the caller.
                FutureLogger.logOnFailure(transformedFuture, "ConfigLoader.maybeFetchNewAppSettings");
            } catch (Exception exception) {
                // Any exception while building or starting the request is turned into a failed
                // update report instead of propagating.
                AdLogger2.error("Error requesting application settings", exception);
                updateCallback.setError(exception);
                updateCallback.setSuccess(false);
                runtime.report(updateCallback.build());
            }


        } else {
            AdLogger2.info("App settings could not be fetched. Required parameters missing");
        }
    }
}
