/*
 * Brings a lifecycle callback up to its owner's current state by replaying the callbacks in
 * lifecycle order.
 */
package app.connection;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleCallbackRunner implements Runnable {

    public final LifecycleFragment owner;
    public final LifecycleCallback callback;
    public final String key;

    public LifecycleCallbackRunner(LifecycleFragment owner, LifecycleCallback callback, String key) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
    }

    /**
     * Reads the owner's state again before each step. Example: state 3 calls onCreate with the
     * bundle stored under key (or null when the owner has no bundle), then onStart and onResume.
     * State 5 also calls onStop and onDestroy.
     */
    @Override
    public final void run() {
        if (LifecycleFragment.getState(this.owner) > 0) {
            callback.onCreate(LifecycleFragment.getBundle(this.owner) != null ? LifecycleFragment.getBundle(this.owner).getBundle(this.key) : null);
        }

        if (LifecycleFragment.getState(this.owner) >= 2) {
            callback.onStart();
        }

        if (LifecycleFragment.getState(this.owner) >= 3) {
            callback.onResume();
        }

        if (LifecycleFragment.getState(this.owner) >= 4) {
            callback.onStop();
        }

        if (LifecycleFragment.getState(this.owner) >= 5) {
            callback.onDestroy();
        }

    }
}
