/*
 * Tracks one unit between reset and onSample to decide whether a sample is written to
 * SampleWriter. reset records the unit's type and timestamp. For type 182 only, consume looks for
 * the byte whose top two bits set nonReference. onSample writes the pending sample with its
 * duration and then moves lastTimestamp forward.
 */
package app.ads4;

public final class NalUnitParser {
    public final SampleWriter sampleWriter;

    public boolean readingRefIdc;
    public int nalType;
    public long pendingTimestamp;
    public long lastTimestamp;
    public boolean nonReference;
    public boolean keyFrame;
    /**
     * Counts bytes seen in earlier consume calls for this unit, so the target byte can be found
     * when the unit spans several buffers.
     */
    public int bytesRead;


    public NalUnitParser(final SampleWriter sampleWriter) {
        this.sampleWriter = sampleWriter;
    }

    public final void consume(final byte[] buf, final int off, final int len) {
        if (this.readingRefIdc) {
            // len is compared with an index and added as len - off, so it acts as an end position
            // in buf. With bytesRead 0 and off 4 the target is buf[5]; a value of 0x40 gives top
            // bits 1, so nonReference stays false.
            int i0 = off + 1 - this.bytesRead;
            if (i0 < len) {
                int h0 = (buf[i0] & 0xC0) >> 6;
                this.nonReference = h0 == 0;
                this.readingRefIdc = false;
                return;
            }
            // The target byte lies beyond this buffer, so the bytes seen are counted and the
            // search resumes on the next call.
            this.bytesRead = this.bytesRead + (len - off);
        }
    }

    public final void reset(final int nalType, final long timestamp) {
        this.nalType = nalType;
        this.nonReference = false;
        boolean flag;
        // Types 182 and 179 both count as key frames, but only 182 waits for the extra byte.
        if (nalType != 182 && nalType != 179) {
            flag = false;
        } else {
            flag = true;
        }
        this.keyFrame = flag;
        this.readingRefIdc = (nalType == 182);
        this.bytesRead = 0;
        this.pendingTimestamp = timestamp;
    }

    /**
     * With nalType -1, onSample writes nothing but still updates lastTimestamp.
     */
    public final void clear() {
        this.keyFrame = false;
        this.readingRefIdc = false;
        this.nonReference = false;
        this.nalType = -1;
    }
    public final void onSample(final long timestamp, final int headerLength, final boolean active) {
        if (this.nalType == 182 && active && this.keyFrame) {
            long tmpTimestamp = this.pendingTimestamp;
            if (tmpTimestamp != -9223372036854775807L) {
                // The duration is the gap since the last recorded timestamp, cast to int. A last
                // value of 1000 and a timestamp of 1400 give 400; gaps beyond the int range wrap.
                // Nothing is written when pendingTimestamp equals Long.MIN_VALUE + 1.
                long duration = timestamp - this.lastTimestamp;
                boolean flag = this.nonReference;
                this.sampleWriter.writeSample(tmpTimestamp, flag ? 1 : 0, (int) duration, headerLength, null);
            }
        }
        // Type 179 leaves lastTimestamp unchanged, so the next duration starts from the unit
        // before it.
        if (this.nalType != 179) {
            this.lastTimestamp = timestamp;
        }
    }
}
