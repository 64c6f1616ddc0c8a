/*
 * Runnable that brings one lifecycle callback up to its host's current stage by calling the
 * callback's lifecycle methods in order. The host state, the callback and the callback's key into
 * saved state are fixed at construction.
 */
package app.connection;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class ActionTemplate implements Runnable {

    public final FragmentLifecycleState state;

    public final LifecycleCallback callback;

    public final String key;

    public ActionTemplate(FragmentLifecycleState fragmentLifecycleState, LifecycleCallback lifecycleCallback, String str) {
        this.state = fragmentLifecycleState;
        this.callback = lifecycleCallback;
        this.key = str;
    }

    // Replays the lifecycle events the host has already gone through to the newly added callback.
    @Override
    public final void run() {
        // A stage above 0 means the host was created. The callback gets its own sub-bundle from
        // saved state under key, or null when no state was saved.
        if (FragmentLifecycleState.getState(this.state) > 0) {
            this.callback.onCreate(
                    FragmentLifecycleState.getSavedState(this.state) != null ?
                            FragmentLifecycleState.getSavedState(this.state).getBundle(this.key) :
                            null);
        }
        // The checks add up, so a host at stage 3 yields onCreate, onStart and onResume, in that
        // order.
        if (FragmentLifecycleState.getState(this.state) >= 2) {
            this.callback.onStart();
        }
        if (FragmentLifecycleState.getState(this.state) >= 3) {
            this.callback.onResume();
        }
        if (FragmentLifecycleState.getState(this.state) >= 4) {
            this.callback.onStop();
        }
        if (FragmentLifecycleState.getState(this.state) >= 5) {
            this.callback.onDestroy();
        }
    }
}
