/*
 * Seek map backed by a stream's seek table: a time becomes a sample number, is searched in the
 * table, and yields one or two bracketing seek points.
 */
package app.ads4;

public final class SeekMapImpl implements SeekMap {
    public final StreamMetadata timeline;
    public final long startTimeUs;

    public SeekMapImpl(StreamMetadata table, long durationUs) {
        this.timeline = table;
        this.startTimeUs = durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return this.timeline.getDurationUs();
    }

    public final SeekPoint makeSeekPoint(long sampleNumber, long offset) {
        // Sample number becomes microseconds at the stream's rate, e.g. sample 88200 at 44100 Hz
        // is 2,000,000 us; the byte position adds the stored base to the table offset.
        return new SeekPoint((sampleNumber * 1000000) / this.timeline.sampleRate, this.startTimeUs + offset);
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        Assertions.checkNotNull(this.timeline.seekTable);
        StreamMetadata metadata = this.timeline;
        SeekPointTable table = metadata.seekTable;
        long[] sampleNumbers = table.sampleNumbers;
        // An index of -1 is mapped below to sample 0 at offset 0.
        int index = Constants.binarySearch(sampleNumbers, metadata.getSampleNumber(timeUs), true, false);
        SeekPoint seekPoint = makeSeekPoint(index == -1 ? 0L : sampleNumbers[index], index != -1 ? table.offsets[index] : 0L);
        // An exact hit or the last entry has no later point, so both ends are the same.
        if (seekPoint.timeUs == timeUs || index == sampleNumbers.length - 1) {
            return new SeekPoints(seekPoint, seekPoint);
        }
        int next = index + 1;
        return new SeekPoints(seekPoint, makeSeekPoint(sampleNumbers[next], table.offsets[next]));
    }
}
