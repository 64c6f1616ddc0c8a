/*
 * Declares callbacks for a start event, per-frame values and a stop event.
 */
package app.ads4;

public interface FrameListener {
    void onStart();
    void onFrame(int imgFormat, int frameSize, int status, int endFlags);
    void onStop();
}
