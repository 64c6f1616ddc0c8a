/*
 * Immutable value of three fields copied from a builder, and toBuilder goes the other way so a
 * modified copy can be made. equals and hashCode both use all three fields.
 */
package app.ads4;

import java.util.Arrays;

public final class TimeScale {
    public final long durationUs;
    public final float rate;
    public final long offsetUs;

    /**
     * defaults is not read, and every value comes from the builder.
     */
    public TimeScale(TimeScaleBuilder builder, TimeScaleTag defaults) {
        this.durationUs = TimeScaleBuilder.getDurationUs(builder);
        this.rate = TimeScaleBuilder.getRate(builder);
        this.offsetUs = TimeScaleBuilder.getOffsetUs(builder);
    }

    public final TimeScaleBuilder toBuilder() {
        return new TimeScaleBuilder(this, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeScale)) {
            return false;
        }
        TimeScale spec = (TimeScale) obj;
        return this.durationUs == spec.durationUs && this.rate == spec.rate && this.offsetUs == spec.offsetUs;
    }

    @Override
    public final int hashCode() {
        // Boxes the fields in the same order that equals compares them.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.durationUs), Float.valueOf(this.rate), Long.valueOf(this.offsetUs)});
    }
}
