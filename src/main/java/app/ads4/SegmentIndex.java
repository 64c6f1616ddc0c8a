/*
 * Seek map over equally sized segments. Segment k sits at position startTimeUs + k *
 * sampleDuration, and its time is floor(k * sampleRate * 1,000,000 / timescale). getSegments maps
 * a time to the segment at or before it and pairs that segment with the next one when the time
 * falls between them.
 */
package app.ads4;

import java.math.RoundingMode;

public final class SegmentIndex implements SeekMap {
    public final SegmentFormat format;
    public final int sampleRate;
    public final long startTimeUs;
    public final long segmentDurationUs;
    public final long durationUs;

    public SegmentIndex(SegmentFormat segmentFormat, int sampleRate, long startTimeUs, long endTimeUs) {
        this.format = segmentFormat;
        this.sampleRate = sampleRate;
        this.startTimeUs = startTimeUs;
        // Used below as the segment count; for example, start 1000, end 5000 and sampleDuration
        // 400 give 10. A zero sampleDuration throws ArithmeticException.
        this.segmentDurationUs = (endTimeUs - startTimeUs) / segmentFormat.sampleDuration;
        this.durationUs = segmentTimeUs(this.segmentDurationUs);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final SeekPoints getSegments(long time) {
        // The index is clamped to [0, count - 1]; for example, with timescale 1000 and sampleRate
        // 1, time 3,500 maps to 1000 * 3500 / 1,000,000 = 3.
        long segmentIndex = Math.max(0L, Math.min(format.timescale * time / ((long) sampleRate * 1000000L), this.segmentDurationUs - 1));
        long timeUs = segmentTimeUs(segmentIndex);
        SeekPoint seekPoints = new SeekPoint(
                timeUs,
                startTimeUs + segmentIndex * (long) format.sampleDuration);

        // Returns a single point when the segment time is not earlier than the request or there is
        // no later segment; otherwise, continuing the example, 3,500 yields points at 3,000 and
        // 4,000.
        if (timeUs >= time || segmentIndex == this.segmentDurationUs - 1) {
            return new SeekPoints(seekPoints, seekPoints);
        }

        segmentIndex++;

        SeekPoint secondPoint = new SeekPoint(
                segmentTimeUs(segmentIndex),
                startTimeUs + segmentIndex * (long) format.sampleDuration);

        return new SeekPoints(seekPoints, secondPoint);
    }

    public final long segmentTimeUs(long segmentIndex) {
        return Util.scaleLong(segmentIndex * (long) sampleRate, 1000000L, (long) format.timescale, RoundingMode.FLOOR);
    }
}
