/*
 * Creates telemetry transports backed by TelemetryClientImpl, using either the given options or
 * ClientOptions.DEFAULT. Each call builds a new instance.
 */
package api.client;

import android.content.Context;

import telemetry.TelemetryClientImpl;

public class ClientFactory {

    public static TelemetryTransport getDefaultClient(Context context) {
        return getClient(context, ClientOptions.DEFAULT);
    }

    public static TelemetryTransport getClient(Context context, ClientOptions options) {
        return new TelemetryClientImpl(context, options);
    }
}
