/*
 * Mutable holder for one long timestamp field that starts at zero.
 */
package app.ads4;

public final class TimestampHolder {
    public long timestampMs = 0;
}
