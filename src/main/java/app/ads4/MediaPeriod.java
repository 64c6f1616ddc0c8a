/*
 * Extends Seekable with media period operations: reading track groups, selecting tracks with
 * arrays of TrackChoice and SampleReader, seeking with settings, discarding buffered data, reading
 * discontinuities, reporting buffered and next-load positions, and rethrowing prepare errors.
 */
package app.ads4;

import java.io.IOException;

public interface MediaPeriod extends Seekable {
    void discardBuffer(PeriodCallback periodCallback, long j10);

    @Override
    long getBufferedPositionUs();

    @Override
    long getNextLoadPositionUs();

    TrackGroupArray getTrackGroups();

    void maybeThrowPrepareError() throws IOException;

    long readDiscontinuity();

    long seekToUs(long j10);

    long selectTracks(TrackChoice[] trackChoices, boolean[] zArr, SampleReader[] sampleReaders, boolean[] zArr2, long j10);

    long seekUs(long j10, SeekSettings seekSettings);

    @Override
    boolean accept(TimeScale timeScale);

    @Override // app.ads4.Seekable
    boolean isClosed();

    @Override // app.ads4.Seekable
    void seek(long j10);

    void setPlaybackState(long j10, boolean z10);
}
