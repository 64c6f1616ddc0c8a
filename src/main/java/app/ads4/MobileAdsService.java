/*
 * Service behind the SettingManagerStub binder interface that turns settings calls into work on
 * shared AdServices components and injected managers. initializeAds does one-time startup under
 * this object's lock, guarded by initialized, and hands optional tasks to UiThreadExecutor.
 * initialize and setAppId start the event bus with an id when flags allow. initialize,
 * initializeAds and setAppId call ConfigKeys.initialize before reading any Boolean flag through
 * AdHelpers. Volume and mute calls go to the shared time provider under the same lock.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.internal.ads.zzcbt;

import api.client.ThreadChecks;
import app.ads2.AdServices;
import app.ads3.AppIdReader;
import app.ads3.DebugMenuLauncher;
import ads.loader.AdHelpers;
import ads.loader.OnAdEventListener;
import ads.loader.SettingManagerStub;
import wrapping.AdSurface;
import wrapping.Unwrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements mobile ads settings API.
 */
public final class MobileAdsService extends SettingManagerStub {
    
    public final Context context;
    public final zzcbt adConfig;
    public final ConfigProvider configProvider;
    public final AdapterManager adapterManager;
    public final RewardManager rewardManager;
    public final AdapterInitializer mediationManager;
    public final AppInfoManager appInfoManager;
    public final AnalyticsManager analyticsManager;
    public final AdInspectorState adsSettings;
    public final FlagsLoader reporter;
    public final RuntimeConfig adRequestInfo;
    public final EventReporter eventReporter;
    public final StartupHelper startupHelper;
    /**
     * Set only by initializeAds, under the instance lock, and never reset to false.
     */
    public boolean initialized;

    public MobileAdsService(Context context, zzcbt adConfig, ConfigProvider configProvider, AdapterManager adapterManager, RewardManager rewardManager, AdapterInitializer mediationManager, AppInfoManager appInfoManager, AnalyticsManager analyticsManager, AdInspectorState adsSettings, FlagsLoader reporter, RuntimeConfig adRequestInfo, EventReporter eventReporter, StartupHelper startupHelper) {
        this.context = context;
        this.adConfig = adConfig;
        this.configProvider = configProvider;
        this.adapterManager = adapterManager;
        this.rewardManager = rewardManager;
        this.mediationManager = mediationManager;
        this.appInfoManager = appInfoManager;
        this.analyticsManager = analyticsManager;
        this.adsSettings = adsSettings;
        this.reporter = reporter;
        this.adRequestInfo = adRequestInfo;
        this.eventReporter = eventReporter;
        this.startupHelper = startupHelper;
        this.initialized = false;
    }

    @Override
    public final List getAdapterStatuses() throws RemoteException {
        return this.mediationManager.getStatuses();
    }

    @Override
    public final void setPersonalizedAds(boolean enable) throws RemoteException {
        // The binder method can only throw RemoteException, so an IOException from the store is
        // rethrown as one that carries just its message.
        try {
            PersonalizationStore.getInstance(this.context).setPersonalized(enable);
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public final void openAdInspector(OnAdEventListener listener) throws RemoteException {
        this.adsSettings.openInspector(listener, EntryPoint.API);
    }

    @Override
    public final void initialize(String appId, AdSurface contextWrapper) {
        // Flags have to be initialized before any of the flag reads below.
        ConfigKeys.initialize(context);
        String resolvedAppId = "";
        // When this flag is on, the id read from settings takes priority over the argument. A
        // RemoteException is logged and leaves the id empty, so the argument is used instead.
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.APP_ID_FROM_SETTINGS)) {
            try {
                AdServices.getPrefsStore();
                resolvedAppId = AppIdReader.readAppId(context);
            } catch (RemoteException e) {
                AdServices.getRequestQueue().logException(e, "NonagonMobileAdsSettingManager_AppId");
            }
        }
        if (true == TextUtils.isEmpty(resolvedAppId)) {
            resolvedAppId = appId;
        }
        // With neither id available the call does nothing.
        if (!TextUtils.isEmpty(resolvedAppId)) {
            InitCallback adapterInitCallback = null;
            // The non-short-circuit OR reads both flags; the result is true when either
            // ADS_ENABLED or INIT_ADAPTERS is on.
            boolean shouldInitialize = false | (Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.ADS_ENABLED) | (Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.INIT_ADAPTERS);
            // Only this path unwraps the wrapper into a Runnable and passes an InitCallback. With
            // INIT_ADAPTERS off but ADS_ENABLED on, the event bus starts with a null callback.
            if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.INIT_ADAPTERS)) {
                Runnable adapterInitRunnable = (Runnable) Unwrapper.unwrap(contextWrapper);
                adapterInitCallback = new InitCallback(this, adapterInitRunnable);
                // adapters requested: initialization always runs
                AdServices.getEventBus().initialize(context, adConfig, resolvedAppId, adapterInitCallback, adRequestInfo);
                return;
            } else if (true == shouldInitialize) {
                AdServices.getEventBus().initialize(context, adConfig, resolvedAppId, adapterInitCallback, adRequestInfo);
                return;
            }
        }
    }

    
    @Override
    public final void setRewardUserId(String userId) {
        this.rewardManager.setUserId(userId);
    }

    /**
     * Runs at most once per instance; a second call logs and returns. Startup, request queue and
     * thread pool come first. Mediation, rewards, optional analytics and inspector state start
     * after the flag is set, and flag-gated jobs are then handed to the UI-thread executor.
     */
    @Override
    public final synchronized void initializeAds() {
        if (initialized) {
            AdLogger2.logInfo("Mobile ads is initialized already.");
            return;
        }
        
        ConfigKeys.initialize(context);
        startupHelper.startup();
        AdServices.getRequestQueue().initialize(context, adConfig);
        AdServices.getThreadPool().initialize(context);
        // The flag is set before the later managers start. If one of them throws, the instance
        // stays marked initialized and later calls return early.
        this.initialized = true;
        this.mediationManager.initialize();
        this.rewardManager.start();
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.ANALYTICS_ENABLED)) {
            this.analyticsManager.start();
        }
        adsSettings.start();
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.CLEAR_STALE_DEV_SETTINGS)) {
            // clearStaleDevSettings goes to the UI-thread executor instead of running inline.
            UiThreadExecutor.INSTANCE.execute(this::clearStaleDevSettings);
        }
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.REPORT_FLAGS)) {
            // A fresh FlagsListener is created for each load.
            UiThreadExecutor.INSTANCE.execute(() -> {
                FlagsListener listener = new FlagsListener();
                this.reporter.load(listener);
            });
        }
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.APP_SETTINGS)) {
            UiThreadExecutor.INSTANCE.execute(() -> DevSettingsHelper.update(context, true));
        }
    }

    /**
     * Must run on the main thread. Does nothing if no initialization statuses are recorded.
     * Otherwise it runs the callback first; if the callback throws, it logs a warning and skips
     * adapter setup. Adapter setup also requires configProvider to be enabled.
     */
    public final void initializeRewardedAds(Runnable callback) {
        ThreadChecks.ensureMainThread("Adapters must be initialized on the main thread.");
        Map<String, AdapterGroup> initializationStatuses = AdServices.getRequestQueue().getSettingsStore().getInitStatusHolder().getStatusMap();
        if (!initializationStatuses.isEmpty()) {
            if (callback != null) {
                try {
                    callback.run();
                } catch (Throwable th) {
                    AdLogger2.logWarning("Could not initialize rewarded ads.", th);
                    return;
                }
            }
            
            if (configProvider.isEnabled()) {
                // Maps each adapter class to the classNames of the configs that list it; a
                // className repeated across configs is added again. Example: config A (className
                // x, adapters P and Q) and config B (className null, adapter P) give P→[x] and
                // Q→[x]. A null className creates the key but adds no entry.
                Map<String, List<String>> rewardedAdapters = new HashMap<>();
                for (AdapterGroup status : initializationStatuses.values()) {
                    for (AdapterConfig config : (List<AdapterConfig>) status.configs) {
                        String className = config.className;
                        for (String adapterClass : (List<String>) config.adapterClasses) {
                            if (!rewardedAdapters.containsKey(adapterClass)) {
                                rewardedAdapters.put(adapterClass, new ArrayList<>());
                            }
                            if (className != null) {
                                rewardedAdapters.get(adapterClass).add(className);
                            }
                        }
                    }
                }
                // The same empty params object is passed to every adapter lookup.
                JSONObject emptyAdapterParams = new JSONObject();
                for (Map.Entry<String, List<String>> entry : rewardedAdapters.entrySet()) {
                    String adapterClass = entry.getKey();
                    try {
                        RequestContext result = adapterManager.getAdapter(adapterClass, emptyAdapterParams);
                        // A null lookup result is skipped without logging.
                        if (result != null) {
                            Sender mediation = (Sender) result.sender;
                            // Adapters that are already initialized, or that do not support
                            // initialization, are left alone. The InitializationCallback comes
                            // from the lookup result's config.
                            if (!mediation.isInitialized() && mediation.supportsInitialization()) {
                                mediation.initialize(context, (InitializationCallback) result.config, entry.getValue());
                                AdLogger2.logDebug("Initialized rewarded video mediation adapter " + adapterClass);
                            }
                        }
                    } catch (RequestException e) {
                        // A failure for one adapter is logged, and the loop moves on to the next
                        // one.
                        AdLogger2.logWarning("Failed to initialize rewarded video mediation adapter \"" + adapterClass + "\"", e);
                    }
                }
            }
        }
    }

    @Override
    public final void setAppSettings(zzff settings) throws RemoteException {
        this.appInfoManager.applySettings(this.context, settings);
    }

    /**
     * An empty id is ignored. Otherwise the event bus starts only when ADS_ENABLED is on, with no
     * init callback.
     */
    @Override
    public final synchronized void setAppId(String str) {
        ConfigKeys.initialize(context);
        if (!TextUtils.isEmpty(str)) {
            if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.ADS_ENABLED)) {
                zzcbt zzcbtVar = adConfig;
                AdServices.getEventBus().initialize(context, zzcbtVar, str, null, adRequestInfo);
            }
        }
    }

    @Override
    public final void setDevSetting(String configJson) {
        // Ignored unless the DEV_SETTINGS flag is on.
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.DEV_SETTINGS)) {
            AdServices.getRequestQueue().setDevSetting(configJson);
        }
    }

    @Override
    public final void addInitListener(InitListener listener) throws RemoteException {
        this.mediationManager.addListener(listener);
    }

    /**
     * Checks an enabled dev setting against adConfig.O through the session manager. If validation
     * fails, the setting is disabled and its value blanked; a valid or disabled setting is left as
     * it is.
     */
    public final void clearStaleDevSettings() {
        if (AdServices.getRequestQueue().getSettingsStore().isDevSettingEnabled()) {
            String devSettingsPath = AdServices.getRequestQueue().getSettingsStore().getDevSettingValue();
            Context context = this.context;
            zzcbt zzcbtVar = adConfig;
            if (!AdServices.getSessionManager().validate(context, devSettingsPath, zzcbtVar.O)) {
                AdServices.getRequestQueue().getSettingsStore().setDevSettingEnabled(false);
                AdServices.getRequestQueue().getSettingsStore().setDevSettingValue("");
            }
        }
    }

    @Override
    public final void disableInitialization() {
        this.mediationManager.disable();
    }

    /**
     * Volume and mute state live in the shared time provider; these accessors synchronize on this
     * instance.
     */
    @Override
    public final synchronized void setVolume(float volume) {
        AdServices.getTimeProvider().setVolume(volume);
    }

    @Override
    public final String getAppId() {
        // This is the same adConfig.O value handed to the debug menu and to dev-setting
        // validation.
        return adConfig.O;
    }

    @Override
    public final synchronized boolean isMuted() {
        return AdServices.getTimeProvider().isMuted();
    }

    @Override
    public final synchronized float getVolume() {
        return AdServices.getTimeProvider().getVolume();
    }

    @Override
    public final void openDebugMenu(AdSurface contextWrapper, String str) {
        // A null wrapper, or one that unwraps to null, logs an error and returns without showing
        // anything.
        if (contextWrapper == null) {
            AdLogger2.logError("Wrapped context is null. Failed to open debug menu.");
            return;
        }
        Context context = (Context) Unwrapper.unwrap(contextWrapper);
        if (context == null) {
            AdLogger2.logError("Context is null. Failed to open debug menu.");
            return;
        }
        // The launcher receives the caller's target string and adConfig.O before it is shown.
        DebugMenuLauncher appUtil = new DebugMenuLauncher(context);
        appUtil.setTarget(str);
        appUtil.setAppId(adConfig.O);
        appUtil.show();
    }

    @Override
    public final synchronized void setMuted(boolean muted) {
        AdServices.getTimeProvider().setMuted(muted);
    }

    @Override
    public final void reportEvent(EventMessage message) throws RemoteException {
        this.eventReporter.report(message);
    }
}
