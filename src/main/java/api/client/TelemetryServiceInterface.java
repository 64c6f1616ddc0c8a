/*
 * Marker Binder interface for the telemetry service that adds nothing beyond IInterface.
 */
package api.client;

import android.os.IInterface;

public interface TelemetryServiceInterface extends IInterface {}
