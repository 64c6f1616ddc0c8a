/*
 * Records started and destroyed state from notifyStart, notifyStop and notifyDestroy, and forwards
 * each call to the listeners. Listeners are held in a weak-keyed set, so it does not keep them
 * alive. addListener replays the current state to the new listener at once.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.util.CollectionUtils;

public class LifecycleListenerManager implements ListenerManager {

    public boolean isStarted;
    public boolean isDestroyed;

    public final Set<LifecycleListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void notifyStop() {
        isStarted = false;
        for (LifecycleListener lifecycleListener : CollectionUtils.snapshot(listeners)) {
            lifecycleListener.onStop();
        }
    }


    /**
     * Leaves isStarted as it was, so addListener must check isDestroyed first.
     */
    public void notifyDestroy() {
        isDestroyed = true;
        for (LifecycleListener lifecycle : CollectionUtils.snapshot(listeners)) {
            lifecycle.onDestroy();
        }
    }

    public void notifyStart() {
        isStarted = true;
        for (LifecycleListener lifecycleListener : CollectionUtils.snapshot(listeners)) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);

        // Destroyed wins over started: after notifyStart then notifyDestroy both flags are true,
        // and a new listener gets only onDestroy. A listener added before any notify call gets
        // onStop.
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }

    }
}
