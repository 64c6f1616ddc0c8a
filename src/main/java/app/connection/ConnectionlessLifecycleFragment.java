/*
 * Lifecycle callback attached to an activity's host under the tag "ConnectionlessLifecycleHelper".
 * It collects API keys requested from that activity and registers itself with the
 * ConnectionManager as the current group. attachRequest finds or creates the instance, adds a key
 * and registers it. Start and resume register it again while keys remain, and stop clears it.
 * Error display and clearing are forwarded to the manager.
 */
package app.connection;

import android.app.Activity;

import app.availability.GoogleApiAvailability;
import api.client.Preconditions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import storage.ArraySet;

public final class ConnectionlessLifecycleFragment extends ResolutionErrorCallback {

    /**
     * Keys added by attachRequest. getPendingRequests exposes this same live set.
     */
    public final ArraySet<ApiKey<?>> pendingRequests = new ArraySet<>();

    public final ConnectionManager connectionManager;

    /**
     * The constructor registers the new instance with the host under the helper tag, which is what
     * lets attachRequest find it again.
     */
    public ConnectionlessLifecycleFragment(
            ActivityHost activityHost, ConnectionManager connectionManager,
            GoogleApiAvailability googleApiAvailability) {
        super(activityHost, googleApiAvailability);
        this.connectionManager = connectionManager;
        ((LifecycleCallback) this).mLifecycleFragment.addCallback("ConnectionlessLifecycleHelper", this);
    }

    public static void attachRequest(
            Activity activity, ConnectionManager connectionManager, ApiKey<?> apiKey) {
        ActivityHost activityHost = LifecycleCallback.getFragment(activity);
        ConnectionlessLifecycleFragment connectionlessLifecycleFragment =
                activityHost.getCallback("ConnectionlessLifecycleHelper", ConnectionlessLifecycleFragment.class);
        // Only the first request for an activity creates the helper; later requests reuse the
        // instance found by tag.
        if (connectionlessLifecycleFragment == null) {
            connectionlessLifecycleFragment =
                    new ConnectionlessLifecycleFragment(activityHost, connectionManager, GoogleApiAvailability.getInstance());
        }
        // The null check runs after lookup or creation, so a null key can still leave a newly
        // created helper registered with the host.
        Preconditions.checkNotNull(apiKey, "ApiKey cannot be null");
        connectionlessLifecycleFragment.pendingRequests.add(apiKey);
        // Registration happens on every request, whatever stage the activity is in.
        connectionManager.setCurrentGroup(connectionlessLifecycleFragment);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stopping removes this helper as the manager's current group; onStart or onResume adds it
        // back if keys remain.
        this.connectionManager.clearCurrentGroup(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        connectIfPending();
    }

    @Override
    public final void notifyCleared() {
        this.connectionManager.requestClientRefresh();
    }

    @Override
    public final void displayError(ConnectionResult connectionResult, int i) {
        this.connectionManager.reportError(connectionResult, i);
    }

    @Override
    public final void onResume() {
        super.onResume();
        connectIfPending();
    }

    public final ArraySet<ApiKey<?>> getPendingRequests() {
        return this.pendingRequests;
    }

    /**
     * Both onStart and onResume call this. An empty set leaves the manager untouched.
     */
    public final void connectIfPending() {
        if (!this.pendingRequests.isEmpty()) {
            this.connectionManager.setCurrentGroup(this);
        }
    }
}
