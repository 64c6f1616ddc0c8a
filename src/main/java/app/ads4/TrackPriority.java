/*
 * Orders tracks for selection by two flags. compareFalseFirst puts false before true, so a
 * supported track sorts after an unsupported one. Only on a tie does selection flag bit 1 decide,
 * with the flagged track sorting after the unflagged one.
 */
package app.ads4;

public final class TrackPriority implements Comparable {
    public final boolean isDefaultTrack;
    public final boolean isEnabledTrack;

    public TrackPriority(TrackFormat trackFormat, int i) {
        this.isDefaultTrack = (trackFormat.selectionFlags & 1) == 1;
        this.isEnabledTrack = TrackSelectorUtil.isSupported(i, false);
    }

    @Override
    public final int compareTo(Object obj) {
        return compareTrack((TrackPriority) obj);
    }

    public final int compareTrack(TrackPriority trackPriority) {
        return CompareChain.start().compareFalseFirst(this.isEnabledTrack, trackPriority.isEnabledTrack).compareFalseFirst(this.isDefaultTrack, trackPriority.isDefaultTrack).result();
    }
}
