/*
 * Contract for a position over long values: reporting position and end, detecting the end,
 * seeking, and accepting a TimeScale.
 */
package app.ads4;

public abstract interface Seekable {
    public abstract long getPosition();

    public abstract long getEndPosition();

    public abstract boolean readAtEnd();

    public abstract void seek(long j);

    public abstract boolean accept(TimeScale timeScale);
}
