/*
 * Seek map spanning several sources. It is always seekable, has a fixed duration, and answers each
 * seek query with the earliest-starting seek points among the owner's maps.
 */
package app.ads4;

public final class MultiSourceSeekMap implements SeekMap {
    public final SeekMapGroup owner;
    public final long durationUs;

    public MultiSourceSeekMap(SeekMapGroup owner, long durationUs) {
        this.owner = owner;
        this.durationUs = durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        // Starts from the first map, so the owner needs at least one. With first times 5000, 3000
        // and 3000 the second map wins, because the strict comparison keeps the earlier map on
        // ties.
        SeekPoints earliestSeekPoints = SeekMapGroup.getSeekMaps(this.owner)[0].getSeekPoints(timeUs);
        for (int i = 1; i < SeekMapGroup.getSeekMaps(this.owner).length; i++) {
            SeekPoints seekPoints = SeekMapGroup.getSeekMaps(this.owner)[i].getSeekPoints(timeUs);
            if (seekPoints.first.timeUs < earliestSeekPoints.first.timeUs) {
                earliestSeekPoints = seekPoints;
            }
        }
        return earliestSeekPoints;
    }
}
