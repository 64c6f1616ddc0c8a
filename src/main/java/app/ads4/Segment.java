/*
 * Immutable record of an id, a label, and start and end times in milliseconds; no order between
 * the two times is enforced.
 */
package app.ads4;

public final class Segment {
    public final String id;
    public final String label;
    public final long startTimeMs;
    public final long endTimeMs;
    
    public Segment(String id, String label, long startTimeMs, long endTimeMs) {
        this.id = id;
        this.label = label;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
