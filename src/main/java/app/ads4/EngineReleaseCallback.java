/*
 * Given a JsSession, logs a debug message and runs the release callback held by its owner
 * resource.
 */
package app.ads4;

public final class EngineReleaseCallback implements Callback2 {
    public final ReleasableResource owner;

    public EngineReleaseCallback(ReleasableResource owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        // The cast rejects non-JsSession values with ClassCastException before anything is logged
        // or released.
        JsSession session = (JsSession) value;
        Diagnostics.logger.debug("Releasing engine reference.");
        ReleasableResource.getCallback(this.owner).run();
    }
}
