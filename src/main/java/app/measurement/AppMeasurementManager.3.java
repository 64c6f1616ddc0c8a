package app.measurement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import api.client.Preconditions;
import app.analytics.ConfigFlags;
import app.analytics.EventBatch;
import app.analytics.EventBatchBuilder;
import app.analytics.EventBundle;
import app.analytics.MessageBuilder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Central coordinator for the measurement pipeline.
 *
 * <p>Ties together storage, upload scheduling, config fetching and consent management.
 */
public final class AppMeasurementManager implements ManagedService {
  public static volatile AppMeasurementManager instance;
  public final NetworkConnectivityChecker eventLogger;
  public MeasurementDatabase database;
  public ConsentSettingsHelper appsManager;
  public final MeasurementPayloadHelper dbHelper;
  public final ServiceRuntime connectivityMonitor;
  public long lastFireTime;
  public final AppConfigProvider appContext;
  public final Map consentCache;
  public boolean initialized;
  public List pendingEvents;
  public List deferredItems;
  public int backoffCount;
  public boolean dataReady;
  public long lastCheckTime;

  public final void uploadEvents() {
    // Upload state (pendingEvents, lastCheckTime, dataReady) is only touched on the executor
    // thread, so this must run there.
    this.getExecutor().assertOnThread();
    this.checkInitialized();
    this.dataReady = true;

    try {
      this.appContext.ensureFetched();
      Boolean wifiSetting = this.appContext.getSettings().isServiceEnabled();
      // A null setting means the service choice is still undecided; nothing is uploaded until it
      // is known.
      if (wifiSetting == null) {
        this.getLogger().getWarnLogger()
           .log("Upload data called on the client side before use of service was decided");
        return;
      }

      if (wifiSetting.booleanValue()) {
        this.getLogger().getErrorLogger()
           .log("Upload called in the client side when service should be used");
        return;
      }

      // A pending scheduled fire time means an upload is already scheduled, so this call only
      // reschedules.
      if (this.lastFireTime > 0L) {
        this.scheduleUpload();
        return;
      }

      this.getExecutor().assertOnThread();
      // Non-null pendingEvents means an earlier upload is still in flight; its row ids are held
      // until the result arrives.
      if (this.pendingEvents != null) {
        this.getLogger().getVerboseLogger().log("Uploading requested multiple times");
        return;
      }

      NetworkConnectivityChecker connectivityChecker = this.eventLogger;
      requireInitialized(connectivityChecker);
      if (!connectivityChecker.isNetworkConnected()) {
        this.getLogger().getVerboseLogger()
           .log("Network not connected, ignoring upload request");
        this.scheduleUpload();
        return;
      }

      long currentTimeMillis = this.getClock().millis();
      AppConfig appConfig = this.getAppSettings();
      ConfigKey batchLimitKey = MeasurementConstants.MAX_BATCH_PASSES;
      String packageName = null;
      // Pass limit comes from global config, hence the null package name.
      int maxBatchCount = appConfig.getIntConfig(packageName, batchLimitKey);
      this.getAppSettings();
      long recentWindow = AppConfig.getRecentWindow();
      long recentWindowStartTime = currentTimeMillis - recentWindow;

      // Raw events are bundled up to maxBatchCount passes; a pass returning false means nothing
      // more to process, so the loop stops early.
      for (int batchCounter = 0; batchCounter < maxBatchCount; ++batchCounter) {
         boolean isBatchSuccess = this.processBundle(packageName, recentWindowStartTime);
         if (!isBatchSuccess) {
            break;
         }
      }

      long lastUploadAttempt = this.appsManager.uploadTracker.millis();
      // Zero means no upload has been attempted yet, so no elapsed time is logged.
      if (lastUploadAttempt != 0L) {
         this.getLogger().getDebugLogger().logValue(
            "Uploading events. Elapsed time since last upload attempt (ms)",
            Math.abs(currentTimeMillis - lastUploadAttempt));
      }

      MeasurementDatabase db = this.database;
      requireInitialized(db);
      String appId = db.getFirstPendingAppId();
      boolean appIdEmpty = TextUtils.isEmpty(appId);
      if (appIdEmpty) {
         // Nothing queued for upload: refresh an expired config of an app with pending events instead.
         this.lastCheckTime = -1L;
         MeasurementDatabase database2 = this.database;
         requireInitialized(database2);
         this.getAppSettings();
         long recentWindow1 = AppConfig.getRecentWindow();
         long window = currentTimeMillis - recentWindow1;
         database2.verifyReady();
         database2.verifyStarted();
         String expiredAppId = null;
         Cursor expiredCursor = null;

         try {
            SQLiteDatabase sqliteDatabase1 = database2.getWritableDatabase();
            // Picks one app with raw events whose config is older than the recent window,
            // preferring the oldest failed fetch time.
            String sql = "select app_id from apps where app_id in (select distinct app_id from raw_events) and config_fetched_time < ? order by failed_config_fetch_time limit 1;";
            String[] selectionArgs = new String[]{String.valueOf(window)};
            expiredCursor = sqliteDatabase1.rawQuery(sql, selectionArgs);
            if (expiredCursor.moveToFirst()) {
               expiredAppId = expiredCursor.getString(0);
            } else {
               database2.app.getLogger().getVerboseLogger()
                  .log("No expired configs for apps with pending events");
            }
         } catch (SQLiteException sqlQuery) {
            database2.app.getLogger().getErrorLogger().logValue("Error selecting expired configs", sqlQuery);
         } finally {
            if (expiredCursor != null) {
               expiredCursor.close();
            }
         }

         if (!TextUtils.isEmpty(expiredAppId)) {
            MeasurementDatabase database3 = this.database;
            requireInitialized(database3);
            AppInfo appInfo = database3.getAppInfo(expiredAppId);
            if (appInfo != null) {
               this.fetchConfig(appInfo);
            }
         }
      } else {
         // Set only when the previous pass found nothing queued; records the current newest raw
         // event row id, or -1 if the table is empty or the query fails.
         if (this.lastCheckTime == -1L) {
            MeasurementDatabase rawEventsDb = this.database;
            requireInitialized(rawEventsDb);
            long newestRowId = -1L;
            Cursor rowCursor = null;

            try {
               rowCursor = rawEventsDb.getWritableDatabase()
                  .rawQuery("select rowid from raw_events order by rowid desc limit 1;", null);
               if (rowCursor.moveToFirst()) {
                  newestRowId = rowCursor.getLong(0);
               }
            } catch (SQLiteException e) {
               rawEventsDb.app.getLogger().getErrorLogger().logValue("Error querying raw events", e);
            } finally {
               if (rowCursor != null) {
                  rowCursor.close();
               }
            }

            this.lastCheckTime = newestRowId;
         }

         int bundleLimit = this.getAppSettings().getIntConfig(appId, MeasurementConstants.MAX_BUNDLES_PER_UPLOAD);
         int maxBundleSize = this.getAppSettings().getIntConfig(appId, MeasurementConstants.MAX_BATCH_SIZE);
         // Negative configured sizes become 0 and then fail the check below, as does a zero bundle
         // limit.
         int maxApiBatchSize = Math.max(0, maxBundleSize);
         MeasurementDatabase storage = this.database;
         requireInitialized(storage);
         storage.verifyReady();
         storage.verifyStarted();
         Preconditions.checkArgument(bundleLimit > 0);
         Preconditions.checkArgument(maxApiBatchSize > 0);
         Preconditions.checkNotEmpty(appId);
         List apiBatch;
         Cursor cursorDb = null;

         try {
            SQLiteDatabase sqliteDatabase7 = storage.getWritableDatabase();
            String[] columns = new String[]{"rowid", "data", "retry_count"};
            String selection = "app_id=?";
            String[] selectionArgs = new String[]{appId};
            // Oldest bundles first by rowid, at most bundleLimit rows.
            cursorDb = sqliteDatabase7.query("queue", columns, selection, selectionArgs, null, null, "rowid", String.valueOf(bundleLimit));
            if (cursorDb.moveToFirst()) {
               apiBatch = new ArrayList();
               int sizeLimit = 0;

               do {
                  long rowId = cursorDb.getLong(0);

                  try {
                     byte[] data = cursorDb.getBlob(1);
                     MeasurementPayloadHelper payloadHelper = storage.manager.dbHelper;
                     requireInitialized(payloadHelper);

                     byte[] unzipped;
                     try {
                        ByteArrayInputStream in = new ByteArrayInputStream(data);
                        GZIPInputStream gzinputstream = new GZIPInputStream(in);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];

                        while (true) {
                           // A read of 0 or -1 ends the loop; both streams are closed only on this
                           // path, and the IOException path leaves them for garbage collection.
                           int read = gzinputstream.read(buffer);
                           if (read <= 0) {
                              gzinputstream.close();
                              in.close();
                              unzipped = out.toByteArray();
                              break;
                           }

                           out.write(buffer, 0, read);
                        }
                     } catch (IOException e) {
                        payloadHelper.app.getLogger().getErrorLogger().logValue("Failed to ungzip content", e);
                        // Rethrown so the outer catch logs the unzip failure and skips this row
                        // without adding it to the batch.
                        throw e;
                     }

                     // Stop once the next bundle would push a non-empty batch over the size limit.
                     if (!apiBatch.isEmpty() && unzipped.length + sizeLimit > maxApiBatchSize) {
                        break;
                     }

                     MessageBuilder reader;
                     try {
                        reader = (MessageBuilder) MeasurementPayloadHelper.mergeFrom(EventBundle.newBuilder(), unzipped);
                     } catch (IOException e) {
                        storage.app.getLogger().getErrorLogger()
                           .logWithCause("Failed to merge queued bundle. appId",
                              MeasurementLogger.wrapSensitive(appId), e);
                        // A bundle that fails to parse is skipped but still counts against
                        // nothing: sizeLimit is not increased, and its row id is not collected for
                        // this upload.
                        continue;
                     }

                     if (!cursorDb.isNull(2)) {
                        // A non-null retry_count column overrides the bundle version.
                        reader.setVersion(cursorDb.getInt(2));
                     }

                     sizeLimit += unzipped.length;
                     apiBatch.add(Pair.create((EventBundle) reader.build(), Long.valueOf(rowId)));
                  } catch (IOException e) {
                     storage.app.getLogger().getErrorLogger()
                        .logWithCause("Failed to unzip queued bundle. appId",
                           MeasurementLogger.wrapSensitive(appId), e);
                  }
               } while (cursorDb.moveToNext() && sizeLimit <= maxApiBatchSize);
            } else {
               apiBatch = Collections.emptyList();
            }
         } catch (SQLiteException error) {
            storage.app.getLogger().getErrorLogger()
               .logWithCause("Error querying bundles. appId", MeasurementLogger.wrapSensitive(appId), error);
            apiBatch = Collections.emptyList();
         } finally {
            if (cursorDb != null) {
               cursorDb.close();
            }
         }

         if (!apiBatch.isEmpty()) {
            // With ad storage granted, only bundles sharing the first non-empty origin go into one upload.
            if (this.loadConsent(appId).isGranted(ConsentType.AD_STORAGE)) {
               String origin = null;
               Iterator bundleIterator = apiBatch.iterator();

               while (bundleIterator.hasNext()) {
                  EventBundle eventBundle = (EventBundle) ((Pair) bundleIterator.next()).first;
                  if (!eventBundle.getOrigin().isEmpty()) {
                     origin = eventBundle.getOrigin();
                     break;
                  }
               }

               if (origin != null) {
                  for (int bundleIndex = 0; bundleIndex < apiBatch.size(); ++bundleIndex) {
                     EventBundle eventBundle = (EventBundle) ((Pair) apiBatch.get(bundleIndex)).first;
                     if (!eventBundle.getOrigin().isEmpty() && !eventBundle.getOrigin().equals(origin)) {
                        // subList is a view of apiBatch, so apiBatch is not modified after this
                        // point.
                        apiBatch = apiBatch.subList(0, bundleIndex);
                        break;
                     }
                  }
               }
            }

            EventBatchBuilder batchBuilder = EventBatch.newBuilder();
            int bundleCount = apiBatch.size();
            List rowIds = new ArrayList(apiBatch.size());
            // Delegate extras require both the per-app setting and ad storage consent.
            boolean delegateAllowed = this.getAppSettings().isDelegateEnabled(appId) && this.loadConsent(appId).isGranted(ConsentType.AD_STORAGE);
            boolean adStorageGranted = this.loadConsent(appId).isGranted(ConsentType.AD_STORAGE);
            boolean analyticsGranted = this.loadConsent(appId).isGranted(ConsentType.ANALYTICS_STORAGE);
            ConfigFlags.resetFlag();
            boolean keepSummaries = this.getAppSettings().getBooleanConfig(appId, MeasurementConstants.ENABLE_SUMMARIES);

            for (int bundleIndex = 0; bundleIndex < bundleCount; ++bundleIndex) {
               MessageBuilder bundleBuilder = (MessageBuilder) ((EventBundle) ((Pair) apiBatch.get(bundleIndex)).first).toBuilder();
               rowIds.add((Long) ((Pair) apiBatch.get(bundleIndex)).second);
               this.getAppSettings().refreshConfig();
               // Fixed capacity value set on every bundle in this upload.
               bundleBuilder.setCapacity(79000L);
               // Every bundle in the batch is stamped with the same time taken at the start of the
               // upload.
               bundleBuilder.setBudget(currentTimeMillis);
               this.appContext.ensureFetched();
               bundleBuilder.setEnabled(false);
               if (!delegateAllowed) {
                  bundleBuilder.clearExtras();
               }

               if (!adStorageGranted) {
                  bundleBuilder.clearEntries();
                  bundleBuilder.clearTags();
               }

               if (!analyticsGranted) {
                  bundleBuilder.clearTargets();
               }

               // Filters run after consent clearing and before summaries are dropped, so the hash
               // below covers the final bundle content.
               this.applyFilters(appId, bundleBuilder);
               if (!keepSummaries) {
                  bundleBuilder.clearSummaries();
               }

               if (this.getAppSettings().getBooleanConfig(appId, MeasurementConstants.ENABLE_BUNDLE_HASH)) {
                  // The checksum is computed from the bundle as it stands at this point, so any
                  // field set later would not be covered by it.
                  byte[] bundleBytes = ((EventBundle) bundleBuilder.build()).toByteArray();
                  MeasurementPayloadHelper msgHelper = this.dbHelper;
                  requireInitialized(msgHelper);
                  bundleBuilder.setStartTime(msgHelper.computeChecksum(bundleBytes));
               }

               batchBuilder.addEvent(bundleBuilder);
            }

            String batchDump;
            // Priority 2 is Log.VERBOSE; the batch text is built only when verbose logging is
            // enabled, because it converts the whole batch.
            if (Log.isLoggable(this.getLogger().getTag(), 2)) {
               MeasurementPayloadHelper dumpHelper = this.dbHelper;
               requireInitialized(dumpHelper);
               batchDump = dumpHelper.batchToString((EventBatch) batchBuilder.build());
            } else {
               batchDump = null;
            }

            requireInitialized(this.dbHelper);
            byte[] payload = ((EventBatch) batchBuilder.build()).toByteArray();
            EventData uploadTarget = this.connectivityMonitor.getEventData(appId);

            try {
               // rowIds has one entry per bundle and apiBatch is non-empty here, so this holds
               // unless the origin cut produced an empty sublist.
               Preconditions.checkArgument(!rowIds.isEmpty());
               // pendingEvents also serves as the in-flight marker checked near the start of
               // uploadEvents; a second upload keeps the first row id list.
               if (this.pendingEvents != null) {
                  this.getLogger().getErrorLogger().log("Set uploading progress before finishing the previous upload");
               } else {
                  this.pendingEvents = new ArrayList(rowIds);
               }

               this.appsManager.uploadAttemptTracker.set(currentTimeMillis);
               // bundleCount can be 0 after the origin cut, in which case "?" is logged instead.
               String uploadAppId = bundleCount > 0 ? batchBuilder.getEvent(0).getAppId() : "?";
               this.getLogger().getVerboseLogger().logFormatted("Uploading data. app, uncompressed size, data", uploadAppId, payload.length, batchDump);
               this.initialized = true;
               NetworkConnectivityChecker uploader = this.eventLogger;
               requireInitialized(uploader);
               URL uploadUrl = new URL(uploadTarget.getName());
               Map params = uploadTarget.getParams();
               ResultForwarder resultForwarder = new ResultForwarder(this, appId);
               uploader.verifyReady();
               uploader.verifyStarted();
               Preconditions.checkNotNull(uploadUrl);
               Preconditions.checkNotNull(payload);
               Preconditions.checkNotNull(resultForwarder);
               // The network request runs asynchronously on the executor; ResultForwarder carries
               // the appId so the result can be matched to this upload.
               uploader.app.getExecutor().execute(new ConfigFetchTask(uploader, appId, uploadUrl, payload, params, resultForwarder));
            } catch (MalformedURLException e) {
               this.getLogger().getErrorLogger().logWithCause("Failed to parse upload URL. Not uploading. appId", MeasurementLogger.wrapSensitive(appId), uploadTarget.getName());
            }
         }
      }

    } finally {
      // Always cleared, even on early return or exception, so a failed upload does not leave the
      // manager marked as busy.
      this.dataReady = false;
      this.stopUploadServices();
    }
  }

  public final void setConsent(String appId, ConsentSettings consent) {
    this.getExecutor().assertOnThread();
    this.checkInitialized();
    // The cache is updated before the database write, so it still holds the new consent if the
    // write fails.
    this.consentCache.put(appId, consent);
    MeasurementDatabase database = this.database;
    requireInitialized(database);
    Preconditions.checkNotNull(appId);
    Preconditions.checkNotNull(consent);
    database.verifyReady();
    database.verifyStarted();
    ContentValues values = new ContentValues();
    values.put("app_id", appId);
    values.put("consent_state", consent.toConsentString());

    try {
      SQLiteDatabase writableDatabase = database.getWritableDatabase();
      long insertWithOnConflict = writableDatabase
              .insertWithOnConflict("consent_settings", null, values, 5);
      // -1 signals an insert failure that did not throw; it is logged, and the cache keeps the new
      // value.
      if (insertWithOnConflict == -1L) {
        database.app.getLogger().getErrorLogger()
                .logValue("Failed to insert/update consent setting (got -1). appId", MeasurementLogger.wrapSensitive(appId));
      }
    } catch (SQLiteException e) {
      database.app.getLogger().getErrorLogger()
              .logWithCause("Error storing consent setting. appId, error", MeasurementLogger.wrapSensitive(appId), e);
    }
  }

}
