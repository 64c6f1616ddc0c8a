/*
 * Holds a timeline, an index and a position value, all fixed at construction.
 */
package app.ads4;

public final class PositionSnapshot {
    public final Timeline timeline;
    public final int index;
    public final long positionUs;

    public PositionSnapshot(Timeline timeline, int index, long positionUs) {
        this.timeline = timeline;
        this.index = index;
        this.positionUs = positionUs;
    }
}
