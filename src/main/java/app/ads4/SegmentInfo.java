/*
 * Holder whose final fields group a segment's header, format, raw bytes, track array and track
 * count. The array and bytes are kept exactly as passed.
 */
package app.ads4;

public final class SegmentInfo {

    public final byte[] data;
    public final int trackCount;
    public final HeaderInfo header;
    public final TrackInfo[] tracks;
    public final FormatInfo format;

    public SegmentInfo(HeaderInfo header, FormatInfo format, byte[] data, TrackInfo[] tracks, int trackCount) {
        this.header = header;
        this.format = format;
        this.data = data;
        this.tracks = tracks;
        this.trackCount = trackCount;
    }
}
