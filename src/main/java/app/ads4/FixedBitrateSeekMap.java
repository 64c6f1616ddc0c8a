/*
 * Configures a SeekerBase for a stream of known byte size and duration. It passes sizeBytes, 0,
 * sizeBytes + 1, 0 and durationUs, plus a SeekTimeConverter, a BitrateTracker built from frameRate
 * and source, and fixed constants.
 */
package app.ads4;

public final class FixedBitrateSeekMap extends SeekerBase {
    public FixedBitrateSeekMap(BitrateSource source, long sizeBytes, long durationUs, int frameRate, int unused) {
        super(
                new SeekTimeConverter(),
                new BitrateTracker(frameRate, source, 112800),
                sizeBytes,
                0L,
                sizeBytes + 1L,
                0L,
                durationUs,
                188L,
                940);
    }
}
