/*
 * A feature provider that always reports itself enabled and reads tracking from a cached boolean
 * phenotype flag whose default is true.
 */
package app.analytics;

public final class MeasurementFeatures implements FeatureProvider {
    public static final PhenotypeFlag FEATURE_TRACKING = new FlagFactory(PhenotypeUris.getContentUri("com.google.android.gms.measurement")).enableCaching().build().booleanFlag("measurement.gmscore_feature_tracking", true);

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isTrackingEnabled() {
        return (Boolean) FEATURE_TRACKING.get();
    }
}
