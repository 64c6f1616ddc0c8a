/*
 * Collects named buckets into three parallel lists that stay in matching order. build copies them
 * into a HistogramSnapshot, and the static getters expose the lists for that copy.
 */
package app.ads3;

import java.util.ArrayList;
import java.util.List;

public final class HistogramBuilder {

    public final List names = new ArrayList();

    public final List maxBounds = new ArrayList();

    public final List minBounds = new ArrayList();

    public static List getNames(HistogramBuilder builder) {
        return builder.names;
    }

    public static List getMaxBounds(HistogramBuilder builder) {
        return builder.maxBounds;
    }

    public static List getMinBounds(HistogramBuilder builder) {
        return builder.minBounds;
    }

    // Keeps buckets sorted by lower bound, then by upper bound.
    public final HistogramBuilder addBucket(String str, double d, double d2) {
        int i;
        int i2 = 0;
        while (true) {
            i = i2;
            if (i2 >= this.names.size()) {
                break;
            }
            double doubleValue = ((Double) this.minBounds.get(i2)).doubleValue();
            double doubleValue2 = ((Double) this.maxBounds.get(i2)).doubleValue();
            // Stops at the first bucket that sorts after the new one, so a bucket with equal
            // bounds goes after the existing ones. For example, adding (5,8) to [(0,10),(5,9)]
            // passes index 0 and stops at index 1 because 8 < 9, giving [(0,10),(5,8),(5,9)].
            if (d < doubleValue || (doubleValue == d && d2 < doubleValue2)) {
                break;
            }
            i2 = i + 1;
        }
        // All three lists are written at the same index so entry i stays aligned across them.
        this.names.add(i, str);
        this.minBounds.add(i, Double.valueOf(d));
        this.maxBounds.add(i, Double.valueOf(d2));
        return this;
    }

    public final HistogramSnapshot build() {
        return new HistogramSnapshot(this, null);
    }
}
