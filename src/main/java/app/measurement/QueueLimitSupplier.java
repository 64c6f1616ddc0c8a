/*
 * Supplies the queue limit from BatchLimits through ValueSupplier; the shared INSTANCE reads it
 * anew on each get call.
 */
package app.measurement;

import java.util.List;

import app.analytics.BatchLimits;

public final class QueueLimitSupplier implements ValueSupplier {
    public static final QueueLimitSupplier INSTANCE = new QueueLimitSupplier();

    @Override // app.measurement.ValueSupplier
    public final Object get() {
        List list = MeasurementConstants.FLAG_LIST;
        return BatchLimits.queueLimit();
    }
}
