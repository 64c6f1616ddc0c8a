/*
 * Binds one track index to a shared TrackSampleSource. Every SampleReader call is forwarded to
 * that source with the index added as the first argument, so several streams can share one source.
 */
package app.ads4;

import java.io.IOException;

public final class SampleStream implements SampleReader {
    public final TrackSampleSource sampleQueue;
    public final int trackIndex;

    public SampleStream(TrackSampleSource trackSampleSource, int i10) {
        this.sampleQueue = trackSampleSource;
        this.trackIndex = i10;
    }

    /**
     * Static accessor that gives other code the index this stream was created with.
     */
    public static int getTrackIndex(SampleStream sampleStream) {
        return sampleStream.trackIndex;
    }

    @Override // app.ads4.SampleReader
    public final int skipData(long j10) {
        return this.sampleQueue.skipData(this.trackIndex, j10);
    }

    @Override // app.ads4.SampleReader
    public final boolean isReady() {
        return this.sampleQueue.isReady(this.trackIndex);
    }

    @Override // app.ads4.SampleReader
    public final int readData(FormatBox formatBox, SampleBuffer sampleBuffer, int i10) {
        // The int result, and whatever is written into formatBox and sampleBuffer, come entirely
        // from the source for this track.
        return this.sampleQueue.readData(this.trackIndex, formatBox, sampleBuffer, i10);
    }

    @Override // app.ads4.SampleReader
    public final void maybeThrowError() throws IOException {
        this.sampleQueue.maybeThrowError(this.trackIndex);
    }
}
