/*
 * Supplies the default number of events per batch through ValueSupplier; the shared INSTANCE reads
 * DefaultBatchSizes again on each get call.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class EventsPerBatchSupplier implements ValueSupplier {
    public static final EventsPerBatchSupplier INSTANCE = new EventsPerBatchSupplier();

    @Override // app.measurement.ValueSupplier
    public final Object get() {
        List list = MeasurementConstants.FLAG_LIST;
        return DefaultBatchSizes.eventsPerBatch();
    }
}
