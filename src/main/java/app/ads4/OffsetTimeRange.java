/*
 * Time range built from a stream header's bitrate and frame size; it reports -1 instead of a
 * duration and maps positions to times through the base class.
 */
package app.ads4;

public final class OffsetTimeRange extends TimeRangeBase implements TimeRangeOffset {
    public OffsetTimeRange(long length, long start, StreamHeader header, boolean allowSeeks) {
        super(length, start, header.bitrate, header.frameSize, false);
    }

    @Override
    public final long getDuration() {
        return -1L;
    }

    @Override
    public final long adjustOffset(long position) {
        return this.getTimeAt(position);
    }
}
