/*
 * Per-track record linking a source, a sink and a listener, with a mutable index. TrueHD audio
 * tracks also get a TrueHdExtra; other formats leave it null.
 */
package app.ads4;

public final class TrackState {
    public final TrackListener listener;
    public int index;
    public final TrackSource source;
    public final TrackSink sink;
    public final TrueHdExtra trueHdExtra;

    public TrackState(TrackSource source, TrackSink sink, TrackListener listener) {
        this.source = source;
        this.sink = sink;
        this.listener = listener;
        // With the literal first, a null mimeType gives null here instead of throwing.
        this.trueHdExtra = "audio/true-hd".equals(source.format.mimeType) ? new TrueHdExtra() : null;
    }
}
