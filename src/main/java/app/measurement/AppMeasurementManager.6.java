package app.measurement;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import app.ads.env.PackageHelperProvider;
import app.analytics.EventParam;
import app.analytics.EventRecordBuilder;
import app.analytics.MeasurementEvent;
import app.analytics.MessageBuilder;
import app.analytics.UserProperty;
import app.analytics.UserPropertyBuilder;
import api.client.Preconditions;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.List;
import java.util.Map;

public final class AppMeasurementManager implements AppComponent2 {

    public final AppConfigProvider appContext;
    public NetworkDispatcher appsManager;
    public final MeasurementPayloadHelper dbHelper;
    public MeasurementDatabase database;
    public final NetworkConnectivityChecker connectivityChecker;

    public final ConfigStore configStore;
    public FileChannel lockChannel;
    public FileLock storageLock;
    public int backoffCount;
    public boolean initialized;
    public boolean uploadInFlight;
    public boolean configFetchInFlight;
    public long lastDispatchTime;
    public List<Runnable> pendingTasks;
    public List pendingEvents;
    public UploadScheduler rawEventsProcessor;
    public static volatile AppMeasurementManager instance;

    public final void incrementSuspendCount() {
        this.backoffCount++;
    }

    @Override
    public final ComponentMonitor getMonitor() {
        throw null;
    }

    /**
     * Merges the engagement time of a "_e" event into the previous event when the previous event's
     * "_pc" equals the current event's "_sc". It returns false only when there is no such match.
     * For example, a current "_et" of 300 and a previous "_et" of 200 leave the previous event
     * with 500, and the current event gets "_fr" = 1.
     */
    public final boolean mergeEngagementTime(EventRecordBuilder current, EventRecordBuilder previous) {
        Preconditions.checkArgument("_e".equals(current.getName()));
        requireInitialized(this.dbHelper);
        EventParam sc = MeasurementPayloadHelper.findParamByName((MeasurementEvent) current.build(), "_sc");
        String currentScreen = sc == null ? null : sc.getStringValue();
        requireInitialized(this.dbHelper);
        EventParam pc = MeasurementPayloadHelper.findParamByName((MeasurementEvent) previous.build(), "_pc");
        String prevScreen = pc == null ? null : pc.getStringValue();
        // A missing "_pc" never matches, even when "_sc" is also missing.
        if (prevScreen == null || !prevScreen.equals(currentScreen)) {
            return false;
        }
        Preconditions.checkArgument("_e".equals(current.getName()));
        requireInitialized(this.dbHelper);
        EventParam et = MeasurementPayloadHelper.findParamByName((MeasurementEvent) current.build(), "_et");
        // When the screens match but the current event has no positive "_et", it still counts as
        // merged and neither event is changed.
        if (et == null || !et.hasLongValue() || et.getLongValue() <= 0L) {
            return true;
        }
        long engagementMs = et.getLongValue();
        requireInitialized(this.dbHelper);
        EventParam prevEt = MeasurementPayloadHelper.findParamByName((MeasurementEvent) previous.build(), "_et");
        // A missing or non-positive previous "_et" adds nothing, so the previous event then
        // carries only the current duration.
        if (prevEt != null && prevEt.getLongValue() > 0L) {
            engagementMs += prevEt.getLongValue();
        }
        requireInitialized(this.dbHelper);
        MeasurementPayloadHelper.setParamValue(previous, "_et", engagementMs);
        requireInitialized(this.dbHelper);
        MeasurementPayloadHelper.setParamValue(current, "_fr", 1L);
        return true;
    }

    public final void processEvent2(zzau zzau, zzq zzq) {
        // The app id must be non-empty; it keys the default params and the param limit below.
        Preconditions.checkNotEmpty(zzq.O);
        EventParcel parcel = EventParcel.fromEvent(zzau);
        EventUtils util = this.getRandomSource();
        Bundle bundle = parcel.params;
        MeasurementDatabase cfg = this.database;
        this.requireInitialized(cfg);
        util.addDefaultParams(bundle, cfg.getDefaultEventParams(zzq.O));
        // The limit is applied after the default params are merged in, so those defaults count
        // toward the maximum.
        this.getRandomSource().limitEventParams(parcel, this.getAppSettings().getMaxEventParams(zzq.O));
        zzau modded = parcel.toEvent();

        // Campaign events from the install referrer API carry the click id as a user property.
        if ("_cmp".equals(modded.O) && "referrer API v2".equals(modded.O_7.p("_cis"))) {
            String gclid = modded.O_7.p("gclid");

            if (!TextUtils.isEmpty(gclid)) {
                zzlk logUserProperty = new zzlk(
                        "_lgclid",
                        modded.O_8,
                        gclid,
                        "auto"
                );
                this.setUserProperty(logUserProperty, zzq);
            }
        }
        // The adjusted event is processed, not the event that was passed in.
        this.processEvent(modded, zzq);
    }

    public final void updateEngagementProperty(
            MessageBuilder builder,
            long engagementDuration,
            boolean isNewSession
    ) {
        MeasurementDatabase cfg = this.database;
        this.requireInitialized(cfg);
        // A new session updates the session-scoped "_se" property; otherwise the lifetime "_lte"
        // property is updated.
        String eventName = (true != isNewSession) ? "_lte" : "_se";
        UserPropertyRecord propertyEntry = cfg.getUserProperty(
                builder.getAppId(),
                eventName
        );

        UserPropertyRecord engEntry;
        // A stored value is added to the new duration, for example 4000 stored plus 1500 gives
        // 5000. The cast assumes the stored value is a Long.
        if (propertyEntry != null && propertyEntry.value != null) {
            engEntry = new UserPropertyRecord(
                    builder.getAppId(),
                    "auto",
                    eventName,
                    this.getClock().currentTimeMillis(),
                    (Long) propertyEntry.value + engagementDuration
            );
        } else {
            engEntry = new UserPropertyRecord(
                    builder.getAppId(),
                    "auto",
                    eventName,
                    this.getClock().currentTimeMillis(),
                    engagementDuration
            );
        }

        UserPropertyBuilder b = UserProperty.newBuilder();
        b.setName(eventName);
        b.setTimestamp(this.getClock().currentTimeMillis());
        b.setLongValue((Long) engEntry.value);
        UserProperty userProp = (UserProperty) b.build();
        // An existing entry with this name is replaced in place, so the payload never carries two
        // copies of it.
        int idx = MeasurementPayloadHelper.indexOfNamedItem(builder, eventName);
        if (idx >= 0) {
            builder.setUserProperty(idx, userProp);
        } else {
            builder.addUserProperty(userProp);
        }

        // The payload is updated for any duration, but the stored total is written only for a
        // positive duration. A zero or negative duration never changes the database.
        if (engagementDuration > 0L) {
            MeasurementDatabase cfg2 = this.database;
            this.requireInitialized(cfg2);
            cfg2.saveUserProperty(engEntry);
            Logger2 lg = this.getLogger().getVerboseLogger();
            String scope = (true != isNewSession) ? "lifetime" : "session-scoped";
            lg.log("Updated engagement user property. scope, value", scope, engEntry.value);
        }
    }

    /**
     * Holds an exclusive file lock on the measurement database file, so only one process works on
     * the stored data. It must run on the worker thread.
     */
    public final boolean acquireStorageLock() {
        this.getExecutor().checkOnWorkerThread();
        // A lock that is already held and still valid is reused, so repeated calls never try to
        // lock again.
        if (this.storageLock != null && this.storageLock.isValid()) {
            this.getLogger().getVerboseLogger().log("Storage concurrent access okay");
            return true;
        }

        ((StorageComponent) this.database).owner.ensureStorageReady();

        File filesDir = this.appContext.getContext().getFilesDir();
        File file = new File(filesDir, "google_app_measurement.db");

        Exception exception;
        try {
            this.lockChannel = new RandomAccessFile(file, "rw").getChannel();
            // tryLock returns null when another process holds the lock. If this JVM already holds
            // an overlapping lock, OverlappingFileLockException is thrown instead.
            this.storageLock = this.lockChannel.tryLock();
            if (this.storageLock != null) {
                this.getLogger().getVerboseLogger().log("Storage concurrent access okay");
                return true;
            }
            this.getLogger().getErrorLogger().log("Storage concurrent data access panic");
            return false;
        } catch (FileNotFoundException e) {
            exception = e;
            this.getLogger().getErrorLogger().log("Failed to acquire storage lock", exception);
        } catch (IOException e) {
            exception = e;
            this.getLogger().getErrorLogger().log("Failed to access storage lock file", exception);
        } catch (OverlappingFileLockException e) {
            exception = e;
            this.getLogger().getWarnLogger().log("Storage lock already acquired", exception);
        }
        return false;
    }

    /**
     * Returns TRUE or FALSE when the installed package can be compared, and null when the package
     * is not installed. Callers must treat null separately from FALSE.
     */
    public final Boolean isAppVersionMatch(AppInfo appInfo) {
        try {
            // Integer.MIN_VALUE marks an unknown version code; the version name is compared instead.
            if (appInfo.getAppVersionCode() != -2147483648L) {
                int versionCode = PackageHelperProvider.getPackageHelper(this.appContext.getContext())
                        .getPackageInfo(appInfo.getAppId(), 0).versionCode;
                // The version code reported by the package is an int, so it is compared after
                // widening to long.
                if (appInfo.getAppVersionCode() == versionCode) {
                    return Boolean.TRUE;
                }
            } else {
                String verName = PackageHelperProvider.getPackageHelper(this.appContext.getContext())
                        .getPackageInfo(appInfo.getAppId(), 0).versionName;
                String appVersion = appInfo.getAppVersion();
                if (appVersion != null && appVersion.equals(verName)) {
                    return Boolean.TRUE;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return Boolean.FALSE;
    }

    public final void stopUploadServices() {
        this.getExecutor().checkOnWorkerThread();
        // Services stop only when no config fetch, network work or upload is in flight. Each of
        // those paths calls this method again once its flag is cleared.
        if (this.configFetchInFlight || this.initialized || this.uploadInFlight) {
            this.getLogger().getVerboseLogger().log(
                    "Not stopping services. fetch, network, upload",
                    this.configFetchInFlight,
                    this.initialized,
                    this.uploadInFlight
            );
            return;
        }

        this.getLogger().getVerboseLogger().log("Stopping uploading service(s)");
        if (this.pendingTasks == null) {
            return;
        }
        // Every pending stop action runs before the list is cleared. An action that throws leaves
        // the list uncleared.
        for (Runnable r : this.pendingTasks) r.run();
        Preconditions.checkNotNull(this.pendingTasks).clear();
    }

    public final boolean isUploadReady() {
        this.getExecutor().checkOnWorkerThread();
        this.checkInitialized();
        MeasurementDatabase cfg = this.database;
        this.requireInitialized(cfg);
        // Uploading is possible when rows are queued or an app id is still waiting for an upload.
        return cfg.hasQueuedData() || !TextUtils.isEmpty(cfg.getPendingUploadAppId());
    }

    public final void onConfigFetched(
            String gmpAppId,
            int code,
            Throwable error,
            byte[] response,
            Map responseHeaders
    ) {
        this.getExecutor().checkOnWorkerThread();
        this.checkInitialized();
        Preconditions.checkNotEmpty(gmpAppId);
        try {
            byte[] responseBody;
            // A null body is treated as empty, so the size log and the config store always receive
            // an array.
            if (response == null) {
                responseBody = new byte[0];
            } else {
                responseBody = response;
            }
            this.getLogger().getVerboseLogger().log("onConfigFetched. Response size", responseBody.length);

            MeasurementDatabase txDb = this.database;
            this.requireInitialized(txDb);
            // All config and app-info updates below commit together or not at all. They are
            // committed only when setTransactionSuccessful is reached.
            txDb.beginTransaction();
            try {
                MeasurementDatabase cfg = this.database;
                this.requireInitialized(cfg);
                AppInfo appInfo = cfg.getAppInfo(gmpAppId);

                // 200, 204 and 304 with no error count as success. 404 means no config exists and
                // is handled like a success that clears the config.
                boolean responseSucceeded = (code == 200 || code == 204 || code == 304) && error == null;
                boolean shouldClearConfig = code == 404;

                if (null == appInfo) {
                    Logger2 lg = this.getLogger().getWarnLogger();
                    lg.log("App does not exist in onConfigFetched. appId", AppLogger.wrapSensitive(gmpAppId));
                } else if (!responseSucceeded && !shouldClearConfig) {
                    appInfo.setConfigLastFailedTime(this.getClock().currentTimeMillis());
                    cfg = this.database;
                    this.requireInitialized(cfg);
                    cfg.updateAppInfo(appInfo);
                    Logger2 lg = this.getLogger().getVerboseLogger();
                    Integer statusCode = code;
                    lg.log("Fetching config failed. code, error", statusCode, error);

                    ConfigStore fetcher = this.configStore;
                    this.requireInitialized(fetcher);
                    fetcher.markConfigFetchFailed(gmpAppId);
                    // Recording the failure time lets scheduleUpload back off before the next
                    // attempt.
                    this.appsManager.lastConfigFailureTime.set(this.getClock().currentTimeMillis());

                    // 503 and 429 also start the longer server-error backoff used in
                    // scheduleUpload.
                    if (code == 503 || code == 429) {
                        this.appsManager.lastServerErrorTime.set(this.getClock().currentTimeMillis());
                    }

                    this.scheduleUpload();
                } else {
                    List<String> value = responseHeaders != null ? (List) responseHeaders.get("Last-Modified") : null;
                    String lastModified = value != null && !value.isEmpty() ? (String) value.get(0) : null;

                    List<String> eTag = responseHeaders != null ? (List) responseHeaders.get("ETag") : null;
                    String eTagResponseHeader = eTag != null && !eTag.isEmpty() ? (String) eTag.get(0) : null;

                    // 304 keeps the stored config. 404 or 304 with nothing stored writes an empty
                    // entry, so later lookups find a config.
                    if (code == 404 || code == 304) {
                        ConfigStore fetcher = this.configStore;
                        this.requireInitialized(fetcher);
                        if (fetcher.getStoredConfig(gmpAppId) == null) {
                            fetcher = this.configStore;
                            this.requireInitialized(fetcher);
                            fetcher.storeConfig(gmpAppId, null, null, null);
                        }
                    } else {
                        ConfigStore fetcher = this.configStore;
                        this.requireInitialized(fetcher);
                        fetcher.storeConfig(gmpAppId, responseBody, lastModified, eTagResponseHeader);
                    }

                    appInfo.setConfigLastFetchedTime(this.getClock().currentTimeMillis());
                    cfg = this.database;
                    this.requireInitialized(cfg);
                    cfg.updateAppInfo(appInfo);

                    if (404 == code) {
                        this.getLogger().getExceptionWarnLogger().log(
                                "Config not found. Using empty config. appId",
                                gmpAppId
                        );
                    } else {
                        this.getLogger().getVerboseLogger().log(
                                "Successfully fetched config. Got network response. code, size",
                                code,
                                responseBody.length
                        );
                    }

                    NetworkConnectivityChecker connectivity = this.connectivityChecker;
                    this.requireInitialized(connectivity);
                    // With a network connection and pending data the upload starts now; otherwise
                    // it is scheduled.
                    if (connectivity.isNetworkConnected() && this.isUploadReady()) {
                        this.uploadEvents();
                    } else {
                        this.scheduleUpload();
                    }
                }
                cfg = this.database;
                this.requireInitialized(cfg);
                cfg.setTransactionSuccessful();
            } finally {
                MeasurementDatabase endDb = this.database;
                this.requireInitialized(endDb);
                // Ending without setTransactionSuccessful rolls back every write made in this
                // call.
                endDb.endTransaction();
            }
        } finally {
            // The flag is cleared even when processing throws, so services can still stop
            // afterwards.
            this.configFetchInFlight = false;
            this.stopUploadServices();
        }
    }

    public final void scheduleUpload() {
        this.getExecutor().checkOnWorkerThread();
        this.checkInitialized();
        // Uploads stay suspended for an hour after the suspension time.
        if (this.lastDispatchTime > 0L) {
            long uploadWindowEnd = 3600000L;
            long dt = Math.abs(this.getClock().elapsedRealtime() - this.lastDispatchTime);
            // The time left in the suspension. For example, 600000 ms since suspension leaves
            // 3000000 ms.
            long startTime = uploadWindowEnd - dt;

            if (startTime > 0L) {
                this.getLogger().getVerboseLogger().log("Upload has been suspended. Will update scheduling later in approximately ms", startTime);
                this.getNetworkReceiver().unregister();
                this.requireInitialized(this.rawEventsProcessor);
                this.rawEventsProcessor.cancel();
                return;
            }
            // After the suspension has passed, the time is cleared, so the check is skipped next
            // time.
            this.lastDispatchTime = 0L;
        }

        if (this.appContext.isEnabled() && this.isUploadReady()) {
            long now = this.getClock().currentTimeMillis();
            this.getAppSettings();
            // Negative configured values are clamped to 0 here and for every interval below.
            long dispatchInterval = Math.max(0L, ((Long) Constants.UPLOAD_INTERVAL.get(null)).longValue());
            MeasurementDatabase cfg = this.database;
            this.requireInitialized(cfg);
            boolean hasRealtimeData = cfg.hasRealtimeEvents();
            if (!hasRealtimeData) {
                cfg = this.database;
                this.requireInitialized(cfg);
                hasRealtimeData = cfg.hasRealtimeRecords();
            }

            ConfigFlag windowParam;
            if (hasRealtimeData) {
                String debugAppId = this.getAppSettings().getDebugAppId();
                // ".none." counts as no debug app, so the realtime interval is used instead.
                if (!TextUtils.isEmpty(debugAppId) && !".none.".equals(debugAppId)) {
                    this.getAppSettings();
                    windowParam = Constants.DEBUG_UPLOAD_INTERVAL;
                } else {
                    this.getAppSettings();
                    windowParam = Constants.REALTIME_UPLOAD_INTERVAL;
                }
            } else {
                this.getAppSettings();
                windowParam = Constants.UPLOAD_WINDOW_INTERVAL;
            }

            long retryInterval = Math.max(0L, ((Long) windowParam.get(null)).longValue());
            long lastUploadAttempt = this.appsManager.lastUploadAttemptTime.get();
            long lastConfigFailure = this.appsManager.lastConfigFailureTime.get();
            cfg = this.database;
            this.requireInitialized(cfg);
            long lastEventTime = cfg.getLastEventTimestamp();
            cfg = this.database;
            this.requireInitialized(cfg);
            // The newest of the last event time and the last queued time. A value of 0 means there
            // is no data and no upload time is computed.
            long maxTimestamp = Math.max(lastEventTime, cfg.getLastQueuedTimestamp());

            long nextUploadTime = 0L;
            if (maxTimestamp != 0L) {
                // A timestamp in the future is reflected back into the past, so the results are
                // never later than now. For example, now = 1000 and a timestamp of 1200 give 800.
                long uploadAfter = now - Math.abs(maxTimestamp - now);
                long uploadAfter2 = now - Math.abs(lastUploadAttempt - now);
                long uploadAfter3 = now - Math.abs(lastConfigFailure - now);
                nextUploadTime = uploadAfter + dispatchInterval;
                long backoffTime = Math.max(uploadAfter2, uploadAfter3);
                // Realtime data is retried from the earlier of the last data time and the last
                // attempt or failure, instead of waiting the full dispatch interval.
                if (hasRealtimeData && backoffTime > 0L) {
                    nextUploadTime = Math.min(uploadAfter, backoffTime) + retryInterval;
                }

                MeasurementPayloadHelper helper = this.dbHelper;
                this.requireInitialized(helper);
                // The retry interval since the last attempt or failure must pass before the next
                // upload.
                if (!helper.hasIntervalElapsed(backoffTime, retryInterval)) {
                    nextUploadTime = backoffTime + retryInterval;
                }

                // Exponential backoff after a failed config fetch; gives up once the retry limit is reached.
                if (uploadAfter3 != 0L && uploadAfter3 >= uploadAfter) {
                    int count = 0;
                    while (true) {
                        this.getAppSettings();
                        // Retries are capped at the configured maximum and never more than 20.
                        // Reaching the cap sets the time to 0, so no upload is scheduled.
                        if (count >= Math.min(20, Math.max(0, ((Integer) Constants.MAX_UPLOAD_RETRIES.get(null)).intValue()))) {
                            nextUploadTime = 0L;
                            break;
                        }
                        this.getAppSettings();
                        // Each retry adds the retry time doubled per step. With a retry time R,
                        // the offsets are R, 2R, 4R and so on, until the time passes the last
                        // config failure.
                        nextUploadTime += Math.max(0L, ((Long) Constants.UPLOAD_RETRY_TIME.get(null)).longValue()) * (1L << count);
                        if (nextUploadTime > uploadAfter3) {
                            break;
                        }
                        count++;
                    }
                }
            }

            if (nextUploadTime != 0L) {
                NetworkConnectivityChecker connectivity = this.connectivityChecker;
                this.requireInitialized(connectivity);
                if (connectivity.isNetworkConnected()) {
                    long lastFailTime = this.appsManager.lastServerErrorTime.get();
                    this.getAppSettings();
                    long serverBackoff = Math.max(0L, ((Long) Constants.SERVER_ERROR_BACKOFF.get(null)).longValue());
                    MeasurementPayloadHelper helper = this.dbHelper;
                    this.requireInitialized(helper);
                    // Within the server-error backoff, the upload waits at least until the backoff
                    // ends.
                    long uploadTime = !helper.hasIntervalElapsed(lastFailTime, serverBackoff)
                            ? Math.max(nextUploadTime, lastFailTime + serverBackoff)
                            : nextUploadTime;

                    this.getNetworkReceiver().unregister();
                    long delay = uploadTime - this.getClock().currentTimeMillis();
                    // A time already past is replaced by the minimum delay, and the attempt time
                    // is recorded for the next backoff calculation.
                    if (delay <= 0L) {
                        this.getAppSettings();
                        delay = Math.max(0L, ((Long) Constants.MINIMUM_UPLOAD_DELAY.get(null)).longValue());
                        this.appsManager.lastUploadAttemptTime.set(this.getClock().currentTimeMillis());
                    }
                    this.getLogger().getVerboseLogger().log("Upload scheduled in approximately ms", delay);

                    UploadScheduler schedule = this.rawEventsProcessor;
                    this.requireInitialized(schedule);
                    schedule.schedule(delay);
                    return;
                } else {
                    this.getLogger().getVerboseLogger().log("No network");
                    // Without a network, the receiver is registered so connectivity changes can
                    // reschedule, and any pending job is cancelled.
                    this.getNetworkReceiver().register();
                    this.requireInitialized(this.rawEventsProcessor);
                    this.rawEventsProcessor.cancel();
                    return;
                }
            } else {
                this.getLogger().getVerboseLogger().log("Next upload time is 0");
                this.getNetworkReceiver().unregister();
                this.requireInitialized(this.rawEventsProcessor);
                this.rawEventsProcessor.cancel();
                return;
            }

        }
        this.getLogger().getVerboseLogger().log(
                "Nothing to upload or uploading impossible"
        );
        // With uploads disabled or nothing queued, both the receiver and the scheduled job are
        // removed.
        this.getNetworkReceiver().unregister();
        this.requireInitialized(this.rawEventsProcessor);
        this.rawEventsProcessor.cancel();
    }
}
