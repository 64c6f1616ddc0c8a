/*
 * Callback pair that implementers use to receive start and stop events.
 */
package app.ads2;

public interface LifecycleListener {

    void onStart();

    void onStop();

}
