/*
 * Wraps the measurement SharedPreferences: onStart2 opens the file, records the first open and
 * builds the health monitor, and every accessor then goes through getPreferences, which requires
 * that start to have run. Typed preference fields map named keys with defaults, consent and the
 * measurement-enabled switch are read and written directly, and the advertising ID is fetched on
 * demand and cached in memory until an expiry time.
 */
package app.measurement;

import android.content.SharedPreferences;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import api.client.Preconditions2;
import app.analytics.MainThreadCheck;

public final class PreferencesStore extends DeferredInitializer {
   public static final Pair EMPTY_PAIR = new Pair<>("", 0L);
   public String advertisingId;
   public final LongPreference appInstallTime = new LongPreference(this, "app_install_time", 0L);
   public final BooleanPreference appBackgrounded = new BooleanPreference(this, "app_backgrounded", false);
   public final CachedPreference appInstanceId = new CachedPreference(this, "app_instance_id", null);
   public final BooleanPreference allowRemoteDynamite = new BooleanPreference(this, "allow_remote_dynamite", false);
   /**
    * Compared against app.getClock().now(); the in-memory advertisingId is reused only while now
    * is below this value.
    */
   public long advertisingIdExpiry;
   public final LongPreference deepLinkRetrievalAttempts = new LongPreference(this, "deep_link_retrieval_attempts", 0L);
   public HealthMonitorPreference healthMonitor;
   public final BooleanPreference deepLinkRetrievalComplete = new BooleanPreference(this, "deep_link_retrieval_complete", false);
   public final LongPreference sessionId = new LongPreference(this, "session_id", 0L);
   public boolean limitAdTracking;
   public boolean hasBeenOpened;
   public SharedPreferences preferences;
   public final CachedPreference deferredAttributionCache = new CachedPreference(this, "deferred_attribution_cache", null);
   public final CachedPreference firebaseFeatureRollouts = new CachedPreference(this, "firebase_feature_rollouts", null);
   public final LongPreference lastPauseTime = new LongPreference(this, "last_pause_time", 0L);
   public final CachedPreference nonPersonalizedAds = new CachedPreference(this, "non_personalized_ads", null);
   public final LongPreference firstOpenTime = new LongPreference(this, "first_open_time", 0L);
   /**
    * Used with lastPauseTime by isSessionExpired.
    */
   public final LongPreference sessionTimeout = new LongPreference(this, "session_timeout", 1800000L);
   public final BundlePreference defaultEventParameters = new BundlePreference(this, "default_event_parameters", null);
   public final LongPreference deferredAttributionCacheTimestamp = new LongPreference(this, "deferred_attribution_cache_timestamp", 0L);
   public final BooleanPreference startNewSession = new BooleanPreference(this, "start_new_session", true);

   public PreferencesStore(AppConfigProvider appConfigProvider) {
      super(appConfigProvider);
   }

   public final ConsentSettings getConsentSettings() {
      this.checkInitialized();
      // When nothing is stored, the literal default string and source 100 are parsed instead.
      return ConsentSettings.StringToConsentSettings(this.getPreferences().getString("consent_settings", (String)"G1"), this.getPreferences().getInt("consent_source", 100));
   }

   /**
    * The preferences field is assigned only in onStart2, so calls before it fail the null check.
    */
   public final SharedPreferences getPreferences() {
      this.checkInitialized();
      this.checkStorageVersion();
      Preconditions2.checkNotNull(this.preferences);
      return this.preferences;
   }

   /**
    * When the ad-storage consent check flag is on and ad storage isn't granted, it returns an
    * empty id with false and leaves the cache untouched.
    */
   public final Pair getAdvertisingIdPair(String appId) {
      this.checkInitialized();
      MainThreadCheck.verify();
      if (((MeasurementComponent) this).app.getConfig().isEnabled((String)null, MeasurementConstants.AD_STORAGE_CONSENT_CHECK) && !this.getConsentSettings().isGranted(ConsentType.AD_STORAGE)) {
         return new Pair<>("", Boolean.FALSE);
      }
      long now = ((MeasurementComponent) this).app.getClock().now();
      String cachedId = this.advertisingId;
      if (cachedId != null && now < this.advertisingIdExpiry) {
         return new Pair<>(cachedId, this.limitAdTracking);
      }
      // Expiry is set before the fetch, so a failed fetch is cached as an empty id too; with now
      // 10,000 and cache time 5,000, calls up to 14,999 reuse the result.
      this.advertisingIdExpiry = now + ((MeasurementComponent) this).app.getConfig().getLong(appId, MeasurementConstants.AD_ID_CACHE_TIME);
      AdvertisingIdClient.setShouldSkipGmsCoreVersionCheck(true);
      try {
         AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(((MeasurementComponent) this).app.getContext());
         // Cleared first so a null id from the client is stored as empty instead of keeping the
         // previous one.
         this.advertisingId = "";
         String id = info.getId();
         if (id != null) {
            this.advertisingId = id;
         }
         // On an exception this line is skipped, so limitAdTracking keeps its previous value.
         this.limitAdTracking = info.isLimitAdTrackingEnabled();
      } catch (Exception e) {
         ((MeasurementComponent) this).app.getLogger().warning().logValue("Unable to get advertising id", e);
         this.advertisingId = "";
      }
      AdvertisingIdClient.setShouldSkipGmsCoreVersionCheck(false);
      return new Pair<>(this.advertisingId, this.limitAdTracking);
   }

   @Override
   public final void onStart2() {
      // Mode 0 is the platform's private mode.
      SharedPreferences prefs = ((MeasurementComponent) this).app.getContext().getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
      this.preferences = prefs;
      boolean opened = prefs.getBoolean("has_been_opened", false);
      // Captured before the flag is written, so it's false only on the first start of a fresh
      // install.
      this.hasBeenOpened = opened;
      if (!opened) {
         SharedPreferences.Editor editor = this.preferences.edit();
         editor.putBoolean("has_been_opened", true);
         editor.apply();
      }

      ((MeasurementComponent) this).app.getConfig();
      // The sample limit from config is clamped to at least 0.
      long maxValue = Math.max(0L, (Long)MeasurementConstants.HEALTH_MONITOR_SAMPLE.get((Object)null));
      this.healthMonitor = new HealthMonitorPreference(this, "health_monitor", maxValue, null);
   }

   @Override
   public final boolean shouldSkipInit() {
      return true;
   }

   public final void setDeferredAnalyticsCollection(boolean deferred) {
      this.checkInitialized();
      ((MeasurementComponent) this).app.getLogger().verbose().logValue("App measurement setting deferred collection", deferred);
      SharedPreferences.Editor editor = this.getPreferences().edit();
      editor.putBoolean("deferred_analytics_collection", deferred);
      editor.apply();
   }

   public final Boolean getMeasurementEnabled() {
      this.checkInitialized();
      // Returns null when the key is absent, so an unset switch can be told apart from an explicit
      // false.
      return !this.getPreferences().contains("measurement_enabled") ? null : this.getPreferences().getBoolean("measurement_enabled", true);
   }

   public final void setMeasurementEnabled(Boolean enabled) {
      this.checkInitialized();
      SharedPreferences.Editor editor = this.getPreferences().edit();
      if (enabled != null) {
         editor.putBoolean("measurement_enabled", enabled);
      } else {
         // A null argument removes the key, putting the switch back to the unset state that
         // getMeasurementEnabled reports as null.
         editor.remove("measurement_enabled");
      }

      editor.apply();
   }

   public final boolean isConsentSourceAllowed(int source) {
      // The stored source defaults to 100 when none has been saved.
      return ConsentSettings.canOverride(source, this.getPreferences().getInt("consent_source", 100));
   }

   public final boolean hasDeferredAnalyticsCollection() {
      // Reads the field directly, skipping the init checks, so before onStart2 it returns false.
      SharedPreferences prefs = this.preferences;
      if (prefs == null) {
         return false;
      } else {
         return prefs.contains("deferred_analytics_collection");
      }
   }

   public final boolean isSessionExpired(long timestamp) {
      // With lastPauseTime 1,000,000 and a timeout of 1,800,000, timestamp 2,800,001 is expired
      // but 2,800,000 is not.
      return timestamp - this.sessionTimeout.get() > this.lastPauseTime.get();
   }
}
