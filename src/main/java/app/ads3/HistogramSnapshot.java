/*
 * Counts samples against the sorted buckets copied from a HistogramBuilder and reports each
 * bucket's count and share of all samples. The builder's lists are copied into new arrays, so
 * later changes to the builder do not reach this snapshot. addSample updates the counters in
 * place, and toBuckets turns the current counts into HistogramBucket values.
 */
package app.ads3;

import java.util.ArrayList;
import java.util.List;

public final class HistogramSnapshot {

    public final String[] names;

    public final double[] maxBounds;

    public final double[] minBounds;

    public final int[] counts;

    /**
     * Counts every sample, including those that fall in no bucket, so the shares can add up to
     * less than 1.
     */
    public int total;

    public HistogramSnapshot(HistogramBuilder builder, HistogramSnapshotTag tag) {
        int size = HistogramBuilder.getMaxBounds(builder).size();
        this.names = (String[]) HistogramBuilder.getNames(builder).toArray(new String[size]);
        this.maxBounds = toDoubleArray(HistogramBuilder.getMaxBounds(builder));
        this.minBounds = toDoubleArray(HistogramBuilder.getMinBounds(builder));
        this.counts = new int[size];
        this.total = 0;
    }

    public static final double[] toDoubleArray(List list) {
        int size = list.size();
        double[] values = new double[size];
        for (int i = 0; i < size; i++) {
            values[i] = ((Double) list.get(i)).doubleValue();
        }
        return values;
    }

    public final void addSample(double d) {
        this.total++;
        for (int i = 0; i < this.minBounds.length; i++) {
            double d2 = this.minBounds[i];
            // Ranges are half-open, so a sample equal to maxBound is not counted here. If buckets
            // overlap, each one counts the same sample.
            if (d2 <= d && d < this.maxBounds[i]) {
                int[] iArr = this.counts;
                iArr[i] = iArr[i] + 1;
            }
            // Buckets are sorted by minBound, so once the sample lies below a lower bound, no
            // later bucket can hold it. With [0,10) and [10,20), sample 5 is counted in the first
            // bucket and the loop returns at the second.
            if (d < d2) {
                return;
            }
        }
    }

    public final List toBuckets() {
        ArrayList arrayList = new ArrayList(this.names.length);
        int i = 0;
        while (i < this.names.length) {
            String str = this.names[i];
            double d = this.minBounds[i];
            double d2 = this.maxBounds[i];
            int i2 = this.counts[i];
            double d3 = (double) i2;
            double d4 = (double) this.total;
            Double.isNaN(d3);
            Double.isNaN(d4);
            // The share is count divided by total: 3 of 12 samples gives 0.25. With no samples it
            // is 0/0, which is NaN.
            arrayList.add(new HistogramBucket(str, d, d2, d3 / d4, i2));
            i++;
        }
        return arrayList;
    }
}
