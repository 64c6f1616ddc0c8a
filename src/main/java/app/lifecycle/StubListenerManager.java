/*
 * ListenerManager that keeps no listeners: each added listener gets one immediate onStart, and
 * removal does nothing.
 */
package app.lifecycle;

public class StubListenerManager implements ListenerManager {
    @Override
    public void removeListener(LifecycleListener listener) {
        // Do nothing.
    }

    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }
}
