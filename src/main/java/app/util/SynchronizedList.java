/*
 * Wraps an ArrayList whose add and remove calls lock on the list itself. getItems() hands out that
 * same list with no locking, so a reader that needs a consistent view synchronizes on it.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public final class SynchronizedList<T> {
    public final List<T> items = new ArrayList<>();

    public final List<T> getItems() {
        return this.items;
    }

    public final void add(T t) {
        synchronized (this.items) {
            getItems().add(t);
        }
    }

    public final void remove(T t) {
        synchronized (this.items) {
            getItems().remove(t);
        }
    }
}
