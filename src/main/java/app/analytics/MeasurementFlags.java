/*
 * Provides measurement settings as flags with built-in defaults. A static initializer builds one
 * FlagFactory from a single content URI and creates all 41 flags, 36 long and 5 string, each under
 * a dotted key. The static final fields are assigned there exactly once, on first use of the
 * class. Each of the 38 accessor methods reads one flag with get() and casts the result. The class
 * keeps no copy of its own, so each call asks the flag again.
 */
package app.analytics;

public final class MeasurementFlags implements MeasurementFlagAccessor {
    /**
     * This static final field is assigned in the initializer below; reading any field of this
     * class runs that initializer first, which creates all flags at once.
     */
    public static final PhenotypeFlag adIdCacheTimeFlag;
    public static final PhenotypeFlag appUninstalledAdIdCacheTimeFlag;
    public static final PhenotypeFlag maxBundlesPerIterationFlag;
    public static final PhenotypeFlag configCacheTimeFlag;
    public static final PhenotypeFlag logTagFlag;
    public static final PhenotypeFlag configUrlAuthorityFlag;
    public static final PhenotypeFlag configUrlSchemeFlag;
    public static final PhenotypeFlag debugUploadIntervalFlag;
    public static final PhenotypeFlag maxCurrencyTrackedFlag;
    public static final PhenotypeFlag maxStoredEventsPerAppFlag;
    public static final PhenotypeFlag maxExperimentIdsFlag;
    public static final PhenotypeFlag audienceFilterResultMaxCountFlag;
    public static final PhenotypeFlag maxItemScopedCustomParametersFlag;
    public static final PhenotypeFlag alarmManagerMinimumIntervalFlag;
    public static final PhenotypeFlag minimumUploadDelayFlag;
    public static final PhenotypeFlag monitoringSamplePeriodFlag;
    public static final PhenotypeFlag realtimeUploadIntervalFlag;
    public static final PhenotypeFlag refreshBlacklistedConfigIntervalFlag;
    public static final PhenotypeFlag configCacheTimeServiceFlag;
    public static final PhenotypeFlag serviceIdleDisconnectFlag;
    public static final PhenotypeFlag logTagServiceFlag;
    public static final PhenotypeFlag staleDataDeletionIntervalFlag;
    public static final PhenotypeFlag attributionCacheTtlFlag;
    public static final PhenotypeFlag appInstanceIdTtlFlag;
    public static final PhenotypeFlag backoffPeriodFlag;
    public static final PhenotypeFlag initialUploadDelayFlag;
    public static final PhenotypeFlag uploadIntervalFlag;
    public static final PhenotypeFlag maxBundleSizeFlag;
    public static final PhenotypeFlag maxBundlesFlag;
    public static final PhenotypeFlag maxConversionsPerDayFlag;
    public static final PhenotypeFlag maxErrorEventsPerDayFlag;
    public static final PhenotypeFlag maxEventsPerBundleFlag;
    public static final PhenotypeFlag maxEventsPerDayFlag;
    public static final PhenotypeFlag maxPublicEventsPerDayFlag;
    public static final PhenotypeFlag maxQueueTimeFlag;
    public static final PhenotypeFlag maxRealtimeEventsPerDayFlag;
    public static final PhenotypeFlag maxBatchSizeFlag;
    public static final PhenotypeFlag retryCountFlag;
    public static final PhenotypeFlag retryTimeFlag;
    public static final PhenotypeFlag uploadUrlFlag;
    public static final PhenotypeFlag uploadWindowIntervalFlag;

    static {
        // Every flag in this class comes from this one factory, so all keys are resolved against
        // the same content URI.
        FlagFactory factory = new FlagFactory(PhenotypeUris.getContentUri("com.google.android.gms.measurement")).build();
        adIdCacheTimeFlag = factory.createLongFlag("measurement.ad_id_cache_time", 10000L);
        // The default 3600000 is 360 times the 10000 default of the plain ad id cache time above.
        // The same 3600000 is also the default for the service config cache time, the upload
        // interval and the upload window interval.
        appUninstalledAdIdCacheTimeFlag = factory.createLongFlag("measurement.app_uninstalled_additional_ad_id_cache_time", 3600000L);
        maxBundlesPerIterationFlag = factory.createLongFlag("measurement.max_bundles_per_iteration", 100L);
        // 86400000 is 24 × 3600000. The monitoring sample period and the stale data deletion
        // interval reuse it, and the variant at measurement.config.cache_time.service defaults to
        // 1/24 of it.
        configCacheTimeFlag = factory.createLongFlag("measurement.config.cache_time", 86400000L);
        // Besides the three URL-related flags, the log tag flags are the only string flags. The
        // service variant below uses this same key plus ".service".
        logTagFlag = factory.createStringFlag("measurement.log_tag", "FA");
        // The scheme and authority defaults match the scheme and host of the
        // measurement.upload.url default, so the config and upload endpoints agree unless a flag
        // supplies a different value.
        configUrlAuthorityFlag = factory.createStringFlag("measurement.config.url_authority", "app-measurement.com");
        configUrlSchemeFlag = factory.createStringFlag("measurement.config.url_scheme", "https");
        debugUploadIntervalFlag = factory.createLongFlag("measurement.upload.debug_upload_interval", 1000L);
        maxCurrencyTrackedFlag = factory.createLongFlag("measurement.lifetimevalue.max_currency_tracked", 4L);
        maxStoredEventsPerAppFlag = factory.createLongFlag("measurement.store.max_stored_events_per_app", 100000L);
        maxExperimentIdsFlag = factory.createLongFlag("measurement.experiment.max_ids", 50L);
        audienceFilterResultMaxCountFlag = factory.createLongFlag("measurement.audience.filter_result_max_count", 200L);
        maxItemScopedCustomParametersFlag = factory.createLongFlag("measurement.upload.max_item_scoped_custom_parameters", 27L);
        alarmManagerMinimumIntervalFlag = factory.createLongFlag("measurement.alarm_manager.minimum_interval", 60000L);
        minimumUploadDelayFlag = factory.createLongFlag("measurement.upload.minimum_delay", 500L);
        // The key says millis, so this default of 86400000 is 24 hours.
        monitoringSamplePeriodFlag = factory.createLongFlag("measurement.monitoring.sample_period_millis", 86400000L);
        realtimeUploadIntervalFlag = factory.createLongFlag("measurement.upload.realtime_upload_interval", 10000L);
        // 604800000 is 7 × 86400000, and the attribution cache TTL reuses it.
        refreshBlacklistedConfigIntervalFlag = factory.createLongFlag("measurement.upload.refresh_blacklisted_config_interval", 604800000L);
        configCacheTimeServiceFlag = factory.createLongFlag("measurement.config.cache_time.service", 3600000L);
        // Going by the key's millis suffix, the 5000 default is five seconds.
        serviceIdleDisconnectFlag = factory.createLongFlag("measurement.service_client.idle_disconnect_millis", 5000L);
        logTagServiceFlag = factory.createStringFlag("measurement.log_tag.service", "FA-SVC");
        staleDataDeletionIntervalFlag = factory.createLongFlag("measurement.upload.stale_data_deletion_interval", 86400000L);
        attributionCacheTtlFlag = factory.createLongFlag("measurement.sdk.attribution.cache.ttl", 604800000L);
        // 7200000 is 2 × 3600000, and the 43200000 backoff default below is half of 86400000.
        appInstanceIdTtlFlag = factory.createLongFlag("measurement.redaction.app_instance_id.ttl", 7200000L);
        backoffPeriodFlag = factory.createLongFlag("measurement.upload.backoff_period", 43200000L);
        initialUploadDelayFlag = factory.createLongFlag("measurement.upload.initial_upload_delay_time", 15000L);
        uploadIntervalFlag = factory.createLongFlag("measurement.upload.interval", 3600000L);
        // 65536 is 2^16. It is also the default of measurement.upload.max_batch_size, but the two
        // are separate keys whose values can differ.
        maxBundleSizeFlag = factory.createLongFlag("measurement.upload.max_bundle_size", 65536L);
        // This has the same default, 100, as max_bundles_per_iteration, but it is a separate key,
        // read by getMaxBundles.
        maxBundlesFlag = factory.createLongFlag("measurement.upload.max_bundles", 100L);
        maxConversionsPerDayFlag = factory.createLongFlag("measurement.upload.max_conversions_per_day", 500L);
        maxErrorEventsPerDayFlag = factory.createLongFlag("measurement.upload.max_error_events_per_day", 1000L);
        maxEventsPerBundleFlag = factory.createLongFlag("measurement.upload.max_events_per_bundle", 1000L);
        maxEventsPerDayFlag = factory.createLongFlag("measurement.upload.max_events_per_day", 100000L);
        maxPublicEventsPerDayFlag = factory.createLongFlag("measurement.upload.max_public_events_per_day", 50000L);
        // 2419200000 is 28 × 86400000 and exceeds Integer.MAX_VALUE (2147483647), so it must stay
        // a long literal with the L suffix.
        maxQueueTimeFlag = factory.createLongFlag("measurement.upload.max_queue_time", 2419200000L);
        // This realtime cap of 10 is far below the 100000 default for all events per day.
        maxRealtimeEventsPerDayFlag = factory.createLongFlag("measurement.upload.max_realtime_events_per_day", 10L);
        maxBatchSizeFlag = factory.createLongFlag("measurement.upload.max_batch_size", 65536L);
        retryCountFlag = factory.createLongFlag("measurement.upload.retry_count", 6L);
        // 1800000 is half of 3600000; retry_count above defaults to 6.
        retryTimeFlag = factory.createLongFlag("measurement.upload.retry_time", 1800000L);
        uploadUrlFlag = factory.createStringFlag("measurement.upload.url", "https://app-measurement.com/a");
        uploadWindowIntervalFlag = factory.createLongFlag("measurement.upload.window_interval", 3600000L);
    }

    /**
     * Casting the flag's value to long unboxes it as a Long, so a null or differently typed value
     * fails here with NullPointerException or ClassCastException. Every long accessor below works
     * the same way.
     */
    @Override
    public final long getAdIdCacheTime() {
        return (long) adIdCacheTimeFlag.get();
    }

    @Override
    public final long getAppUninstalledAdIdCacheTime() {
        return (long) appUninstalledAdIdCacheTimeFlag.get();
    }

    /**
     * Reads max_bundles_per_iteration, not measurement.upload.max_bundles, which getMaxBundles
     * reads.
     */
    @Override
    public final long getMaxBundlesPerIteration() {
        return (long) maxBundlesPerIterationFlag.get();
    }

    @Override
    public final long getMaxBundleSize() {
        // Reads max_bundle_size; getMaxBatchSize reads a different key that has the same 65536
        // default.
        return (long) maxBundleSizeFlag.get();
    }

    @Override
    public final long getMaxQueueTime() {
        // The 2419200000 default returned here could not fit in an int, so callers must keep it as
        // a long.
        return (long) maxQueueTimeFlag.get();
    }

    @Override
    public final long getMaxCurrencyTracked() {
        return (long) maxCurrencyTrackedFlag.get();
    }

    @Override
    public final long getMonitoringSamplePeriod() {
        return (long) monitoringSamplePeriodFlag.get();
    }

    @Override
    public final long getMaxConversionsPerDay() {
        return (long) maxConversionsPerDayFlag.get();
    }

    @Override
    public final long getBackoffPeriod() {
        return (long) backoffPeriodFlag.get();
    }

    @Override
    public final long getAppInstanceIdTtl() {
        return (long) appInstanceIdTtlFlag.get();
    }

    @Override
    public final long getMaxEventsPerBundle() {
        return (long) maxEventsPerBundleFlag.get();
    }

    @Override
    public final long getRefreshBlacklistedConfigInterval() {
        return (long) refreshBlacklistedConfigIntervalFlag.get();
    }

    @Override
    public final long getMaxEventsPerDay() {
        return (long) maxEventsPerDayFlag.get();
    }

    @Override
    public final long getAttributionCacheTtl() {
        return (long) attributionCacheTtlFlag.get();
    }

    @Override
    public final long getServiceIdleDisconnectMillis() {
        return (long) serviceIdleDisconnectFlag.get();
    }

    @Override
    public final long getMaxBatchSize() {
        return (long) maxBatchSizeFlag.get();
    }

    @Override
    public final long getMaxPublicEventsPerDay() {
        return (long) maxPublicEventsPerDayFlag.get();
    }

    @Override
    public final long getInitialUploadDelay() {
        return (long) initialUploadDelayFlag.get();
    }

    @Override
    public final long getUploadInterval() {
        return (long) uploadIntervalFlag.get();
    }

    @Override
    public final long getAlarmManagerMinimumInterval() {
        return (long) alarmManagerMinimumIntervalFlag.get();
    }

    @Override
    public final long getRetryCount() {
        // Reads the retry_count flag (default 6), while getRetryTime reads retry_time (default
        // 1800000).
        return (long) retryCountFlag.get();
    }

    @Override
    public final long getMaxExperimentIds() {
        return (long) maxExperimentIdsFlag.get();
    }

    @Override
    public final long getConfigCacheTime() {
        // Reads measurement.config.cache_time, not the .service variant, which this accessor
        // interface does not expose.
        return (long) configCacheTimeFlag.get();
    }

    @Override
    public final long getMaxErrorEventsPerDay() {
        return (long) maxErrorEventsPerDayFlag.get();
    }

    @Override
    public final long getMinimumUploadDelay() {
        return (long) minimumUploadDelayFlag.get();
    }

    @Override
    public final long getMaxItemScopedCustomParameters() {
        return (long) maxItemScopedCustomParametersFlag.get();
    }

    @Override
    public final String getUploadUrl() {
        // The String accessors cast instead of unboxing, so a null flag value passes through as
        // null, while a non-String value throws ClassCastException. getConfigUrlScheme and
        // getConfigUrlAuthority work the same way.
        return (String) uploadUrlFlag.get();
    }

    @Override
    public final String getConfigUrlScheme() {
        return (String) configUrlSchemeFlag.get();
    }

    @Override
    public final long getStaleDataDeletionInterval() {
        return (long) staleDataDeletionIntervalFlag.get();
    }

    @Override
    public final long getAudienceFilterResultMaxCount() {
        return (long) audienceFilterResultMaxCountFlag.get();
    }

    @Override
    public final long getMaxBundles() {
        // Reads measurement.upload.max_bundles; see getMaxBundlesPerIteration for the other
        // bundle-count key.
        return (long) maxBundlesFlag.get();
    }

    @Override
    public final long getMaxStoredEventsPerApp() {
        return (long) maxStoredEventsPerAppFlag.get();
    }

    @Override
    public final long getDebugUploadInterval() {
        // The debug default of 1000 is a tenth of the 10000 default for the realtime upload
        // interval.
        return (long) debugUploadIntervalFlag.get();
    }

    @Override
    public final long getMaxRealtimeEventsPerDay() {
        return (long) maxRealtimeEventsPerDayFlag.get();
    }

    @Override
    public final long getRealtimeUploadInterval() {
        return (long) realtimeUploadIntervalFlag.get();
    }

    @Override
    public final String getConfigUrlAuthority() {
        return (String) configUrlAuthorityFlag.get();
    }

    @Override
    public final long getRetryTime() {
        return (long) retryTimeFlag.get();
    }

    @Override
    public final long getUploadWindowInterval() {
        // Reads measurement.upload.window_interval, whose default of 3600000 equals the default
        // behind getUploadInterval.
        return (long) uploadWindowIntervalFlag.get();
    }
}
