/*
 * Decides whether an API method call is reported as telemetry and builds the report when the call
 * finishes. create checks the manager switch, the global RootTelemetryConfiguration and, for a
 * connected BaseClient, its per-connection configuration; it returns null when the call is not
 * reported. When times are logged, create also records wall-clock and elapsedRealtime readings. As
 * a completion listener, onComplete rechecks the same configuration and maps the task outcome to
 * status and connection result codes. It then passes a MethodInvocation and batching values to
 * ConnectionManager.enqueueTelemetryInvocation.
 */
package app.connection;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import api.client.BaseClient;
import api.client.RootTelemetryConfigManager;
import app.api.ApiException;
import tasks.VoidTask;
import tasks.CompletionListener;

public final class TelemetryReporter<T> implements CompletionListener<T>
{
    public final ConnectionManager manager;
    public final int methodId;
    public final ApiKey<?> apiKey;
    /**
     * Wall-clock milliseconds at creation, or 0 when times are off; onComplete reads 0 as no
     * timing.
     */
    public final long startTime;
    /**
     * elapsedRealtime reading at creation, or 0; the later reading minus this gives the call
     * duration.
     */
    public final long endTime;
    
    public TelemetryReporter(final ConnectionManager manager, final int methodId, final ApiKey<?> apiKey, final long startTime, final long endTime, final String s, final String s2) {
        super();
        this.manager = manager;
        this.methodId = methodId;
        this.apiKey = apiKey;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    /**
     * Returns the connection config only if it is non-null, its l() holds, the method id is
     * admitted and the restart count is below i(). A non-null j() acts as an allow list; otherwise
     * a non-null k() excludes its ids and a null k() admits all. Example: j() null, k() = {7} and
     * method id 7 gives null; method id 3 with count 2 and i() 5 returns the config.
     */
    public static ConnectionTelemetryConfiguration getTelemetryConfig(final ApiClientManager<?> clientManager, final BaseClient<?> apiClient, final int i) {
        final ConnectionTelemetryConfiguration telemetryConfiguration = apiClient.getTelemetryConfiguration();
        if (telemetryConfiguration != null && telemetryConfiguration.l() && ((telemetryConfiguration.j() == null) ? (telemetryConfiguration.k() == null || !utils.ArrayUtils.contains(telemetryConfiguration.k(), i)) : utils.ArrayUtils.contains(telemetryConfiguration.j(), i)) && clientManager.getRestartCount() < telemetryConfiguration.i()) {
            return telemetryConfiguration;
        }
        return null;
    }
    
    /**
     * Returns null when the manager switch is off, or the root config exists with k() false. It
     * also returns null when the key's client instance is not a BaseClient, or a connected
     * client's config fails getTelemetryConfig. With no root config, times are logged; with no
     * client for the key, logging follows config.l().
     */
    public static <T> TelemetryReporter<T> create(final ConnectionManager connectionManager, final int methodId, final ApiKey<?> apiKey) {
        if (!connectionManager.shouldSendTelemetry()) {
            return null;
        }
        final RootTelemetryConfiguration config = RootTelemetryConfigManager.getInstance().getConfig();
        boolean logTimes = true;
        if (config != null) {
            if (!config.k()) {
                return null;
            }
            logTimes = config.l();
            final ApiClientManager client = connectionManager.getClient(apiKey);
            if (client != null) {
                if (!(client.getClientInstance() instanceof BaseClient)) {
                    return null;
                }
                final BaseClient baseClient = (BaseClient)client.getClientInstance();
                if (baseClient.hasConnectionInfo() && !baseClient.isConnecting()) {
                    final ConnectionTelemetryConfiguration telemetryConfig = getTelemetryConfig(client, baseClient, methodId);
                    if (telemetryConfig == null) {
                        return null;
                    }
                    // Each reporter made for a connected client raises the count that
                    // getTelemetryConfig compares against i().
                    client.incrementRestartCount();
                    logTimes = telemetryConfig.m();
                }
            }
        }
        // Both readings are 0 when logging is off, which onComplete detects through startTime > 0.
        return new TelemetryReporter<T>(connectionManager, methodId, apiKey, logTimes ? System.currentTimeMillis() : 0L, logTimes ? SystemClock.elapsedRealtime() : 0L, null, null);
    }
    
    @Override
    public final void onComplete(final VoidTask<T> task) {
        // Configuration is read again at completion, and any failing gate drops the report.
        if (!this.manager.shouldSendTelemetry()) {
            return;
        }
        final RootTelemetryConfiguration config = RootTelemetryConfigManager.getInstance().getConfig();
        if (config != null && !config.k()) {
            return;
        }
        final ApiClientManager client = this.manager.getClient(this.apiKey);
        if (client == null) {
            return;
        }
        if (!(client.getClientInstance() instanceof BaseClient)) {
            return;
        }
        final BaseClient baseClient = (BaseClient)client.getClientInstance();
        // Timing is logged only if creation recorded it and the current configs still allow it.
        boolean logTimes = this.startTime > 0L;
        final int gCoreServiceId = baseClient.getGCoreServiceId();
        int version;
        int batchPeriodMillis;
        int maxBatchSize;
        if (config != null) {
            logTimes &= config.l();
            batchPeriodMillis = config.i();
            maxBatchSize = config.j();
            version = config.m();
            if (baseClient.hasConnectionInfo() && !baseClient.isConnecting()) {
                final ConnectionTelemetryConfiguration telemetryConfig = getTelemetryConfig(client, baseClient, this.methodId);
                if (telemetryConfig == null) {
                    return;
                }
                logTimes = telemetryConfig.m() && this.startTime > 0L;
                // The connected config's i() replaces the root value for the batch size.
                maxBatchSize = telemetryConfig.i();
            }
        }
        else {
            // Defaults when no root telemetry configuration is available
            version = 0;
            batchPeriodMillis = 5000;
            maxBatchSize = 100;
        }
        final ConnectionManager manager = this.manager;
        int statusCode;
        int connectionResultCode;
        // Success gives 0 and 0, and cancellation gives 100 and -1. An ApiException gives its
        // Status code plus its ConnectionResult's i(), or -1 when that is absent; any other
        // failure gives 101 and -1.
        if (task.isSuccessful()) {
            statusCode = 0;
            connectionResultCode = 0;
        }
        else if (task.isCanceled()) {
            statusCode = 100;
            connectionResultCode = -1;
        }
        else {
            final Exception exception = task.getException();
            if (exception instanceof ApiException) {
                final Status status = ((ApiException)exception).getStatus();
                statusCode = status.j();
                final ConnectionResult result = status.i();
                connectionResultCode = result == null ? -1 : result.i();
            }
            else {
                statusCode = 101;
                connectionResultCode = -1;
            }
        }
        long startMillis;
        long currentTimeMillis;
        int elapsedMillis;
        if (logTimes) {
            startMillis = this.startTime;
            currentTimeMillis = System.currentTimeMillis();
            // Duration uses the monotonic elapsedRealtime clock; for example, endTime 10000 and a
            // current reading of 10250 give 250 ms. The int cast wraps for values beyond int
            // range.
            elapsedMillis = (int)(SystemClock.elapsedRealtime() - this.endTime);
        }
        else {
            startMillis = 0L;
            currentTimeMillis = 0L;
            // -1 marks the duration as not measured, alongside zero timestamps.
            elapsedMillis = -1;
        }
        // version, batchPeriodMillis and maxBatchSize are passed alongside the invocation.
        manager.enqueueTelemetryInvocation(new MethodInvocation(this.methodId, statusCode, connectionResultCode, startMillis, currentTimeMillis, null, null, gCoreServiceId, elapsedMillis), version, batchPeriodMillis, maxBatchSize);
    }
}
