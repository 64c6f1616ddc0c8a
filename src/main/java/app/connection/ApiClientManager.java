/*
 * Queues, runs and fails calls for one API client on its owner's handler thread, connecting on
 * demand and disconnecting when idle. Calls enter through enqueue, which runs them through
 * tryExecute and executeCall when connected, or parks them in pendingCalls and starts connect. The
 * client callbacks onConnected, onConnectionSuspended and onConnectionFailed lead to
 * handleConnectedInternal, handleSuspended and handleFailure, which drain, defer or fail that
 * queue. Delayed messages on the owner's handler drive the work over time: they are keyed by
 * apiKey for heartbeats (12) and resume messages (9, 11), and by a KeyFeaturePair for
 * missing-feature checks (15, 16). Many state-changing methods check that they run on that handler
 * thread.
 */
package app.connection;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import api.client.ObjectHelper;
import api.client.Preconditions;
import app.api.Api;
import app.api.GoogleApi;
import app.api.GoogleApiClientRegistry;
import app.api.UnsupportedFeatureException;
import storage.ArrayMap;
import telemetry.TelemetryClient;
import util.ArrayUtils;

/**
 * Represents the connection for an individual GoogleApi.
 */
public final class ApiClientManager<Api_Options extends Api.ApiOptions> implements
        GoogleApiClientRegistry.DeprecatedConnectionCallbacks,
        GoogleApiClientRegistry.DeprecatedResultCallback {

    /**
     * Built in the constructor with this manager as its connection callbacks; every connect,
     * disconnect and feature query here goes through it.
     */
    public final Api.Client client;

    /**
     * Supplies the handler, context, lock, intervals and error routing that the scheduling and
     * failure paths here rely on.
     */
    public final ConnectionManager owner;
    /**
     * Calls waiting for a connection or for a missing feature, in arrival order; drained by
     * drainPendingCalls and emptied by failCalls.
     */
    public final Queue<ApiCall> pendingCalls;
    /**
     * Trackers waiting for the next connection outcome; notifyConnectionResultTrackers reports to
     * each one and then empties the set.
     */
    public final Set<ConnectionResultTracker> connectionTrackers;
    /**
     * Listener registrations by key. A non-empty map keeps checkIdleTimeout from disconnecting,
     * handleSuspended runs each holder's runnable, and signOut queues one RegistrationRemovalCall
     * per key.
     */
    public final Map<ListenerHolder.ListenerKey<?>, RunnableHolder> registrations;

    /**
     * Passed along with errors to the current group and to owner.isResolvableError.
     */
    public final int apiIndex;
    /**
     * Non-null only when the client requires sign-in; connect hands it the callbacks and
     * handleFailure stops its auth.
     */
    public final ClientConnector signInClient;
    /**
     * Set by handleSuspended or by a failure with code 18, and cleared by cancelResumeAlarms.
     * While it is set, handleFailure defers the queue instead of failing it, retryFeatureCheck
     * does nothing and resumeIfNeeded reconnects.
     */
    public boolean resuming;
    /**
     * Missing-feature checks whose delayed messages are outstanding; KeyFeaturePair equality on
     * key and feature keeps one entry per missing feature.
     */
    public final List<KeyFeaturePair> pendingFeatureChecks;
    public final ApiKey<Api_Options> apiKey;
    /**
     * Recorded by handleFailure only when no calls were pending; enqueue replays it if it has a
     * resolution, and handleConnectedInternal, handleSuspended and handleFailure clear it.
     */
    public ConnectionResult lastError;
    /**
     * Starts at 0 and is only changed by incrementRestartCount.
     */
    public int restartCount;

    /**
     * Receives each executed call's results through bindResults; checkIdleTimeout asks it for
     * pending requests, and it is told about suspensions and sign-out.
     */
    public final PendingRequestManager resultStore;

    public ApiClientManager(ConnectionManager owner, GoogleApi api) {
        this.owner = owner;
        this.pendingCalls = new LinkedList<>();
        this.connectionTrackers = new HashSet<>();
        this.registrations = new HashMap<>();
        this.pendingFeatureChecks = new ArrayList<>();
        this.lastError = null;
        this.restartCount = 0;
        this.client = api.zab(
                ConnectionManager.getHandler(owner).getLooper(), this);
        this.apiKey = api.getApiKey();
        resultStore = new PendingRequestManager();
        apiIndex = api.zaa();
        // Only sign-in clients get a connector, which connect later relies on through
        // checkNotNull.
        if (client.requiresSignIn()) {
            this.signInClient = api.zac(
                    ConnectionManager.getContext(owner),
                    ConnectionManager.getHandler(owner)
            );
        } else {
            this.signInClient = null;
        }
    }

    /**
     * Runs the idle check with no follow-up heartbeat; the result is true only when the client was
     * actually disconnected.
     */
    public static boolean timeOutIfIdle(ApiClientManager apiManager, boolean scheduleFutureCheck) {
        return apiManager.checkIdleTimeout(false);
    }

    /**
     * Gives up on a missing feature, but only if the pair is still pending. It cancels both
     * delayed messages (15 and 16) for the pair, then fails every queued call whose required
     * features include it with UnsupportedFeatureException.
     */
    public static void failCallsForFeature(ApiClientManager apiManager, KeyFeaturePair keyFeaturePair) {
        if (!apiManager.pendingFeatureChecks.remove(keyFeaturePair)) {
            return;
        } else {
            ConnectionManager.getHandler(apiManager.owner)
                    .removeMessages(15, keyFeaturePair);
            ConnectionManager.getHandler(apiManager.owner)
                    .removeMessages(16, keyFeaturePair);
            Feature feature = KeyFeaturePair.getFeature(keyFeaturePair);
            // Matching calls are collected first and removed in a second pass, because removing
            // from pendingCalls while the for-each iterates it would throw
            // ConcurrentModificationException.
            ArrayList unsupportedCalls = new ArrayList<>(apiManager.pendingCalls.size());
            for (Object pendingCall : apiManager.pendingCalls) {
                ApiCall unsupportedCall = (ApiCall) pendingCall;
                if (unsupportedCall instanceof ApiFeatureFilter) {
                    Feature required[] = ((ApiFeatureFilter) unsupportedCall).
                            getRequiredFeatures(apiManager);
                    // Calls reporting null features never match. For example, a call needing {A,
                    // B} is failed when A is the pair's feature, while one needing only {B} stays
                    // queued.
                    if (required != null &&
                            ArrayUtils.contains(required, feature))
                        unsupportedCalls.add(unsupportedCall);
                }
            }
            int size = unsupportedCalls.size();
            for (int i = 0; i < size; i++) {
                ApiCall call = (ApiCall) unsupportedCalls.get(i);
                apiManager.pendingCalls.remove(call);
                call.failWithException(new UnsupportedFeatureException(feature));
            }
        }
    }

    /**
     * Handles a suspended connection of the given manager.
     * @param cause the cause of the suspension
     */
    public static void dispatchSuspended(ApiClientManager apiManager, int cause) {
        apiManager.handleSuspended(cause);
    }

    /**
     * Retries the pending calls if the check for {@code keyFeaturePair} is still pending and
     * the manager is not resuming, connecting first if needed.
     */
    public static void retryFeatureCheck(ApiClientManager apiManager,
                                          KeyFeaturePair keyFeaturePair) {
        // A pair already removed by failCallsForFeature, or an ongoing resume, makes this a no-op.
        // Otherwise a connected client retries the whole queue through drainPendingCalls, where
        // tryExecute reschedules the check for calls still missing the feature.
        if (apiManager.pendingFeatureChecks.contains(keyFeaturePair) && !apiManager.resuming) {
            if (!apiManager.client.isConnected()) {
                apiManager.connect();
            } else {
                apiManager.drainPendingCalls();
            }
        }
    }

    /**
     * Getter for {@link ApiClientManager#apiKey}.
     *
     * @param apiClientManager the {@link ApiClientManager}
     * @return the {@link ApiClientManager}'s api key
     */
    public static ApiKey getApiKey(ApiClientManager apiClientManager) {
        return apiClientManager.apiKey;
    }

    /**
     * Getter for {@link ApiClientManager#client}
     */
    public static Api.Client getClient(ApiClientManager apiClientManager) {
        return apiClientManager.client;
    }

    public static void handleConnected(ApiClientManager apiManager) {
        apiManager.handleConnectedInternal();
    }

    public static void failPendingWithStatus(ApiClientManager apiManager, Status status) {
        apiManager.failPending(status);
    }

    /**
     * Disconnects the client if it is idle, scheduling another check otherwise.
     */
    public final boolean checkIdleTimeout() {
        return checkIdleTimeout(true);
    }

    /**
     * Completes the calls on {@link #pendingCalls} with {@code status}
     * or {@code exception}; exactly one of them must be non-null.
     */
    public final void failCalls(Status status, Exception exception, boolean includeOnlyBestEffortCalls) {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        // True when both are null or both are non-null. For example, (status, null) passes and
        // (null, null) throws.
        boolean bothOrNone = (status == null) == (exception == null);
        if (bothOrNone)
            throw new IllegalArgumentException("Status XOR exception should be null");
        Iterator iterator = pendingCalls.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ApiCall call = (ApiCall) iterator.next();
            // With includeOnlyBestEffortCalls set, only callType 2 calls are completed and
            // removed; a queue of types [2, 4, 2] keeps just the 4. Removing through the iterator
            // keeps the iteration valid.
            if (!includeOnlyBestEffortCalls || call.callType == 2) {
                if (status != null)
                    call.failWithStatus(status);
                else call.failWithException(exception);
                iterator.remove();
            }
        } while (true);
    }

    /**
     * Getter for {@link ApiClientManager#lastError}, the failure kept while no calls were pending.
     */
    public final ConnectionResult getLastError() {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        return lastError;
    }

    /**
     * Getter for {@link ApiClientManager#apiIndex}
     */
    public final int getApiIndex() {
        return apiIndex;
    }

    /**
     * Getter for {@link ApiClientManager#restartCount}
     */
    public final int getRestartCount() {
        return this.restartCount;
    }

    /**
     * Dispatch the given {@code result} to every one of {@link #connectionTrackers}'
     * {@link ConnectionResultTracker#setResult(
     * ApiKey, ConnectionResult, String)}, then clears them.
     */
    public final void notifyConnectionResultTrackers(ConnectionResult result) {
        Iterator iter = connectionTrackers.iterator();
        // Set only for a successful result, so trackers of a failure receive null; since result is
        // the same on every pass, one fetched name applies to all trackers.
        String endpointPackageName = null;
        while (iter.hasNext()) {
            ConnectionResultTracker tracker = (ConnectionResultTracker) iter.next();
            boolean resultOK = ObjectHelper.equal(result, ConnectionResult.RESULT_SUCCESS);
            if (resultOK)
                endpointPackageName = client.getEndpointPackageName();
            tracker.setResult(apiKey, result, endpointPackageName);
        }
        // Clearing means each tracker hears exactly one outcome; it has to be added again through
        // addTracker to be told of a later one.
        connectionTrackers.clear();
    }

    /**
     * Removes the resume messages 9 and 11 that handleSuspended queued for apiKey and clears
     * resuming; when not resuming it does nothing, so it can be called on every connection.
     */
    public final void cancelResumeAlarms() {
        if (this.resuming) {
            ConnectionManager.getHandler(owner)
                    .removeMessages(11, apiKey);
            ConnectionManager.getHandler(owner)
                    .removeMessages(9, apiKey);
            resuming = false;
        }
    }

    public final void signOut() {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        // Fails everything queued before sign-out, so only the removal calls enqueued below can
        // still run.
        failPending(ConnectionManager.signedOutStatus);
        PendingRequestManager pendingRequestManager = resultStore;
        pendingRequestManager.handleSignOut();
        // Keys are copied to an array because enqueue may execute a RegistrationRemovalCall at
        // once, and its doExecute removes from registrations while the loop would otherwise be
        // iterating the live key set.
        ListenerHolder.ListenerKey[] keysArray = registrations.keySet()
                .toArray(new ListenerHolder.ListenerKey[0]);
        // remove every listener registration
        for (ListenerHolder.ListenerKey key: keysArray) {
            enqueue(new RegistrationRemovalCall(key, new c3.OO0O_2<>()));
        }
        // Trackers still waiting are completed with a result of code 4.
        notifyConnectionResultTrackers(new ConnectionResult(4));
        Api.Client apiClient = client;
        // Only a connected client is told. Its SignOutCallback posts a SignOutDisconnector to the
        // handler, which then disconnects the client.
        if (apiClient.isConnected())
            client.onUserSignOut(new SignOutCallback(this));
    }

    public final void addTracker(ConnectionResultTracker connectionResultTracker) {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        connectionTrackers.add(connectionResultTracker);
    }

    /**
     * Reconnects if the connection is resuming.
     */
    public final void resumeIfNeeded() {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        if (this.resuming) connect();
    }

    /**
     * Replaces any pending heartbeat message (12) for {@link #apiKey} on the owner's handler
     * with a new, delayed one.
     */
    public final void scheduleHeartbeat() {
        // Removing first keeps at most one heartbeat per apiKey queued from here, so each executed
        // call pushes the next idle check a full interval out.
        ConnectionManager.getHandler(owner).removeMessages(12, apiKey);
        ConnectionManager.getHandler(owner).sendMessageDelayed(
                ConnectionManager.getHandler(owner)
                .obtainMessage(12, apiKey),
                ConnectionManager.getHeartbeatIntervalMillis(owner)
        );
    }

    /**
     * Runs the call if the client is connected, otherwise queues it and either reports the
     * last resolvable failure or starts connecting.
     *
     * @param apiCall an {@link ApiCall}
     */
    public final void enqueue(ApiCall apiCall) {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        // A connected client runs the call now, and a run reschedules the heartbeat. A false
        // result from tryExecute means the call waits in the queue for a missing-feature check.
        if (client.isConnected()) {
            if (tryExecute(apiCall))
                scheduleHeartbeat();
            else pendingCalls.add(apiCall);
        } else {
            pendingCalls.add(apiCall);
            // A resolvable failure stored while the queue was empty is reported again now that a
            // call is waiting, instead of reconnecting; otherwise connect starts a connection, or
            // does nothing if one is already under way.
            if (lastError != null && lastError.hasResolution())
                handleFailure(lastError, null);
            else connect();

        }
    }

    public final void clearLastError() {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        lastError = null;
    }

    /**
     * Starts a connection, unless the client is already connected or connecting.
     */
    public final void connect() {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        Api.Client localClient = client;
        // Already connected or connecting means nothing to do, so repeated enqueue calls start at
        // most one connection.
        if (!localClient.isConnected() && !localClient.isConnecting()) {
            try {
                ConnectionManager connectionManager = owner;
                int clientAvailability = ConnectionManager.getVersionChecker(connectionManager).checkAvailability(
                        ConnectionManager.getContext(connectionManager),
                        localClient
                );
                // Any nonzero availability code becomes the ConnectionResult passed to
                // handleFailure, and no connection is attempted.
                if (clientAvailability != 0) {
                    ConnectionResult result = new ConnectionResult(clientAvailability,
                            null);
                    String name = client.getClass().getName();
                    String version = result.toString();
                    // 35 is the length of the two fixed pieces: 16 for "The service for " plus 19
                    // for " is not available: ".
                    StringBuilder sb = new StringBuilder(35 + name.length() + version.length());
                    Log.w("GoogleApiManager", sb.append("The service for ")
                            .append(name)
                            .append(" is not available: ")
                            .append(version)
                            .toString());
                    handleFailure(result, null);
                    return;
                }
            } catch (IllegalStateException e) {
                // The IllegalStateException is passed along, so handleFailure fails any queued
                // calls with that exception rather than with a status.
                handleFailure(new ConnectionResult(10), e);
                return;
            }
            ApiClientCallbacks callbacks = new ApiClientCallbacks(owner,
                    localClient,
                    apiKey);

            // The sign-in connector gets the same callbacks object as the client.
            if (localClient.requiresSignIn()) {
                ClientConnector connector = Preconditions.checkNotNull(signInClient);
                connector.setCallbacks(callbacks);
            }
            try {
                localClient.connect(callbacks);
                return;
            } catch (SecurityException e) {
                handleFailure(new ConnectionResult(10),
                        e);
                return;
            }
        }
    }

    /**
     * Tries executing the {@link ApiCall}.
     * Returns {@code false} if the call has to wait for a missing feature, {@code true} if it
     * was executed or failed.
     *
     * @param apiCall the {@link ApiCall} to be executed
     */
    public final boolean tryExecute(ApiCall apiCall) {
        // Calls without a feature filter run unconditionally and count as handled.
        if (!(apiCall instanceof ApiFeatureFilter)) {
            executeCall(apiCall);
            return true;
        } else {
            ApiFeatureFilter filter = (ApiFeatureFilter) apiCall;
            Feature missingFeature = findMissingFeature(filter.getRequiredFeatures(this));
            if (missingFeature == null) {
                executeCall(apiCall);
                return true;
            }
            String name = client.getClass().getName();
            String featureName = missingFeature.getName();
            long version = missingFeature.getVersion();
            // 77 covers the 57 characters of fixed text plus up to 20 characters for the long
            // version.
            StringBuilder sb = new StringBuilder(77 + String.valueOf(name).length() + String.valueOf(featureName).length());
            Log.w("GoogleApiManager", sb.append(name)
                    .append(" could not execute call because it requires feature (")
                    .append(featureName)
                    .append(", ")
                    .append(version)
                    .append(").").toString());
            // If the owner is not enabled, or the call does not opt into resolving missing
            // features, the call fails at once and true is returned, so callers drop it from the
            // queue.
            if (!ConnectionManager.isEnabled(owner) ||
                    !filter.isSupported(this)) {
                apiCall.failWithException(new UnsupportedFeatureException(missingFeature));
                return true;
            }
            // schedule a retry for the missing feature
            KeyFeaturePair key = new KeyFeaturePair(apiKey, missingFeature, null);
            // Because KeyFeaturePair equality compares key and feature, a second call missing the
            // same feature finds the first call's pair.
            int index = pendingFeatureChecks.indexOf(key);
            if (index >= 0) {
                // reschedule the existing check
                KeyFeaturePair pending = pendingFeatureChecks.get(index);
                // An existing check only has its message 15 pushed back by the retry interval;
                // message 16 and the error report made for the first call are left as they were.
                ConnectionManager.getHandler(owner).removeMessages(15, pending);
                ConnectionManager.getHandler(owner)
                        .sendMessageDelayed(
                                Message.obtain(
                                        ConnectionManager.getHandler(owner),
                                        15,
                                        pending
                                ),
                                ConnectionManager.getRetryIntervalMillis(owner)
                        );
            } else {
                // pend the check
                pendingFeatureChecks.add(key);
                // A new check schedules message 15 after the retry interval and message 16 after
                // the reconnect delay. It then reports a code 2 result to the current group, or to
                // owner.isResolvableError when no group takes it.
                ConnectionManager.getHandler(owner).sendMessageDelayed(
                        Message.obtain(
                                ConnectionManager.getHandler(owner),
                                15,
                                key
                        ),
                ConnectionManager.getRetryIntervalMillis(owner)
                );
                ConnectionManager.getHandler(owner)
                        .sendMessageDelayed(
                                Message.obtain(
                                        ConnectionManager.getHandler(owner),
                                        16,
                                        key
                                ),
                        ConnectionManager.getReconnectDelayMillis(owner)
                        );
                ConnectionResult result = new ConnectionResult(2, null);
                if (!routeToOwner(result)) {
                    owner.isResolvableError(result, apiIndex);
                }
            }
            // A false result tells enqueue and drainPendingCalls to keep the call in pendingCalls.
            return false;
        }

    }

    public final boolean isClientConnected() {
        return client.isConnected();
    }

    /**
     * Called on the handler thread when resuming the connection timed out.
     */
    public final void handleResumeTimeout() {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        // Ignored once resuming was cleared. Otherwise it cancels the remaining resume messages,
        // picks status 21 when the availability status is 18 and 22 for anything else, fails every
        // queued call and disconnects.
        if (resuming) {
            cancelResumeAlarms();
            Status status = ConnectionManager.getAvailability(owner).getAvailabilityStatus(ConnectionManager.getContext(owner)) == 18
                    ? new Status(21, "Connection timed out waiting for Google Play services update to complete.")
                    : new Status(22, "API failed to connect while resuming due to an unknown error.");
            // fail pending calls with the status
            failPending(status);
            client.disconnect("Timing out connection while resuming.");
        }
    }

    /**
     * Reports {@code result} to the owner's current group if it tracks {@link #apiKey}.
     *
     * @param result the result of the reported error
     * @return true if the group handles the error.
     */
    public final boolean routeToOwner(ConnectionResult result) {
        // The group and its active key set are read under ConnectionManager's lock, so both belong
        // to the same group. A false result sends the caller to its own fallback:
        // owner.isResolvableError, or handling the calls itself.
        synchronized (ConnectionManager.getLock()) {
            if (ConnectionManager.getCurrentGroup(owner) != null) {
                if (ConnectionManager.getActiveKeys(owner).contains(apiKey)) {
                    ConnectionManager.getCurrentGroup(owner).reportError(
                            result, apiIndex
                    );
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the sign-in requirement of the underlying client instance
     */
    public final boolean requiresSignIn() {
        Api.Client localClient = client;
        return localClient.requiresSignIn();
    }

    /**
     * @return a feature that the underlying client does not support, null if all features are supported
     */
    public final Feature findMissingFeature(Feature[] requiredFeatures) {
        // Null or empty requirements need nothing and give null. A null available list counts as
        // empty, so every requirement is then missing.
        if (requiredFeatures != null && requiredFeatures.length != 0) {
            Feature[] availableFeatures = client.getAvailableFeatures();
            if (availableFeatures == null)
                availableFeatures = new Feature[0];
            Map localFeatureMap = new ArrayMap(availableFeatures.length);
            for (Feature feature : availableFeatures)
                localFeatureMap.put(feature.getName(), feature.getVersion());
            // Returns the first required feature that is absent or older than required. For
            // example, with available {a:3} and required [a:2, b:1], a passes since 3 >= 2, b is
            // absent, so b is returned.
            for (Feature feature : requiredFeatures) {
                Long localVer = (Long) localFeatureMap.get(feature.getName());
                if (localVer == null || localVer < feature.getVersion())
                    return feature;
            }
        }
        return null;
    }

    /**
     * Marks the connection as resuming and schedules the resume messages.
     *
     * @param cause the cause of the suspension
     */
    public final void handleSuspended(int cause) {
        // The stored error is dropped and resuming set first, so handleFailure calls arriving
        // during the resume defer the queue instead of failing it.
        clearLastError();
        this.resuming = true;
        resultStore.notifyConnectionLost(cause,
                client.getLastDisconnectMessage());
        // Message 9 fires after the retry interval and 11 after the reconnect delay, both keyed by
        // apiKey so that cancelResumeAlarms can remove them.
        ConnectionManager.getHandler(owner).sendMessageDelayed(
                Message.obtain(ConnectionManager.getHandler(owner), 9, apiKey),
                ConnectionManager.getRetryIntervalMillis(owner));
        ConnectionManager.getHandler(owner).sendMessageDelayed(
                Message.obtain(ConnectionManager.getHandler(owner), 11, apiKey),
                ConnectionManager.getReconnectDelayMillis(owner));
        ConnectionManager.getVersionChecker(owner).reset();
        // Each registration's runnable runs on the calling thread during suspension.
        for (RunnableHolder registration: registrations.values())
            registration.runnable.run();
    }

    /**
     * Handles a failed connection: notifies the trackers, then fails, keeps or defers the
     * pending calls.
     */
    public final void handleFailure(ConnectionResult connectionResult, Exception e) {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        ClientConnector signInClient = this.signInClient;
        if (signInClient != null)
            signInClient.stopAuth();
        clearLastError();
        ConnectionManager.getVersionChecker(owner).reset();
        notifyConnectionResultTrackers(connectionResult);
        // For a TelemetryClient, any code other than 24 marks telemetry blocked on the owner and
        // queues message 19 for 300000 ms (five minutes) later.
        if (client instanceof TelemetryClient && connectionResult.getErrorCode() != 24) {
            ConnectionManager.markTelemetryBlocked(owner, true);
            ConnectionManager connectionManager = owner;
            ConnectionManager.getHandler(connectionManager)
                    .sendMessageDelayed(ConnectionManager.getHandler(connectionManager)
                            .obtainMessage(19), 300000L);
        }
        // Code 4 fails the whole queue with the not-signed-in status and keeps nothing in
        // lastError.
        if (connectionResult.getErrorCode() == 4) {
            failPending(ConnectionManager.getNotSignedInStatus());
            return;
        }
        // With nothing queued, the result is kept for enqueue to replay. This check comes before
        // the exception branch, so an exception is not kept when the queue is empty.
        if (pendingCalls.isEmpty()) {
            // Keeps the error for later
            lastError = connectionResult;
            return;
        }
        if (e != null) {
            Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
            failCalls(null, e, false);
            return;
        }
        // When enabled, best-effort calls (callType 2) fail immediately. The rest stay queued if
        // the group or the owner takes the error, or if resuming, in which case message 9 is
        // scheduled after the retry interval. Otherwise all of them fail with the api's status.
        if (ConnectionManager.isEnabled(owner)) {
            failCalls(ConnectionManager.createStatusForApi(apiKey, connectionResult), null, true);
            if (pendingCalls.isEmpty())
                return;
            // leave the pending calls alone if the error is handled elsewhere
            if (routeToOwner(connectionResult))
                return;
            if (owner.isResolvableError(connectionResult, apiIndex))
                return;
            int connectionErrorCode = connectionResult.getErrorCode();
            // Code 18 forces the resuming path even when no suspension happened.
            if (connectionErrorCode == 18) {
                this.resuming = true;
            }
            if (resuming) {
                ConnectionManager connectionManager = owner;
                ConnectionManager.getHandler(connectionManager).sendMessageDelayed(
                        Message.obtain(
                        ConnectionManager.getHandler(connectionManager),
                        9, apiKey),
                        ConnectionManager.getRetryIntervalMillis(owner));
                return;
            } else {
                failPending(ConnectionManager.createStatusForApi(apiKey, connectionResult));
                return;
            }
        } else failPending(ConnectionManager.createStatusForApi(apiKey, connectionResult));
    }

    /**
     * Completes all pending calls with {@code status}.
     */
    public final void failPending(Status status) {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        failCalls(status, null, false);
    }

    /**
     * Disconnects a connected client without registrations unless requests are still pending.
     */
    public final boolean checkIdleTimeout(boolean scheduleFutureCheck) {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        // Only a connected client with no registrations is a candidate. Pending requests in
        // resultStore postpone the disconnect and, when scheduleFutureCheck is set, reschedule the
        // heartbeat for another look.
        if (client.isConnected() && registrations.size() == 0) {
            if (resultStore.hasPending()) {
                if (scheduleFutureCheck)
                    scheduleHeartbeat();
                return false;
            } else {
                client.disconnect("Timing out service connection.");
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Getter for {@link ApiClientManager#client}
     */
    public final Api.Client getClientInstance() {
        return client;
    }

    /**
     * Notifies the trackers of the successful connection and runs the pending calls.
     */
    public final void handleConnectedInternal() {
        // A connection first clears the stored error, completes the waiting trackers and cancels
        // the resume alarms before the queue drains; the heartbeat scheduled last starts the idle
        // timer.
        clearLastError();
        notifyConnectionResultTrackers(ConnectionResult.RESULT_SUCCESS);
        cancelResumeAlarms();
        Iterator iterator = registrations.values().iterator();
        if (iterator.hasNext()) {
            // registered listeners are not supported here
            iterator.next();
            throw null;
        }
        drainPendingCalls();
        scheduleHeartbeat();
    }

    /**
     * Executes the pending calls while the client stays connected.
     */
    public final void drainPendingCalls() {
        // Iterates a copy so that calls can be removed from the live queue inside the loop. It
        // stops at the first call found with the client disconnected, for example after a
        // DeadObjectException in executeCall, and leaves the rest queued.
        ArrayList<ApiCall> calls = new ArrayList<>(pendingCalls);
        int size = calls.size();
        for (int i = 0; i < size; i++) {
            ApiCall call = calls.get(i);
            if (!client.isConnected())
                return;
            if (tryExecute(call))
                pendingCalls.remove(call);
        }
    }

    /**
     * Getter for {@link ApiClientManager#registrations}
     */
    public final Map<ListenerHolder.ListenerKey<?>, RunnableHolder> getRegistrations() {
        return this.registrations;
    }

    public final void executeCall(ApiCall apiCall){
        // Results are bound to resultStore before execute, with requiresSignIn passed as
        // allowCancelOnDisconnect.
        apiCall.bindResults(resultStore, requiresSignIn());
        try {apiCall.execute(this);}
        catch (DeadObjectException ex) {
            // A dead remote is treated as suspension cause 1, which sets resuming and queues the
            // resume messages; the client is then disconnected.
            onConnectionSuspended(1);
            client.disconnect("DeadObjectException thrown while running ApiCallRunner.");
        }
    }

    /**
     * Disconnects the client and handles {@code result} as a connection failure.
     */
    public final void handleSignInFailure(ConnectionResult result) {
        Preconditions.checkHandlerThread(ConnectionManager.getHandler(owner));
        Api.Client client = this.client;
        String name = client.getClass().getName();
        String version = String.valueOf(result);
        // 25 is the length of "onSignInFailed for " (19) plus " with " (6).
        StringBuilder sb = new StringBuilder(25 + name.length() + version.length());
        sb.append("onSignInFailed for ").append(name).append(" with ").append(version);
        client.disconnect(sb.toString());
        // handleFailure runs with the client already disconnected.
        handleFailure(result, null);
    }

    /**
     * Increments {@link #restartCount}.
     */
    public final void incrementRestartCount() {
        restartCount++;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // Runs inline on the owner's handler looper. From any other thread a ClientActionRunner is
        // posted to that handler instead, since handleConnectedInternal reaches clearLastError,
        // which checks that it is on the handler thread.
        if (Looper.myLooper() == ConnectionManager.getHandler(owner).getLooper())
            handleConnectedInternal();
        else
            ConnectionManager.getHandler(owner).post(new ClientActionRunner(this));
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Unlike the other two callbacks, this one calls handleFailure directly, and handleFailure
        // checks that it is on the handler thread.
        handleFailure(connectionResult, null);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // Same hand-off as onConnected: from another thread it posts a ClientCodeActionRunner
        // carrying the cause.
        if (Looper.myLooper() == ConnectionManager.getHandler(owner).getLooper())
            handleSuspended(cause);
        else
            ConnectionManager.getHandler(owner).post(new ClientCodeActionRunner(this, cause));
    }

}
