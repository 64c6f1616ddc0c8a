/*
 * Value object for one histogram bucket: its name, its half-open range from minBound to maxBound,
 * its share of all samples, and its raw count. Equality, hashing and the string form all use these
 * five fields.
 */
package app.ads3;

import com.google.android.gms.common.internal.Objects;

public final class HistogramBucket {

    public final int count;

    public final double maxBound;

    public final double minBound;

    public final double percent;

    public final String name;

    public HistogramBucket(String name, double minBound, double maxBound, double percent, int count) {
        this.name = name;
        this.minBound = minBound;
        this.maxBound = maxBound;
        this.percent = percent;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof HistogramBucket)) {
            return false;
        }
        HistogramBucket other = (HistogramBucket) obj;
        // Percent is compared with Double.compare, so a NaN percent still equals itself.
        // HistogramSnapshot produces such a value when no samples were recorded.
        return Objects.equal(this.name, other.name) && this.maxBound == other.maxBound && this.minBound == other.minBound && this.count == other.count && Double.compare(this.percent, other.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.name, Double.valueOf(this.maxBound), Double.valueOf(this.minBound), Double.valueOf(this.percent), Integer.valueOf(this.count));
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("name", this.name).add("minBound", this.minBound).add("maxBound", this.maxBound).add("percent", this.percent).add("count", this.count).toString();
    }
}
