/*
 * Manages one client connection per API key, and does nearly all of its work on a single handler
 * thread. Public submit methods wrap each request and post a numbered message, and handleMessage
 * then creates, connects, queues, times out or fails the clients. Clients live in clientsByKey,
 * keyed by ApiKey, and getOrCreateClient creates them lazily. Each request records
 * signOutGeneration when it is submitted, so a client that needs sign-in can reject requests from
 * an older generation. Telemetry about method invocations is batched in pendingTelemetry and sent
 * by a delayed message 17, or sooner when a batch fills up or becomes outdated.
 */
package app.connection;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.api.Api;
import app.api.GoogleApi;
import app.api.Result;
import app.availability.GoogleApiAvailability;
import api.client.ClientConnector;
import api.client.ClientFactory;
import api.client.RootTelemetryConfigManager;
import api.client.TelemetryTransport;
import app.common.VersionChecker;
import app.os.SafeHandler;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import app.util.InstantAppDetector;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import storage.ArraySet;

public class ConnectionManager implements Handler.Callback {

    /**
     * Given to requests whose sign-in client saw the sign-out generation change after the request
     * was submitted, in messages 4, 8 and 13.
     */
    public static final Status signOutStatus = new Status(4, "Sign-out occurred while this API call was in progress.");
    public static final Status notSignedInStatus = new Status(4, "The user must be signed in to make this API call.");

    /**
     * The open telemetry batch, or null when no batch is open. Message 18 and flushTelemetry read
     * it and reset it.
     */
    public TelemetryData pendingTelemetry;
    /**
     * Created lazily by getTelemetryClient from the stored context.
     */
    public TelemetryTransport telemetryClient;
    public final Context context;
    public final Handler handler;
    public final GoogleApiAvailability availability;
    public final VersionChecker versionChecker;
    public long retryIntervalMillis = 5000L;
    public long reconnectDelayMillis = 120000L;
    /**
     * Delay before each key's timeout message 12. It is 10000 ms in the foreground and 300000 ms
     * in the background, and messages 1 and 6 switch it.
     */
    public long heartbeatIntervalMillis = 10000L;
    /**
     * Starts at 1, so nextSequenceNumber returns 1, 2, 3 and so on, and getAndIncrement never
     * repeats a number across threads.
     */
    public final AtomicInteger sequenceCounter = new AtomicInteger(1);
    /**
     * Copied into each ApiHolder when a request is submitted. Messages 4, 8 and 13 compare the
     * copy with the current value to detect a sign-out in between.
     */
    public final AtomicInteger signOutGeneration = new AtomicInteger(0);
    /**
     * Concurrent map, so getClient and the static getters can read it from other threads. Initial
     * capacity is 5, and concurrency level 1 tells the map to expect one updating thread.
     */
    public final Map<ApiKey<?>, ApiClientManager<?>> clientsByKey = new ConcurrentHashMap<>(5, 0.75F, 1);
    /**
     * The group currently tracked. setCurrentGroup and clearCurrentGroup replace it only while
     * holding lock.
     */
    public ConnectionlessLifecycleFragment currentGroup = null;
    /**
     * Keys of the current group's pending requests. This class changes the set only while holding
     * lock.
     */
    public final Set<ApiKey<?>> activeKeys = new ArraySet<>();
    /**
     * Keys of clients that require sign-in, added by getOrCreateClient. Message 10 signs out those
     * clients, removes them and empties the set.
     */
    public final Set<ApiKey<?>> deferredKeys = new ArraySet<>();

    /**
     * Volatile, so other threads see the false value that the constructor sets for instant apps.
     */
    public volatile boolean enabled = true;

    /**
     * Set by blockTelemetry and cleared by message 19. While it is set, shouldSendTelemetry
     * returns false.
     */
    public boolean telemetryBlocked = false;

    /**
     * Lazily created single instance, guarded by lock in getInstance.
     */
    public static ConnectionManager instance;
    public static final Object lock = new Object();

    /**
     * Runs on the handler's looper thread, which serialises access to clients, deferredKeys and
     * pendingTelemetry. The method dispatches on msg.what and returns false only for unknown ids.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                boolean bvalue = (Boolean) msg.obj;
                // A true value means foreground and gives 10000 ms; false gives 300000 ms.
                heartbeatIntervalMillis = bvalue == true ? 10000L : 300000L;
                // Removes every scheduled timeout message first, so after the loop each key has
                // exactly one, due at the new interval.
                handler.removeMessages(12);
                Iterator iterator4 = clientsByKey.keySet().iterator();

                Object apiKey;
                while (iterator4.hasNext()) {
                    apiKey = iterator4.next();
                    handler.sendMessageDelayed(handler.obtainMessage(12, apiKey), heartbeatIntervalMillis);
                }

                return true;
            }
            case 2: {
                // Answers each key of the tracker at once when the client is connected or has a
                // stored error. Otherwise it hands the tracker to the client and starts
                // connecting.
                AvailabilityTracker tracker = (AvailabilityTracker) msg.obj;
                Iterator keysIterator = tracker.getKeys().iterator();

                while (keysIterator.hasNext()) {
                    ApiKey<?> apiKey = (ApiKey) keysIterator.next();
                    ApiClientManager<?> _apiClientManager = clientsByKey.get(apiKey);
                    if (_apiClientManager == null) {
                        // An unknown key stops the remaining keys from being checked
                        tracker.setResult(apiKey, new ConnectionResult(13), null);
                        break;
                    }

                    // A connected client reports success together with its endpoint's package
                    // name.
                    if (_apiClientManager.isClientConnected()) {
                        tracker.setResult(apiKey, ConnectionResult.RESULT_SUCCESS, _apiClientManager.getClientInstance().getEndpointPackageName());
                    } else {
                        ConnectionResult lastError = _apiClientManager.getLastError();
                        if (lastError != null) {
                            tracker.setResult(apiKey, lastError, null);
                        } else {
                            _apiClientManager.addTracker(tracker);
                            _apiClientManager.connect();
                        }
                    }
                }

                return true;
            }
            case 3: {
                // Clearing each stored error before connect means a later availability check
                // (message 2) no longer reports that old error.
                Iterator iterator1 = clientsByKey.values().iterator();

                while (iterator1.hasNext()) {
                    ApiClientManager apiClientManager1 = (ApiClientManager) iterator1.next();
                    apiClientManager1.clearLastError();
                    apiClientManager1.connect();
                }

                return true;
            }
            case 4:
            case 8:
            case 13: {
                // submitTaskRequest and submitApiMethod post 4, and submitCheckRequest posts 13.
                // All three carry an ApiHolder with the request and its generation.
                ApiHolder holder = (ApiHolder) msg.obj;
                ApiClientManager<?> apiClientManager = clientsByKey.get(holder.api.getApiKey());
                // A request can arrive before its client exists; the client is then created and
                // connected here.
                if (apiClientManager == null) {
                    apiClientManager = getOrCreateClient(holder.api);
                }

                // Example: the request recorded generation 0 and signOutGeneration is now 1. If
                // the client needs sign-in, the request fails with signOutStatus and the client is
                // signed out, and the request never runs.
                if (apiClientManager.requiresSignIn() && signOutGeneration.get() != holder.generation) {
                    holder.request.failWithStatus(signOutStatus);
                    apiClientManager.signOut();
                } else {
                    apiClientManager.enqueue(holder.request);
                }

                return true;
            }
            case 5: {
                // msg.arg1 is the index passed to reportError, and a linear search finds the
                // client with that API index.
                ApiClientManager apiClientManager2 = null;
                for (ApiClientManager<?> apiClientManager3 : clientsByKey.values()) {
                    if (apiClientManager3.getApiIndex() == msg.arg1) {
                        apiClientManager2 = apiClientManager3;
                        break;
                    }
                }

                if (apiClientManager2 != null) {
                    ConnectionResult result = (ConnectionResult) msg.obj;
                    Status status;
                    String errorMessage;
                    // Error code 13 becomes status code 17, with a message made of the
                    // availability error string and the result's own message. Every other code
                    // goes through createUnavailableStatus. Either way, all pending calls of the
                    // client fail with that status.
                    if (result.getErrorCode() == 13) {
                        String errorString = availability.getErrorString(result.getErrorCode());
                        errorMessage = result.getErrorMessage();
                        StringBuilder sb = new StringBuilder(69 + String.valueOf(errorString).length() + String.valueOf(errorMessage).length());
                        sb.append("Error resolution was canceled by the user, original error message: ");
                        sb.append(errorString);
                        sb.append(": ");
                        sb.append(errorMessage);
                        status = new Status(17, sb.toString());
                        ApiClientManager.failPendingWithStatus(apiClientManager2, status);
                    } else {
                        ApiKey<?> _apiKey = ApiClientManager.getApiKey(apiClientManager2);
                        status = createUnavailableStatus(_apiKey, (ConnectionResult) msg.obj);
                        ApiClientManager.failPendingWithStatus(apiClientManager2, status);
                    }
                } else {
                    // No client matches the index, so the failure is logged with a stack trace
                    // through Log.wtf and no call is failed.
                    StringBuilder sb = new StringBuilder(76);
                    sb.append("Could not find API instance ");
                    sb.append(msg.arg1);
                    sb.append(" while trying to fail enqueued calls.");
                    Log.wtf("GoogleApiManager", sb.toString(), new Exception());
                }

                return true;
            }
            case 6:
                // The constructor posts message 6, so foreground tracking is registered on the
                // handler thread. It is skipped when the application context is not an
                // Application.
                if (context.getApplicationContext() instanceof Application) {
                    Application application = (Application) context.getApplicationContext();
                    AppForegroundTracker.register(application);
                    AppForegroundTracker.getInstance().addListener(new ConnectionManagerListener(this));
                    // Starting in the background switches at once to the longer 300000 ms timeout
                    // interval.
                    if (!AppForegroundTracker.getInstance().isInForeground(true)) {
                        heartbeatIntervalMillis = 300000L;
                    }
                }

                return true;
            case 7:
                // Posted by requestClient.
                getOrCreateClient((GoogleApi) msg.obj);
                return true;
            case 9:
                // Messages 9, 11 and 12 act only on an existing client; a key without a client is
                // ignored.
                if (clientsByKey.containsKey(msg.obj)) {
                    clientsByKey.get(msg.obj).resume();
                }

                return true;
            case 10: {
                // Each deferred client is removed from the map before it is signed out, so the
                // next request for that key creates a new client.
                Iterator iterator2 = deferredKeys.iterator();

                while (iterator2.hasNext()) {
                    ApiKey<?> apiKey = (ApiKey) iterator2.next();
                    ApiClientManager<?> apiClientManager3 = clientsByKey.remove(apiKey);
                    if (apiClientManager3 != null) {
                        apiClientManager3.signOut();
                    }
                }

                // The set is cleared after the loop rather than inside it, so the iteration is not
                // disturbed.
                deferredKeys.clear();
                return true;
            }
            case 11:
                if (clientsByKey.containsKey(msg.obj)) {
                    clientsByKey.get(msg.obj).release();
                }

                return true;
            case 12:
                if (clientsByKey.containsKey(msg.obj)) {
                    clientsByKey.get(msg.obj).handleTimeout();
                }

                return true;
            case 14: {
                ApiKeyTaskHolder apiKeyTaskHolder = (ApiKeyTaskHolder) msg.obj;
                ApiKey<?> apiKey3 = apiKeyTaskHolder.getApiKey();
                // With no client for the key, the task resolves to false. Otherwise it resolves to
                // the result of timeOutIfIdle called with false.
                if (!clientsByKey.containsKey(apiKey3)) {
                    apiKeyTaskHolder.getTaskSource().setResult(Boolean.FALSE);
                } else {
                    boolean success = ApiClientManager.timeOutIfIdle(clientsByKey.get(apiKey3), false);
                    apiKeyTaskHolder.getTaskSource().setResult(success);
                }

                return true;
            }
            case 15:
            case 16: {
                KeyFeaturePair pair = (KeyFeaturePair) msg.obj;
                if (clientsByKey.containsKey(KeyFeaturePair.getKey(pair))) {
                    // Message 16 retries the feature check for the pair, and message 15 fails the
                    // client's calls for that feature. Both are ignored when no client exists.
                    if (msg.what == 16) {
                        ApiClientManager.retryFeatureCheck(clientsByKey.get(KeyFeaturePair.getKey(pair)), pair);
                    } else {
                        ApiClientManager.failCallsForFeature(clientsByKey.get(KeyFeaturePair.getKey(pair)), pair);
                    }
                }

                return true;
            }
            case 17:
                // Posted with a delay when message 18 opens a telemetry batch.
                flushTelemetry();
                return true;
            case 18: {
                MethodInvocationMessage methodInvocationMessage = (MethodInvocationMessage) msg.obj;
                // A zero delay skips batching and sends a batch of one invocation at once, without
                // the shouldSendTelemetry check that flushTelemetry applies.
                if (methodInvocationMessage.delayMillis == 0L) {
                    TelemetryData telemetryData = new TelemetryData(methodInvocationMessage.targetVersion, Arrays.asList(methodInvocationMessage.invocation));
                    getTelemetryClient().sendTelemetry(telemetryData);
                } else {
                    if (pendingTelemetry != null) {
                        List methodInvocations = pendingTelemetry.getMethodInvocations();
                        // Example: maxInvocations is 3 and a same-version batch already holds 3.
                        // The scheduled 17 is removed, the batch is flushed, and the code below
                        // opens a new batch holding only this invocation. With a null list and a
                        // matching version, the invocation is appended instead.
                        if (pendingTelemetry.getTelemetryConfigVersion() != methodInvocationMessage.targetVersion || methodInvocations != null && methodInvocations.size() >= methodInvocationMessage.maxInvocations) {
                            handler.removeMessages(17);
                            flushTelemetry();
                        } else {
                            pendingTelemetry.addMethodInvocation(methodInvocationMessage.invocation);
                        }
                    }

                    // Null here means no batch was open, or the old one was just flushed. The new
                    // batch is sent by message 17 after delayMillis, unless it fills or is
                    // replaced first.
                    if (pendingTelemetry == null) {
                        ArrayList<MethodInvocation> invocations = new ArrayList<>();
                        invocations.add(methodInvocationMessage.invocation);
                        pendingTelemetry = new TelemetryData(methodInvocationMessage.targetVersion, invocations);
                        handler.sendMessageDelayed(handler.obtainMessage(17), methodInvocationMessage.delayMillis);
                    }
                }
                return true;
            }
            case 19:
                // Lets telemetry flow again after blockTelemetry.
                telemetryBlocked = false;
                return true;
            default:
                StringBuilder sb2 = new StringBuilder(31);
                sb2.append("Unknown message id: ");
                sb2.append(msg.what);
                Log.w("GoogleApiManager", sb2.toString());
                // Returning false lets the Handler fall back to its own handleMessage.
                return false;
        }
    }

    /**
     * Returns null when no client exists for the key; unlike getOrCreateClient, it never creates
     * one.
     */
    public final ApiClientManager getClient(ApiKey<?> apiKey) {
        return (ApiClientManager) clientsByKey.get(apiKey);
    }

    /**
     * The last three arguments become, in order, the message's targetVersion, delayMillis and
     * maxInvocations. Batching then happens on the handler thread in message 18.
     */
    public final void enqueueTelemetryInvocation(MethodInvocation invocation, int i9, long j9, int i10) {
        handler.sendMessage(handler.obtainMessage(18, new MethodInvocationMessage(invocation, i9, j9, i10)));
    }

    /**
     * Only errors the user cannot resolve are posted, as message 5 with i as the API index used to
     * find the client. Resolvable errors post nothing.
     */
    public final void reportError(ConnectionResult connectionResult, int i) {
        if (!isResolvableError(connectionResult, i)) {
            handler.sendMessage(handler.obtainMessage(5, i, 0, connectionResult));
        }
    }

    /**
     * Attaches the telemetry listener under the call's method key first, then posts the request as
     * message 4, stamped with the current sign-out generation.
     */
    public final <O extends Api.ApiOptions, ResultT> void submitTaskRequest(
            GoogleApi<O> googleApi,
            int i,
            TaskApiCall<Api.ApiClient, ResultT> taskApiCall,
            TaskCompletionSource<ResultT> taskCompletionSource,
            StatusExceptionConverter statusExceptionConverter) {
        attachCompletionListener(taskCompletionSource, taskApiCall.getMethodKey(), googleApi);
        ConnectionRequest request = new ConnectionRequest<>(i, taskApiCall, taskCompletionSource, statusExceptionConverter);
        handler.sendMessage(handler.obtainMessage(4, new ApiHolder(request, signOutGeneration.get(), googleApi)));
    }

    public final <O extends Api.ApiOptions> void submitApiMethod(
            GoogleApi<O> googleApi,
            int i,
            ApiMethodImpl<? extends Result, Api.ApiClient> apiMethod) {
        // Follows the same path as submitTaskRequest, but with no task source and no telemetry
        // listener.
        ApiMethodCall call = new ApiMethodCall<>(i, apiMethod);
        handler.sendMessage(handler.obtainMessage(4, new ApiHolder(call, signOutGeneration.get(), googleApi)));
    }

    /**
     * Reuses the stored client for the key, or creates and stores a new one. connect is called
     * every time, even on an existing client. Clients that need sign-in are recorded in
     * deferredKeys for message 10.
     */
    public final ApiClientManager<?> getOrCreateClient(GoogleApi<?> googleApi) {
        ApiKey<?> apiKey = googleApi.getApiKey();
        ApiClientManager apiClientManager = clientsByKey.get(apiKey);
        if (apiClientManager == null) {
            apiClientManager = new ApiClientManager<>(this, googleApi);
            clientsByKey.put(apiKey, apiClientManager);
        }

        if (apiClientManager.requiresSignIn()) {
            deferredKeys.add(apiKey);
        }

        apiClientManager.connect();
        return apiClientManager;
    }

    /**
     * flag serves as the telemetry method key. The method posts message 13 and returns the task of
     * the completion source given to RegistrationRemovalCall.
     */
    public final <O extends Api.ApiOptions> Task<Boolean> submitCheckRequest(
            GoogleApi<O> googleApiClient, ListenerHolder.ListenerKey listenerKey, int flag) {
        TaskCompletionSource<Boolean> taskSource = new TaskCompletionSource<>();
        attachCompletionListener(taskSource, flag, googleApiClient);
        RegistrationRemovalCall _call = new RegistrationRemovalCall(listenerKey, taskSource);
        handler.sendMessage(handler.obtainMessage(13, new ApiHolder(_call, signOutGeneration.get(), googleApiClient)));
        return taskSource.getTask();
    }

    /**
     * Reads the field without taking lock.
     */
    public static ConnectionlessLifecycleFragment getCurrentGroup(ConnectionManager manager) {
        return manager.currentGroup;
    }

    /**
     * Only clears when the given group is the current one; any other group leaves the state
     * unchanged.
     */
    public final void clearCurrentGroup(ConnectionlessLifecycleFragment group) {
        synchronized (lock) {
            if (currentGroup == group) {
                currentGroup = null;
                activeKeys.clear();
            }

        }
    }

    /**
     * Switching to a new group drops the previous group's keys. Setting the same group again keeps
     * its keys and adds its pending requests to them.
     */
    public final void setCurrentGroup(ConnectionlessLifecycleFragment group) {
        synchronized (lock) {
            if (currentGroup != group) {
                currentGroup = group;
                activeKeys.clear();
            }

            activeKeys.addAll(group.getPendingRequests());
        }
    }

    /**
     * Not synchronized. In this class it is reached from message 18 and flushTelemetry.
     */
    public final TelemetryTransport getTelemetryClient() {
        if (telemetryClient == null) {
            telemetryClient = ClientFactory.getDefaultClient(context);
        }

        return telemetryClient;
    }

    /**
     * Example: an api named X and a result R give "API: X is not available on this device.
     * Connection failed with: R", and the Status is built from R and that text.
     */
    public static Status createUnavailableStatus(ApiKey<?> apiKey, ConnectionResult connectionResult) {
        String apiName = apiKey.getApiName();
        String resultText = String.valueOf(connectionResult);
        StringBuilder sb = new StringBuilder(63 + String.valueOf(apiName).length() + resultText.length());
        sb.append("API: ");
        sb.append(apiName);
        sb.append(" is not available on this device. Connection failed with: ");
        sb.append(resultText);
        return new Status(connectionResult, sb.toString());
    }

    public static Status getUnavailableStatus(ApiKey apiKey, ConnectionResult connectionResult) {
        return createUnavailableStatus(apiKey, connectionResult);
    }

    public static Status getNotSignedInStatus() {
        return notSignedInStatus;
    }

    public final int nextSequenceNumber() {
        return this.sequenceCounter.getAndIncrement();
    }

    /**
     * A flag of 0 or a null reporter means no listener is added. handler::post acts as the
     * executor, so the reporter runs on the handler thread when the task completes.
     */
    public final <T> void attachCompletionListener(TaskCompletionSource<T> taskSource, int flag, GoogleApi cl) {
        if (flag != 0) {
            TelemetryReporter reporter = TelemetryReporter.create(this, flag, cl.getApiKey());
            if (reporter != null) {
                Task task = taskSource.getTask();
                Handler handler = this.handler;
                task.addOnCompleteListener(handler::post, reporter);
            }

        }
    }

    /**
     * The batch is sent when its config version is positive or shouldSendTelemetry allows it. It
     * is dropped either way, so pendingTelemetry is always null afterwards.
     */
    public final void flushTelemetry() {
        if (pendingTelemetry != null) {
            if (pendingTelemetry.getTelemetryConfigVersion() > 0 || shouldSendTelemetry()) {
                getTelemetryClient().sendTelemetry(pendingTelemetry);
            }

            pendingTelemetry = null;
        }
    }

    /**
     * Checks run in order: blocking wins, then a root config that disables telemetry, then the
     * version check against the fixed value. Only results -1 or 0 allow sending. A missing config
     * does not block.
     */
    public final boolean shouldSendTelemetry() {
        if (this.telemetryBlocked) {
            return false;
        } else {
            RootTelemetryConfiguration config = RootTelemetryConfigManager.getInstance().getConfig();
            if (config != null && !config.getMethodInvocationTelemetryEnabled()) {
                return false;
            } else {
                int i = versionChecker.check(context, 203400000);
                return i == -1 || i == 0;
            }
        }
    }

    public final void requestClient(GoogleApi<?> googleApi) {
         handler.sendMessage(handler.obtainMessage(7, googleApi));
    }

    /**
     * Answered later by message 14 on the handler thread.
     */
    public final Task<Boolean> isApiAvailable(GoogleApi<?> googleApi) {
        ApiKeyTaskHolder apiKeyTaskHolder = new ApiKeyTaskHolder(googleApi.getApiKey());
        this.handler.sendMessage(this.handler.obtainMessage(14, apiKeyTaskHolder));
        return apiKeyTaskHolder.getTaskSource().getTask();
    }

    public final boolean isResolvableError(ConnectionResult connectionResult, int i) {
        return availability.isUserResolvable(context, connectionResult, i);
    }

    /**
     * Created at most once under lock. Only the application context is stored, and the handler
     * runs on the looper of ClientConnector's handler thread.
     */
    public static ConnectionManager getInstance(Context context) {
        synchronized (lock) {
            ConnectionManager manager;
            if (instance == null) {
                Looper looper = ClientConnector.getHandlerThread().getLooper();
                manager = new ConnectionManager(context.getApplicationContext(), looper, GoogleApiAvailability.getInstance());
                instance = manager;
            }
            manager = instance;
            return manager;
        }
    }

    /**
     * The handler uses this object as its callback, so every posted message reaches handleMessage.
     * Message 6 is posted last, after all final fields are set.
     */
    public ConnectionManager(Context context, Looper looper, GoogleApiAvailability availability) {
        this.context = context;

        handler = new SafeHandler(looper, this);
        this.availability = availability;
        versionChecker = new VersionChecker(availability);
        if (InstantAppDetector.isInstantApp(context)) {
            this.enabled = false;
        }

        handler.sendMessage(handler.obtainMessage(6));
    }

    /**
     * Posts message 3, which clears stored errors and reconnects every client.
     */
    public final void requestClientRefresh() {
        this.handler.sendMessage(this.handler.obtainMessage(3));
    }

    /**
     * These static accessors return the live fields, not copies. Callers of getClientsByKey and
     * getActiveKeys therefore work on the manager's own collections.
     */
    public static boolean isEnabled(ConnectionManager manager) {
        return manager.enabled;
    }

    public static Context getContext(ConnectionManager manager) {
        return manager.context;
    }

    public static long getReconnectDelayMillis(ConnectionManager manager) {
        return manager.reconnectDelayMillis;
    }

    public static long getHeartbeatIntervalMillis(ConnectionManager manager) {
        return manager.heartbeatIntervalMillis;
    }

    public static Map getClientsByKey(ConnectionManager manager) {
        return manager.clientsByKey;
    }

    public static Object getLock() {
        return lock;
    }

    public static Set getActiveKeys(ConnectionManager manager) {
        return manager.activeKeys;
    }

    // The flag argument is ignored; telemetry is always blocked
    public static void blockTelemetry(ConnectionManager manager, boolean value) {
        manager.telemetryBlocked = true;
    }

    public static long getRetryIntervalMillis(ConnectionManager manager) {
        return manager.retryIntervalMillis;
    }

    public static VersionChecker getVersionChecker(ConnectionManager manager) {
        return manager.versionChecker;
    }

    public static Handler getHandler(ConnectionManager manager) {
        return manager.handler;
    }

    public static GoogleApiAvailability getAvailability(ConnectionManager manager) {
        return manager.availability;
    }
}
