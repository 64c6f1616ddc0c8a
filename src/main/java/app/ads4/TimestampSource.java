/*
 * Source of a long timestamp that holds one settable listener.
 */
package app.ads4;

public interface TimestampSource {
    void setListener(TimestampListener listener);

    long getTimestamp();

    TimestampListener getListener();
}
