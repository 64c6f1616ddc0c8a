package app.lifecycle;

/**
 * Listens for lifecycle events.
 */

public interface LifecycleListener {


    /**
     * Receive a {@link #onStop()} event.
     */
    public void onStop();

    /**
     * Receive a {@link #onDestroy()} event.
     */
    public void onDestroy();

    /**
     * Receive a {@link #onStart()} event.
     */
    public void onStart();
}
