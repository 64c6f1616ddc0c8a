/*
 * create() returns the holder's shared instance, and each get() builds a new ServiceHolder with a
 * fixed tag and the SIGNALS and RENDERER pipeline stages.
 */
package app.ads4;

public final class TelemetryFactory implements Factory {
    public static TelemetryFactory create() {
        return TelemetryFactoryHolder.getInstance();
    }

    @Override // app.ads4.Factory
    public final Object get() {
        return new ServiceHolder("ttc", PipelineStage.SIGNALS, PipelineStage.RENDERER);
    }
}
