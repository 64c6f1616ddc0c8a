/*
 * Sends one TelemetryData record and returns a VoidTask for that send.
 */
package api.client;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.VoidTask;

public interface TelemetryTransport {
    VoidTask<Void> sendTelemetry(TelemetryData data);
}
