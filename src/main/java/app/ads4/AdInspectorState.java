/*
 * Keeps the ad inspector's test-mode, gesture and network-extras state, records ad loads per slot
 * while test mode is active, and builds the JSON payload the inspector shows. initialize()
 * registers this object with the inspector service, the UI and signal handlers and the session
 * callbacks, then restores saved settings. It is reached from updateTestModeState,
 * setTestModeEnabled or initializeIfTestDevice. Setters called with save=true write the settings
 * back through saveSettings, and every change of test mode or gesture turns the matching gesture
 * handler on or off. getLoadedAdFuture and recordAdLoad share pendingCallbacks, so a future
 * requested before its ad arrives is completed when the ad is recorded. Most methods are
 * synchronized on this instance.
 */
package app.ads4;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzcbt;

import app.AdServices;
import futures.ExecutableFuture;
import ads.loader.AdHelpers;
import ads.loader.AdSdkHolder;
import ads.loader.OnAdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdInspectorState implements StateListener, Marker {
    public final InspectorService inspectorService;
    public final UiHandler uiHandler;
    public final SignalHandler signalHandler;
    public final AppInfoProvider appInfoProvider;
    public final String internalSdkVersion;
    public final String sdkVersion;
    public final AdResponseBuffer adapterRegistry;
    public final SignalListener sessionCallbacks;
    /**
     * Trackers stored by recordAdLoad, keyed by the slot id passed to it; requestCount counts the
     * entries across all of these lists.
     */
    public final Map<String, List<AdLoadTracker>> adRequestsBySlot = new HashMap<>();
    /**
     * Latest tracker for each tracker's own ad unit id, filled only while the cache-loaded flag is
     * on; recording the same id again replaces the earlier tracker.
     */
    public final Map<String, AdLoadTracker> loadedAdsById = new HashMap<>();
    /**
     * Futures waiting on an ad unit id that has no loaded ad yet; recordAdLoad completes them and
     * then empties the list.
     */
    public final Map<String, List<ResultFuture2>> pendingCallbacks = new HashMap<>();
    /**
     * Never decremented, so once it reaches the max-requests flag value every later recordAdLoad
     * call is dropped.
     */
    public int requestCount;
    public boolean testMode;
    /**
     * "{}" means no extras are set; getNetworkExtras returns "" in that case.
     */
    public String networkExtras = "{}";
    /**
     * Measured in seconds, because every check compares it with currentTimeMillis()/1000;
     * Long.MAX_VALUE means the extras never expire.
     */
    public long networkExtrasExpiration = Long.MAX_VALUE;
    public Gesture gesture = Gesture.NONE;
    /**
     * updateTestModeState and setTestModeEnabled check this before calling initialize.
     */
    public boolean initialized;
    public OpenAction openAction = OpenAction.UNKNOWN;
    /**
     * Sum of the values passed to addTime, compared with the time-budget flag in
     * isWithinTimeBudget.
     */
    public long accumulatedTime = 0;
    public JSONObject serverData;

    public AdInspectorState(
            InspectorService inspectorService,
            UiHandler uiHandler,
            SignalHandler signalHandler,
            Context context,
            zzcbt buildConfig,
            AdResponseBuffer adapterRegistry,
            SignalListener sessionCallbacks,
            String sdkVersion) {
        this.inspectorService = inspectorService;
        this.uiHandler = uiHandler;
        this.signalHandler = signalHandler;
        appInfoProvider = new AppInfoProvider(context);
        internalSdkVersion = buildConfig.O;
        this.sdkVersion = sdkVersion;
        this.adapterRegistry = adapterRegistry;
        this.sessionCallbacks = sessionCallbacks;
        // Only the session-manager registration happens at construction; every other registration
        // waits for initialize.
        AdServices.getSessionManager().register(this);
    }

    public final Gesture getGesture() {
        return gesture;
    }

    /**
     * A JSONException stops filling at the key that failed, is reported and logged, and the partly
     * filled object is still returned.
     */
    public final synchronized JSONObject toJson() {
        JSONObject inspectorData;
        inspectorData = new JSONObject();
        try {
            inspectorData.put("platform", "ANDROID");
            if (!TextUtils.isEmpty(sdkVersion)) {
                inspectorData.put("sdkVersion", "afma-sdk-a-v" + sdkVersion);
            }
            inspectorData.put("internalSdkVersion", internalSdkVersion);
            inspectorData.put("osVersion", Build.VERSION.RELEASE);
            inspectorData.put("adapters", adapterRegistry.toJson());
            if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.PLUGIN_FLAG)).booleanValue()) {
                String pluginName = AdServices.getRequestQueue().getPluginName();
                if (!TextUtils.isEmpty(pluginName)) {
                    inspectorData.put("plugin", pluginName);
                }
            }
            // Expired network extras are dropped.
            if (networkExtrasExpiration < AdServices.getNetworkClient().currentTimeMillis() / 1000) {
                // Only the extras are reset here; the expiration keeps its past value, so
                // serializeSettings omits the extras until a new expiration is set.
                networkExtras = "{}";
            }
            inspectorData.put("networkExtras", networkExtras);
            // Lists only the slots that have at least one tracker that has responded.
            inspectorData.put("adSlots", buildAdSlotsJson());
            inspectorData.put("appInfo", appInfoProvider.toJson());
            String gamSdkSettingsJson = AdServices.getRequestQueue().getStore().getConfig().getJson();
            if (!TextUtils.isEmpty(gamSdkSettingsJson)) {
                inspectorData.put("", new JSONObject(gamSdkSettingsJson));
            }
            if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.SERVER_DATA_FLAG)).booleanValue() && serverData != null) {
                AdLogger2.info("Server data: " + serverData.toString());
                inspectorData.put("serverData", serverData);
            }
            if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.GESTURE_FLAG)).booleanValue()) {
                inspectorData.put("openAction", openAction);
                inspectorData.put("gesture", gesture);
            }
            inspectorData.put("isGamRegisteredTestDevice", AdServices.getSessionManager().isRegisteredTestDevice());
            AdServices.getPrefsStore();
            AdSdkHolder.getAdUtils();
            inspectorData.put("isSimulator", DeviceUtils.isSimulator());
        } catch (JSONException e) {
            AdServices.getRequestQueue().reportError(e, "Inspector.toJson");
            AdLogger2.error("Ad inspector encountered an error", e);
        }
        return inspectorData;
    }

    public final synchronized boolean isTestMode() {
        return testMode;
    }

    public final boolean hasServerData() {
        return serverData != null;
    }

    /**
     * With the gesture flag on, a device registered as a test device counts as active even while
     * testMode is false; with the flag off, only testMode counts.
     */
    public final synchronized boolean isTestModeActive() {
        if (!((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.GESTURE_FLAG)).booleanValue()) {
            return testMode;
        }
        return testMode || AdServices.getSessionManager().isRegisteredTestDevice();
    }

    /**
     * Returns "" unless the inspector flag is on, test mode is active, and unexpired extras other
     * than "{}" are set. For example, with expiration 100 and a clock of 150,000 ms, 150 > 100, so
     * the extras and expiration are reset and "" is returned.
     */
    public final synchronized String getNetworkExtras() {
        if (!((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.INSPECTOR_FLAG)).booleanValue()) {
            return "";
        }
        if (!isTestModeActive()) {
            return "";
        }
        if (networkExtrasExpiration < AdServices.getNetworkClient().currentTimeMillis() / 1000) {
            networkExtras = "{}";
            networkExtrasExpiration = Long.MAX_VALUE;
            return "";
        } else if (!networkExtras.equals("{}")) {
            return networkExtras;
        } else {
            return "";
        }
    }

    /**
     * This method never changes testMode itself. When enabling, it initializes once and, if
     * testMode is false, turns on the current gesture's handler and returns. Every other path
     * turns the handlers off only when test mode is not active.
     */
    public final void updateTestModeState(boolean enable) {
        if (enable) {
            if (!initialized) {
                initialize();
            }
            if (!testMode) {
                enableGestureHandlers();
                return;
            }
        }
        if (!isTestModeActive()) {
            disableGestureHandlers();
        }
    }

    public final synchronized void setNetworkExtras(String newNetworkExtras, long expiration) {
        networkExtras = newNetworkExtras;
        networkExtrasExpiration = expiration;
        // Saving here persists the extras at once; serializeSettings keeps them only while the
        // expiration is still in the future.
        saveSettings();
    }

    public final synchronized void addTime(long loadTimeMillis) {
        accumulatedTime += loadTimeMillis;
    }

    public final synchronized String serializeSettings() {
        JSONObject settings = new JSONObject();
        try {
            settings.put("isTestMode", testMode);
            settings.put("gesture", gesture);
            // The comparison is strict, so extras whose expiration second equals the current
            // second are not saved; the Long.MAX_VALUE default always passes.
            if (networkExtrasExpiration > AdServices.getNetworkClient().currentTimeMillis() / 1000) {
                settings.put("networkExtras", networkExtras);
                settings.put("networkExtrasExpirationSecs", networkExtrasExpiration);
            }
        } catch (JSONException e) {
        }
        return settings.toString();
    }

    public final void setTestModeEnabled(boolean enabled) {
        // Initializing first lets restoreSettings apply the saved values. The requested value is
        // then applied on top and saved if it differs from them.
        if (!initialized && enabled) {
            initialize();
        }
        setTestModeInternal(enabled, true);
    }

    public final void setGesture(Gesture newGesture) {
        setGestureInternal(newGesture, true);
    }

    public final synchronized void setServerData(JSONObject newServerData) {
        serverData = newServerData;
    }

    /**
     * The future completes at once only if recordAdLoad has already cached an ad for this id. With
     * the cache-loaded flag off, nothing is ever cached or completed, so the future stays pending.
     */
    public final synchronized ExecutableFuture getLoadedAdFuture(String adUnitId) {
        ResultFuture2 future;
        future = new ResultFuture2();
        if (loadedAdsById.containsKey(adUnitId)) {
            future.setResult(loadedAdsById.get(adUnitId));
        } else {
            // Completed later by recordAdLoad.
            if (!pendingCallbacks.containsKey(adUnitId)) {
                pendingCallbacks.put(adUnitId, new ArrayList<>());
            }
            pendingCallbacks.get(adUnitId).add(future);
        }
        return future;
    }

    /**
     * Sends error 18 to the listener when test mode is not active and error 1 when the inspector
     * flag is off. Otherwise it records the action and opens the inspector with callbacks bound to
     * this state. The warnings are logged only when delivering the error throws RemoteException.
     */
    public final synchronized void openAdInspector(OnAdEventListener appAdEventListener, OpenAction action) {
        if (!isTestModeActive()) {
            try {
                appAdEventListener.onAdEvent(ErrorFactory.create(18, null, null));
            } catch (RemoteException e) {
                AdLogger2.warn("Ad inspector cannot be opened because the device is not in test mode. See https://developers.google.com/admob/android/test-ads#enable_test_devices for more information.");
            }
        } else if (!((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.INSPECTOR_FLAG)).booleanValue()) {
            try {
                appAdEventListener.onAdEvent(ErrorFactory.create(1, null, null));
            } catch (RemoteException e) {
                AdLogger2.warn("Ad inspector had an internal error.");
            }
        } else {
            openAction = action;
            inspectorService.open(appAdEventListener, new InspectorCallbacks(this), new ActionGmsgHandler(sessionCallbacks));
        }
    }

    public final synchronized void restoreSettings(String settings) {
        if (!TextUtils.isEmpty(settings)) {
            try {
                JSONObject obj = new JSONObject(settings);
                // save=false keeps a restore from writing the settings straight back. Test mode is
                // restored before the gesture so that setGestureInternal sees the restored mode
                // when it switches handlers.
                setTestModeInternal(obj.optBoolean("isTestMode", false), false);
                setGestureInternal(Gesture.valueOf(obj.optString("gesture", "NONE")), false);
                networkExtras = obj.optString("networkExtras", "{}");
                networkExtrasExpiration = obj.optLong("networkExtrasExpirationSecs", Long.MAX_VALUE);
            } catch (JSONException e) {
            }
        }
    }

    public final synchronized void disableGestureHandlers() {
        // Ordinal 1 maps to the UI handler and ordinal 2 to the signal handler; any other ordinal
        // does nothing. Reordering the Gesture constants changes this mapping, and the same holds
        // in enableGestureHandlers.
        switch (gesture.ordinal()) {
            case 1:
                uiHandler.disable();
                return;
            case 2:
                signalHandler.disable();
                return;
            default:
                return;
        }
    }

    public final synchronized void enableGestureHandlers() {
        switch (gesture.ordinal()) {
            case 1:
                uiHandler.enable();
                return;
            case 2:
                signalHandler.enable();
                return;
            default:
                return;
        }
    }

    /**
     * The slot key adRequestsBySlot and the tracker's own ad unit id (loadedAdsById,
     * pendingCallbacks) can differ. With the max-requests flag at 2, the third recorded ad is
     * dropped with a warning.
     */
    public final synchronized void recordAdLoad(String adUnitId, AdLoadTracker ad) {
        if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.INSPECTOR_FLAG)).booleanValue() && isTestModeActive()) {
            if (requestCount >= ((Integer) AdHelpers.getAdEventHelper().getFlagValue(Flags.MAX_REQUESTS_FLAG)).intValue()) {
                AdLogger2.warn("Maximum number of ad requests stored reached. Dropping the current request.");
                return;
            }
            if (!adRequestsBySlot.containsKey(adUnitId)) {
                adRequestsBySlot.put(adUnitId, new ArrayList<>());
            }
            requestCount++;
            adRequestsBySlot.get(adUnitId).add(ad);
            if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.CACHE_LOADED_FLAG)).booleanValue()) {
                String loadedAdUnitId = ad.getAdUnitId();
                loadedAdsById.put(loadedAdUnitId, ad);
                if (pendingCallbacks.containsKey(loadedAdUnitId)) {
                    List<ResultFuture2> callbacks = pendingCallbacks.get(loadedAdUnitId);
                    for (ResultFuture2 callback : callbacks) {
                        callback.setResult(ad);
                    }
                    // Emptying the list stops a later load of the same id from completing these
                    // futures again; the empty list stays in the map.
                    callbacks.clear();
                }
            }
        }
    }

    /**
     * restoreSettings runs last, so any handler it enables has already received this object
     * through register.
     */
    public final void initialize() {
        initialized = true;
        adapterRegistry.requestLoad();
        inspectorService.register(this);
        uiHandler.register(this);
        signalHandler.register(this);
        sessionCallbacks.addListener(this);
        restoreSettings(AdServices.getRequestQueue().getStore().loadSettings());
    }

    /**
     * The comparison is strict: with a budget of 1000 and addTime(600) then addTime(400), the
     * total is 1000 and this returns false.
     */
    public final boolean isWithinTimeBudget() {
        return accumulatedTime < ((Long) AdHelpers.getAdEventHelper().getFlagValue(Flags.TIME_BUDGET_FLAG)).longValue();
    }

    /**
     * Trackers that have not responded are skipped, and slots left with none are omitted, so an
     * empty map gives {}.
     */
    public final synchronized JSONObject buildAdSlotsJson() throws JSONException {
        JSONObject obj;
        obj = new JSONObject();
        for (Map.Entry<String, List<AdLoadTracker>> entry : adRequestsBySlot.entrySet()) {
            JSONArray ads = new JSONArray();
            for (AdLoadTracker ad : entry.getValue()) {
                if (ad.hasResponded()) {
                    ads.put(ad.toJson());
                }
            }
            if (ads.length() > 0) {
                obj.put((String) entry.getKey(), ads);
            }
        }
        return obj;
    }

    /**
     * Initializes only when the inspector flag is on and either the gesture flag is on with the
     * store reporting a test device, or the saved settings have isTestMode true. Unparsable
     * settings leave the state uninitialized. This method does not check initialized.
     */
    public final void initializeIfTestDevice() {
        if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.INSPECTOR_FLAG)).booleanValue()) {
            if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.GESTURE_FLAG)).booleanValue() && AdServices.getRequestQueue().getStore().isTestDevice()) {
                initialize();
                return;
            }
            String settings = AdServices.getRequestQueue().getStore().loadSettings();
            if (!TextUtils.isEmpty(settings)) {
                try {
                    JSONObject obj = new JSONObject(settings);
                    if (obj.optBoolean("isTestMode", false)) {
                        initialize();
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Does nothing, and saves nothing, when the value is unchanged. Enabling turns the handlers on
     * unless the gesture flag is on and the device is a registered test device. Disabling turns
     * them off only if test mode is no longer active, so a registered test device keeps them on.
     */
    public final synchronized void setTestModeInternal(boolean newTestMode, boolean save) {
        if (testMode != newTestMode) {
            testMode = newTestMode;
            if (newTestMode && (!((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.GESTURE_FLAG)).booleanValue() || !AdServices.getSessionManager().isRegisteredTestDevice())) {
                enableGestureHandlers();
            } else if (!isTestModeActive()) {
                disableGestureHandlers();
            }
            if (save) {
                saveSettings();
            }
        }
    }

    public final void saveSettings() {
        AdServices.getRequestQueue().getStore().saveSettings(serializeSettings());
    }

    public final synchronized void setGestureInternal(Gesture newGesture, boolean save) {
        // The old gesture's handler is turned off before the field changes and the new one is
        // turned on after it, because both calls pick the handler from the current gesture. Both
        // steps happen only while test mode is active.
        if (gesture != newGesture) {
            if (isTestModeActive()) {
                disableGestureHandlers();
            }
            gesture = newGesture;
            if (isTestModeActive()) {
                enableGestureHandlers();
            }
            if (save) {
                saveSettings();
            }
        }
    }
}
