/*
 * Holds a timestamp, a flag and a count as one immutable value.
 */
package app.ads4;

public final class TimedFlags {
    public final long timestamp;
    public final boolean flag;
    public final int count;

    public TimedFlags(final long timestamp, final boolean flag, final int count) {
        this.timestamp = timestamp;
        this.flag = flag;
        this.count = count;
    }
}
