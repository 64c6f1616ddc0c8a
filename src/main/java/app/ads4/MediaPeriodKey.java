/*
 * Immutable key for a media period made of a UID, a window index, an ad group index, a position
 * and an ad index, with equality over all five fields. The shorter constructors fill in -1 for the
 * indexes they leave out.
 */
package app.ads4;

public final class MediaPeriodKey {
    public final Object periodUid;
    public final int windowIndex;
    public final int adGroupIndex;
    public final long positionUs;
    public final int adIndexInAdGroup;

    public MediaPeriodKey(Object periodUid, int windowSequenceNumber, int adGroupIndex, long positionUs) {
        // Leaves adIndexInAdGroup at -1.
        this(periodUid, windowSequenceNumber, adGroupIndex, positionUs, -1);
    }

    public MediaPeriodKey(Object periodUid, int windowSequenceNumber, int adGroupIndex, long positionUs, int adIndexInAdGroup) {
        this.periodUid = periodUid;
        this.windowIndex = windowSequenceNumber;
        this.adGroupIndex = adGroupIndex;
        this.positionUs = positionUs;
        this.adIndexInAdGroup = adIndexInAdGroup;
    }

    public MediaPeriodKey(Object periodUid, long positionUs) {
        this(periodUid, -1, -1, positionUs, -1);
    }

    public MediaPeriodKey(Object periodUid, long positionUs, int adIndexInAdGroup) {
        this(periodUid, -1, -1, positionUs, adIndexInAdGroup);
    }

    public final MediaPeriodKey copyWithPeriodUid(Object newPeriodUid) {
        // An equal UID returns this object unchanged; otherwise a new key keeps every other field.
        if (this.periodUid.equals(newPeriodUid)) {
            return this;
        }
        return new MediaPeriodKey(newPeriodUid, this.windowIndex, this.adGroupIndex, this.positionUs, this.adIndexInAdGroup);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaPeriodKey)) {
            return false;
        }
        MediaPeriodKey other = (MediaPeriodKey) obj;
        return this.periodUid.equals(other.periodUid) && this.windowIndex == other.windowIndex && this.adGroupIndex == other.adGroupIndex && this.positionUs == other.positionUs && this.adIndexInAdGroup == other.adIndexInAdGroup;
    }

    @Override
    public final int hashCode() {
        // Uses the 17/31 pattern, with positionUs cut to its low 32 bits; a UID hash of 1 with all
        // other fields 0 gives 528·31·31·31·31 = 487,619,088.
        return ((((((((this.periodUid.hashCode() + 527) * 31) + this.windowIndex) * 31) + this.adGroupIndex) * 31) + ((int) this.positionUs)) * 31) + this.adIndexInAdGroup;
    }

    public final boolean isAd() {
        // True whenever windowIndex is not -1; the constructors that take no window argument set
        // it to -1, so their keys give false.
        return this.windowIndex != -1;
    }
}
