/*
 * Payload of ConnectionManager message 18: one method invocation, its telemetry config version,
 * its batching delay and its batch size limit.
 */
package app.connection;

import com.google.android.gms.common.internal.MethodInvocation;

public final class MethodInvocationMessage {
    public final MethodInvocation invocation;
    public final int targetVersion;
    /**
     * A value of 0 sends the invocation at once instead of batching it.
     */
    public final long delayMillis;
    public final int maxInvocations;

    public MethodInvocationMessage(MethodInvocation invocation, int targetVersion, long delayMillis, int maxInvocations) {
        this.invocation = invocation;
        this.targetVersion = targetVersion;
        this.delayMillis = delayMillis;
        this.maxInvocations = maxInvocations;
    }
}
