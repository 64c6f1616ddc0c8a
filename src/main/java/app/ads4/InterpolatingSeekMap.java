/*
 * Estimates seek positions by assuming byte position grows linearly with time between the range's
 * start and end positions, and reports the range's total units, converted to microseconds, as the
 * duration.
 */
package app.ads4;

import java.math.BigInteger;

public final class InterpolatingSeekMap implements SeekMap {
    public final TimeRange source;

    public InterpolatingSeekMap(TimeRange timeRange, SeekParameters seekParameters) {
        this.source = timeRange;
    }

    @Override // app.ads4.SeekMap
    public final long getDurationUs() {
        TimeRange timeRange = this.source;
        return TimeRange.getConverter(timeRange).unitsToTimeUs(TimeRange.getTotalUnits(timeRange));
    }

    @Override // app.ads4.SeekMap
    public final SeekPoints getSeekPoints(long timeUs) {
        TimeRange timeRange = this.source;
        long targetUnits = TimeRange.getConverter(timeRange).timeUsToUnits(timeUs);
        long startPosition = TimeRange.getStartPosition(timeRange);
        BigInteger target = BigInteger.valueOf(targetUnits);
        TimeRange timeRange2 = this.source;
        // Linear interpolation between start and end positions, computed without overflow.
        long estimate = startPosition + target.multiply(BigInteger.valueOf(TimeRange.getEndPosition(timeRange2) - TimeRange.getStartPosition(timeRange2))).divide(BigInteger.valueOf(TimeRange.getTotalUnits(this.source))).longValue();
        TimeRange timeRange3 = this.source;
        // The estimate is moved 30000 earlier and clamped to [start, end - 1]: start 1000, end
        // 101000, 1000 units and target 500 give 51000, then 21000. A total of zero units makes
        // BigInteger.divide throw ArithmeticException.
        long max = Math.max(TimeRange.getStartPosition(timeRange3), Math.min(estimate + -30000L, TimeRange.getEndPosition(timeRange3) + -1L));
        SeekPoint seekPoint = new SeekPoint(timeUs, max);
        // Both points are the same, so no bracketing pair is offered.
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override // app.ads4.SeekMap
    public final boolean isSeekable() {
        return true;
    }
}
