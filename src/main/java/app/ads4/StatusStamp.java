/*
 * Pairs a status code with a timestamp in milliseconds; codes 0 and 1 count as terminal.
 */
package app.ads4;

public final class StatusStamp {
    public final int code;
    public final long timestampMs;

    public StatusStamp(final int code, final long timestampMs, final StampSource stampSource) {
        this.code = code;
        this.timestampMs = timestampMs;
    }

    public static int getCode(final StatusStamp stamp) {
        return stamp.code;
    }

    public static long getTimestampMs(final StatusStamp stamp) {
        return stamp.timestampMs;
    }

    public final boolean isTerminal() {
        final int code = this.code;
        return code == 0 || code == 1;
    }
}
