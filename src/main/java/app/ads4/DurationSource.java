/*
 * Delegates to the wrapped SeekMap through ForwardingSeekMap, but reports the duration from
 * ExtractorPeriod's static getDuration for the stored period.
 */
package app.ads4;

public final class DurationSource extends ForwardingSeekMap {
    public final ExtractorPeriod provider;

    public DurationSource(ExtractorPeriod extractorPeriod, SeekMap seekMap) {
        super(seekMap);
        this.provider = extractorPeriod;
    }

    @Override
    public final long getDurationUs() {
        return ExtractorPeriod.getDuration(this.provider);
    }
}
