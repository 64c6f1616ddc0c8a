/*
 * Polls an AudioTrack for timestamps and extends its frame position into a growing 64-bit position
 * by counting backward jumps as wraps. Call update to refresh; getPosition and getNanoTime
 * (nanoTime divided by 1000) reflect the last successful update.
 */
package app.ads4;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

public final class AudioTimestampTracker {
    public final AudioTrack track;
    public final AudioTimestamp timestamp;
    public long lastFramePosition;
    public long wrapCount;
    public long position;

    public AudioTimestampTracker(AudioTrack audioTrack) {
        this.track = audioTrack;
        this.timestamp = new AudioTimestamp();
    }

    public final long getPosition() {
        return position;
    }

    public final long getNanoTime() {
        return timestamp.nanoTime / 1000;
    }

    public final boolean update() {
        boolean timestamp = track.getTimestamp(this.timestamp);
        if (timestamp) {
            long framePosition = this.timestamp.framePosition;
            // Each drop counts as one wrap of 2^32; for example last 4294967290 then 5 gives
            // wrapCount 1 and position 5 + 4294967296 = 4294967301.
            if (lastFramePosition > framePosition) {
                wrapCount++;
            }
            lastFramePosition = framePosition;
            position = framePosition + (wrapCount << 32);
        }
        return timestamp;
    }

}
