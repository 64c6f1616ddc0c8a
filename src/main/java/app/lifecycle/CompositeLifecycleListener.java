package app.lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import app.target.Target;
import app.util.CollectionUtils;

/**
 * Allows adding multiple listeners for lifecycle callbacks and notifies them of events in the
 * lifecycle.
 */
public final class CompositeLifecycleListener implements LifecycleListener {

    /**
     * Targets are held weakly, so this set does not keep them alive. A target not referenced
     * elsewhere can drop out without removeListener.
     */
    public final Set<Target<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    @Override
    public void onStart() {
        for (Target<?> listener : CollectionUtils.snapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> listener : CollectionUtils.snapshot(listeners)) {
            listener.onStop();
        }
    }


    /**
     * Adds a listener to be notified of lifecycle events.
     *
     * @param listener The listener to add.
     */
    public void addListener(Target<?> listener) {
        // Unlike LifecycleListenerManager, adding does not replay the current state, so the target
        // waits for the next event. Adding the same target twice keeps one entry.
        listeners.add(listener);
    }

    /**
     * Removes a given listener.
     *
     * @param listener The listener to remove.
     * @see #addListener(Target)
     */
    public void removeListener(Target<?> listener) {
        listeners.remove(listener);
    }

    /**
     * Removes all listeners from the composite listener.
     */
    public void clear() {
        // Removed targets receive no onStop or onDestroy.
        listeners.clear();
    }

    @Override
    public void onDestroy() {
        for (Target<?> listener : CollectionUtils.snapshot(listeners)) {
            listener.onDestroy();
        }
    }

    /**
     * Returns a snapshot of the current listeners.
     */
    public List<Target<?>> getListeners() {
        return CollectionUtils.snapshot(listeners);
    }
}
