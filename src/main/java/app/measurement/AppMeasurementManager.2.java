package app.measurement;

import analytics.AdServicesFlags;
import analytics.AdServicesTimestampFlags;
import app.analytics.ConfigFlags;
import analytics.RemoteConfig;
import analytics.SessionStitchingFlags;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import client.Preconditions;
import collection.CompactMap;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzq;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class AppMeasurementManager implements AppComponent2 {
    public static volatile AppMeasurementManager instance;
    public long lastDispatchTime;
    public MeasurementDatabase database;
    public AuxiliaryStore eventSender;
    public NetworkReceiver inputUploader;
    public PersistedState appsManager;
    public List pendingEvents;
    public boolean configFetchInFlight;
    public boolean initialized;
    public int counter;
    public List inFlightBundles;
    public final MeasurementApp appContext;
    public long lastCheckTime;
    public final ConnectivityMonitor connectivityMonitor;
    public final NetworkConnectivityChecker eventLogger;
    public final ConfigStore configStore;
    public final Map appConfigListeners;

    /**
     * Unlike the other getters, this fails with a specific message when the receiver was never
     * created.
     */
    public final NetworkReceiver getNetworkReceiver() {
        NetworkReceiver networkReceiver = this.inputUploader;
        if (networkReceiver != null) {
            return networkReceiver;
        }
        throw new IllegalStateException("Network broadcast receiver not created");
    }

    public final ConfigStore getConfigCache() {
        ConfigStore configStore = this.configStore;
        requireInitialized(configStore);
        return configStore;
    }

    public final void onConnectivityChanged(boolean connected) {
        scheduleUpload();
    }

    public final AppConfig getAppSettings() {
        return Preconditions.checkNotNull(this.appContext).getConfig();
    }

    /**
     * Creates or updates the stored AppInfo for the package in appMetadata.O. The package name
     * must be non-empty and the call must run on the worker thread. The record is written back
     * only if some setter marked it dirty.
     */
    public final AppInfo prepareAppMetadata(zzq appMetadata) {
        getExecutor().assertOnWorkerThread();
        checkInitialized();
        Preconditions.checkNotNull(appMetadata);
        Preconditions.checkNotEmpty(appMetadata.O);
        // A listener is registered only when appMetadata.OOo is non-empty. An empty value leaves
        // any existing listener for this app in place.
        if (!appMetadata.OOo.isEmpty()) {
            this.appConfigListeners.put(appMetadata.O,
                    new AppConfigListener(this, appMetadata.OOo, null));
        }
        MeasurementDatabase database = this.database;
        requireInitialized(database);
        AppInfo previous = database.getAppInfo(appMetadata.O);
        // Stored consent for the app is merged with the consent string carried in the metadata,
        // and that merged result controls every identifier decision below.
        ConsentSettings consent = loadConsent(appMetadata.O).merge(ConsentSettings.fromString(appMetadata.OOO, 100));
        ConsentType adStorage = ConsentType.AD_STORAGE;
        String deviceId;
        // Without ad storage consent the device id is the empty string. The later branches only
        // use deviceId when ad storage is granted, so the empty value is never stored.
        if (consent.isGranted(adStorage)) {
            deviceId = this.appsManager.getResettableDeviceId(appMetadata.O, appMetadata.OO_5);
        } else {
            deviceId = "";
        }
        // A new record gets an app instance id only with analytics storage consent, and a
        // resettable device id only with ad storage consent.
        if (previous == null) {
            previous = new AppInfo(this.appContext, appMetadata.O);
            if (consent.isGranted(ConsentType.ANALYTICS_STORAGE)) {
                previous.setAppInstanceId(this.generateAppInstanceId(consent));
            }
            if (consent.isGranted(adStorage)) {
                previous.setResettableDeviceId(deviceId);
            }
        } else if (consent.isGranted(adStorage) && deviceId != null && !deviceId.equals(previous.getResettableDeviceId())) {
            previous.setResettableDeviceId(deviceId);
            if (appMetadata.OO_5 && !"00000000-0000-0000-0000-000000000000".equals(this.appsManager.getAdvertisingId(appMetadata.O, consent).first)) {
                previous.setAppInstanceId(this.generateAppInstanceId(consent));
                MeasurementDatabase measurementDatabase = this.database;
                requireInitialized(measurementDatabase);
                if (measurementDatabase.getUserProperty(appMetadata.O, "_id") != null) {
                    MeasurementDatabase measurementDatabase2 = this.database;
                    requireInitialized(measurementDatabase2);
                    if (measurementDatabase2.getUserProperty(appMetadata.O, "_lair") == null) {
                        long now = this.getClock().currentTimeMillis();
                        EventRecord2 userProperty = new EventRecord2(appMetadata.O, "auto", "_lair", now, 1L);
                        MeasurementDatabase measurementDatabase3 = this.database;
                        requireInitialized(measurementDatabase3);
                        measurementDatabase3.saveUserProperty(userProperty);
                    }
                }
            }
        } else if (TextUtils.isEmpty(previous.getAppInstanceId()) && consent.isGranted(ConsentType.ANALYTICS_STORAGE)) {
            previous.setAppInstanceId(this.generateAppInstanceId(consent));
        }
        previous.setGmpAppId(appMetadata.o);
        previous.setAdmobAppId(appMetadata.oo);
        // Empty values for firebase instance id, app version and health monitor, a null app store
        // and a zero version int all keep the stored value rather than clearing it.
        if (!TextUtils.isEmpty(appMetadata.oO)) {
            previous.setFirebaseInstanceId(appMetadata.oO);
        }
        long j = appMetadata.O_7;
        if (j != 0) {
            previous.setAppVersionInt(j);
        }
        if (!TextUtils.isEmpty(appMetadata.OO)) {
            previous.setAppVersion(appMetadata.OO);
        }
        previous.setGmpVersion(appMetadata.OO_4);
        String str = appMetadata.Oo;
        if (str != null) {
            previous.setAppStore(str);
        }
        previous.setDevCertHash(appMetadata.o_3);
        previous.setDynamiteVersion(appMetadata.O_8);
        if (!TextUtils.isEmpty(appMetadata.O0)) {
            previous.setHealthMonitor(appMetadata.O0);
        }
        previous.setAdIdCollectionEnabled(appMetadata.OO_5);
        previous.setAllowAdPersonalization(appMetadata.O_10);
        previous.setTargetOsVersion(appMetadata.oO_2);
        ConfigFlags.resetFlag();
        if (getAppSettings().isEnabled(null, FeatureFlags.safelistedEvents)
                || getAppSettings().isEnabled(appMetadata.O, FeatureFlags.safelistedEventsForApp)) {
            previous.setSafelistedEvents(appMetadata.OO0);
        }
        SessionStitchingFlags.init();
        // The session stitching token is copied only when its flag is on. When that flag is off, a
        // separate flag decides whether a stored token is cleared to null.
        if (getAppSettings().isEnabled(null, FeatureFlags.sessionStitchingToken)) {
            previous.setSessionStitchingToken(appMetadata.O_11);
        } else {
            SessionStitchingFlags.init();
            if (getAppSettings().isEnabled(null, FeatureFlags.clearSessionStitchingToken)) {
                previous.setSessionStitchingToken(null);
            }
        }
        AdServicesFlags.init();
        if (getAppSettings().isEnabled(null, FeatureFlags.adServices)) {
            previous.setAdServicesEnabled(appMetadata.O0_6);
        }
        AdServicesTimestampFlags.init();
        if (getAppSettings().isEnabled(null, FeatureFlags.adServicesTimestamp)) {
            previous.setAdServicesTimestamp(appMetadata.oo_3);
        }
        if (previous.isDirty()) {
            MeasurementDatabase measurementDatabase4 = this.database;
            requireInitialized(measurementDatabase4);
            measurementDatabase4.saveAppInfo(previous);
        }
        return previous;
    }

    public final AuxiliaryStore getSecondaryStore() {
        AuxiliaryStore auxiliaryStore = this.eventSender;
        requireInitialized(auxiliaryStore);
        return auxiliaryStore;
    }

    /**
     * Runs on the worker thread once an upload attempt ends. The finally block always clears the
     * initialized flag and stops upload services, whether the upload succeeded, failed or threw,
     * so a later attempt can start again.
     */
    public final void handleUploadResponse(int statusCode, Throwable error, byte[] body, String unused) {
        getExecutor().assertOnWorkerThread();
        checkInitialized();
        try {
            if (body == null) {
                body = new byte[0];
            }
            // The in-flight bundle ids are taken and the field is cleared before anything else, so
            // a second response for the same attempt fails the null check instead of reusing the
            // ids.
            List<Long> list = Preconditions.checkNotNull(this.inFlightBundles);
            this.inFlightBundles = null;
            // 200 and 204 without an error count as a successful upload
            if ((statusCode == 200 || statusCode == 204) && error == null) {
                try {
                    // The success time is stored and the failure time is reset to 0 before the
                    // deletes, so both are already updated even if deleting the bundles then
                    // fails.
                    this.appsManager.lastSuccessfulUpload.set(this.getClock().currentTimeMillis());
                    this.appsManager.lastFailedUpload.set(0L);
                    scheduleUpload();
                    this.getLogger().getVerboseLogger().log("Successful upload. Got network response. code, size", statusCode, body.length);
                    MeasurementDatabase measurementDatabase = this.database;
                    requireInitialized(measurementDatabase);
                    measurementDatabase.beginTransaction();
                    try {
                        for (Long l : list) {
                            try {
                                MeasurementDatabase measurementDatabase2 = this.database;
                                requireInitialized(measurementDatabase2);
                                long j = l;
                                measurementDatabase2.checkOnWorkerThread();
                                measurementDatabase2.checkInitialized();
                                SQLiteDatabase sqliteDatabase = measurementDatabase2.getWritableDatabase();
                                String[] whereArgs = new String[1];
                                whereArgs[0] = String.valueOf(j);
                                try {
                                    // Exactly one row must match each rowid. Zero matches (for
                                    // example, a bundle already removed) is turned into an
                                    // SQLiteException so that it takes the same path as a real
                                    // database error.
                                    if (sqliteDatabase.delete("queue", "rowid=?", whereArgs) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e) {
                                    ((AppComponent) measurementDatabase2).app.getLogger().getErrorLogger().log("Failed to delete a bundle in a queue table", e);
                                    throw e;
                                }
                            } catch (SQLiteException deleteError) {
                                // A row that cannot be deleted is tolerated only if its id is also
                                // in pendingEvents. Any other failed delete rethrows, which aborts
                                // the transaction and skips setTransactionSuccessful, so none of
                                // the deletes are kept.
                                List<Long> list2 = this.pendingEvents;
                                if (list2 == null || !list2.contains(l)) {
                                    throw deleteError;
                                }
                            }
                        }
                        MeasurementDatabase measurementDatabase3 = this.database;
                        requireInitialized(measurementDatabase3);
                        measurementDatabase3.setTransactionSuccessful();
                    } finally {
                        MeasurementDatabase measurementDatabase4 = this.database;
                        requireInitialized(measurementDatabase4);
                        measurementDatabase4.endTransaction();
                    }
                    this.pendingEvents = null;
                    NetworkConnectivityChecker networkConnectivityChecker = this.eventLogger;
                    requireInitialized(networkConnectivityChecker);
                    if (networkConnectivityChecker.isNetworkConnected() && isUploadReady()) {
                        uploadEvents();
                    } else {
                        // Setting lastCheckTime to -1 before scheduleUpload means the next
                        // schedule does not rely on the previous check time.
                        lastCheckTime = -1;
                        scheduleUpload();
                    }
                    lastDispatchTime = 0;
                    return;
                } catch (SQLiteException dbError) {
                    this.getLogger().getErrorLogger().log("Database error while trying to delete uploaded bundles", dbError);
                    lastDispatchTime = this.getClock().elapsedRealtime();
                    this.getLogger().getVerboseLogger().log("Disable upload, time", lastDispatchTime);
                    return;
                }
            }
            this.getLogger().getVerboseLogger().log("Network upload failed. Will retry later. code, error", statusCode, error);
            this.appsManager.lastFailedUpload.set(this.getClock().currentTimeMillis());
            // Only 503 and 429 record a backoff timestamp. Every other failure updates only
            // lastFailedUpload.
            if (statusCode == 503 || statusCode == 429) {
                this.appsManager.lastBackoff.set(this.getClock().currentTimeMillis());
            }
            MeasurementDatabase measurementDatabase = this.database;
            requireInitialized(measurementDatabase);
            // On failure the bundles stay queued and only their retry counts go up, so they are
            // sent again on a later attempt.
            measurementDatabase.incrementRetryCount(list);
            scheduleUpload();
        } finally {
            initialized = false;
            stopUploadServices();
        }
    }

    public final NetworkConnectivityChecker getUploader() {
        NetworkConnectivityChecker networkConnectivityChecker = this.eventLogger;
        requireInitialized(networkConnectivityChecker);
        return networkConnectivityChecker;
    }

    public final MeasurementDatabase getDatabase() {
        MeasurementDatabase measurementDatabase = this.database;
        requireInitialized(measurementDatabase);
        return measurementDatabase;
    }

    public final AppInfoProvider getAppInfoProvider() {
        return this.appContext.getAppInfoProvider();
    }

    @Override
    public final AppLogger getLogger() {
        return Preconditions.checkNotNull(this.appContext).getLogger();
    }

    /**
     * Builds event metadata from the stored AppInfo and processes the event. It returns without
     * action when no record or app version is stored, or when the version does not match.
     */
    public final void dispatchEventForApp(zzau zzauVar, String str) {
        LogWriter logWriter;
        Object wrapSensitive;
        String str2;
        MeasurementDatabase measurementDatabase = this.database;
        requireInitialized(measurementDatabase);
        AppInfo appInfo = measurementDatabase.getAppInfo(str);
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppVersion())) {
            this.getLogger().getDebugLogger().log("No app data available; dropping event", str);
            return;
        }
        Boolean versionMatches = this.isAppVersionMatch(appInfo);
        // A null result means the version could not be checked. The event is still processed, and
        // a warning is logged unless the event name is "_ui".
        if (versionMatches == null) {
            if (!"_ui".equals(zzauVar.O)) {
                logWriter = this.getLogger().getWarnLogger();
                str2 = "Could not find package. appId";
                wrapSensitive = AppLogger.wrapSensitive(str);
                logWriter.log(str2, wrapSensitive);
            }
        } else if (!versionMatches.booleanValue()) {
            logWriter = this.getLogger().getErrorLogger();
            str2 = "App version does not match; dropping event. appId";
            wrapSensitive = AppLogger.wrapSensitive(str);
            logWriter.log(str2, wrapSensitive);
            return;
        }
        String gmpAppId = appInfo.getGmpAppId();
        String appVersion = appInfo.getAppVersion();
        long appVersionInt = appInfo.getAppVersionInt();
        String appStore = appInfo.getAppStore();
        long gmpVersion = appInfo.getGmpVersion();
        long devCertHash = appInfo.getDevCertHash();
        boolean measurementEnabled = appInfo.isMeasurementEnabled();
        String firebaseInstanceId = appInfo.getFirebaseInstanceId();
        appInfo.getDynamiteVersion();
        boolean adIdCollectionEnabled = appInfo.isAdIdCollectionEnabled();
        String admobAppId = appInfo.getAdmobAppId();
        Boolean allowAdPersonalization = appInfo.getAllowAdPersonalization();
        long targetOsVersion = appInfo.getTargetOsVersion();
        List<String> safelistedEvents = appInfo.getSafelistedEvents();
        String consentSettings = loadConsent(str).toSerializedString();
        boolean adServicesEnabled = appInfo.isAdServicesEnabled();
        long adServicesTimestamp = appInfo.getAdServicesTimestamp();
        processEvent2(zzauVar, new zzq(str, gmpAppId, appVersion, appVersionInt, appStore, gmpVersion, devCertHash, null, measurementEnabled, false, firebaseInstanceId, 0L, 0L, 0, adIdCollectionEnabled, false, admobAppId, allowAdPersonalization, targetOsVersion, safelistedEvents, null, consentSettings, "", null, adServicesEnabled, adServicesTimestamp));
    }

    /**
     * Same checks as dispatchEventForApp, but it returns the metadata, or null when the event
     * would be dropped.
     */
    public final zzq buildEventDataForApp(String str) {
        MeasurementDatabase measurementDatabase = this.database;
        requireInitialized(measurementDatabase);
        AppInfo appInfo = measurementDatabase.getAppInfo(str);
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppVersion())) {
            this.getLogger().getDebugLogger().log("No app data available; dropping", str);
            return null;
        }
        Boolean versionMatches = this.isAppVersionMatch(appInfo);
        if (versionMatches == null || versionMatches.booleanValue()) {
            String gmpAppId = appInfo.getGmpAppId();
            String appVersion = appInfo.getAppVersion();
            long appVersionInt = appInfo.getAppVersionInt();
            String appStore = appInfo.getAppStore();
            long gmpVersion = appInfo.getGmpVersion();
            long devCertHash = appInfo.getDevCertHash();
            boolean measurementEnabled = appInfo.isMeasurementEnabled();
            String firebaseInstanceId = appInfo.getFirebaseInstanceId();
            appInfo.getDynamiteVersion();
            boolean adIdCollectionEnabled = appInfo.isAdIdCollectionEnabled();
            String admobAppId = appInfo.getAdmobAppId();
            Boolean allowAdPersonalization = appInfo.getAllowAdPersonalization();
            long targetOsVersion = appInfo.getTargetOsVersion();
            List<String> safelistedEvents = appInfo.getSafelistedEvents();
            String consentSettings = loadConsent(str).toSerializedString();
            boolean adServicesEnabled = appInfo.isAdServicesEnabled();
            long adServicesTimestamp = appInfo.getAdServicesTimestamp();
            return new zzq(str, gmpAppId, appVersion, appVersionInt, appStore, gmpVersion, devCertHash, null, measurementEnabled, false, firebaseInstanceId, 0L, 0L, 0, adIdCollectionEnabled, false, admobAppId, allowAdPersonalization, targetOsVersion, safelistedEvents, null, consentSettings, "", null, adServicesEnabled, adServicesTimestamp);
        }
        this.getLogger().getErrorLogger().log("App version does not match; dropping. appId", AppLogger.wrapSensitive(str));
        return null;
    }

    /**
     * Fetches remote config for the app on the worker thread. An app with neither a gmp id nor an
     * admob id is handled at once as a 204 with no body, and no request is made.
     */
    public final void fetchRemoteConfig(AppInfo appInfo) {
        getExecutor().assertOnWorkerThread();
        if (TextUtils.isEmpty(appInfo.getGmpAppId()) && TextUtils.isEmpty(appInfo.getAdmobAppId())) {
            onConfigFetched(Preconditions.checkNotNull(appInfo.getAppId()), 204, null, null, null);
            return;
        }

        AppComponent app = this.connectivityMonitor;
        Uri.Builder builder = new Uri.Builder();
        String configAppId = appInfo.getGmpAppId();
        // The gmp app id is used in the config path when present. Otherwise the admob app id is
        // used.
        if (TextUtils.isEmpty(configAppId)) {
            configAppId = appInfo.getAdmobAppId();
        }
        Uri.Builder appendQueryParameter = builder.scheme((String) FeatureFlags.configUrlScheme.get(null)).encodedAuthority((String) FeatureFlags.configUrlAuthority.get(null)).path("config/app/" + String.valueOf(configAppId)).appendQueryParameter("platform", "android");
        app.app.getConfig().getGmpVersion();
        appendQueryParameter.appendQueryParameter("gmp_version", String.valueOf(79000L)).appendQueryParameter("runtime_version", "0");
        String configUrl = builder.build().toString();

        try {
            String appId = Preconditions.checkNotNull(appInfo.getAppId());
            URL url = new URL(configUrl);
            getLogger().getVerboseLogger().log("Fetching remote configuration", appId);
            ConfigStore store = configStore;
            requireInitialized(store);
            RemoteConfig cachedConfig = store.getRemoteConfig(appId);
            ConfigStore store2 = configStore;
            requireInitialized(store2);
            String lastModified = store2.getLastModified(appId);
            CompactMap<String, String> headers = null;
            // Conditional request headers are only sent when a config is already cached
            if (cachedConfig != null) {
                if (!TextUtils.isEmpty(lastModified)) {
                    headers = new CompactMap<>();
                    headers.put("If-Modified-Since", lastModified);
                }
                ConfigStore store3 = configStore;
                requireInitialized(store3);
                String eTag = store3.getETag(appId);
                if (!TextUtils.isEmpty(eTag)) {
                    if (headers == null) {
                        headers = new CompactMap<>();
                    }
                    headers.put("If-None-Match", eTag);
                }
            }
            // The in-flight flag is set before the task is queued, and the completion callback
            // goes through LogCallbackForwarder.
            configFetchInFlight = true;
            NetworkConnectivityChecker uploader = eventLogger;
            requireInitialized(uploader);
            LogCallbackForwarder callback = new LogCallbackForwarder(this);
            uploader.checkOnWorkerThread();
            uploader.checkInitialized();
            Preconditions.checkNotNull(url);
            Preconditions.checkNotNull(callback);
            ((AppComponent) uploader).app.getScheduler().executeNetworkTask(new ConfigFetchTask(uploader, appId, url, null, headers, callback));
        } catch (MalformedURLException e) {
            getLogger().getErrorLogger().log("Failed to parse config URL. Not fetching. appId", AppLogger.wrapSensitive(appInfo.getAppId()), configUrl);
        }
    }
}
