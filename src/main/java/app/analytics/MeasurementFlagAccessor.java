/*
 * Declares read access to measurement settings through 38 methods: 35 return long limits,
 * intervals or counts, and 3 return strings for the upload URL and the config URL scheme and
 * authority. MeasurementFlags implements each method by reading one flag.
 */
package app.analytics;

public interface MeasurementFlagAccessor {
  long getAdIdCacheTime();

  long getAppUninstalledAdIdCacheTime();

  long getMaxBundlesPerIteration();

  long getMaxBundleSize();

  long getMaxQueueTime();

  long getMaxCurrencyTracked();

  long getMonitoringSamplePeriod();

  long getMaxConversionsPerDay();

  long getBackoffPeriod();

  long getAppInstanceIdTtl();

  long getMaxEventsPerBundle();

  long getRefreshBlacklistedConfigInterval();

  long getMaxEventsPerDay();

  long getAttributionCacheTtl();

  long getServiceIdleDisconnectMillis();

  long getMaxBatchSize();

  long getMaxPublicEventsPerDay();

  long getInitialUploadDelay();

  long getUploadInterval();

  long getAlarmManagerMinimumInterval();

  long getRetryCount();

  long getMaxExperimentIds();

  long getConfigCacheTime();

  long getMaxErrorEventsPerDay();

  long getMinimumUploadDelay();

  long getMaxItemScopedCustomParameters();

  /**
   * Returns a whole URL string, unlike the scheme and authority accessors, which return parts of
   * one.
   */
  String getUploadUrl();

  String getConfigUrlScheme();

  long getStaleDataDeletionInterval();

  long getAudienceFilterResultMaxCount();

  long getMaxBundles();

  long getMaxStoredEventsPerApp();

  long getDebugUploadInterval();

  long getMaxRealtimeEventsPerDay();

  long getRealtimeUploadInterval();

  String getConfigUrlAuthority();

  long getRetryTime();

  long getUploadWindowInterval();
}
