/*
 * Callback that, when invoked, logs a verbose message and releases the stored ReleasableResource.
 * Only the second constructor argument is kept.
 */
package app.ads4;

public final class RejectReferenceCallback implements Callback {
    public final ReleasableResource listener;

    public RejectReferenceCallback(ReleaseCallback listenerReferenceAdapter, ReleasableResource jsEngineListener) {
        this.listener = jsEngineListener;
    }

    @Override // app.ads4.Callback
    public final void invoke() {
        diagnostics.VerboseLog.log("Rejecting reference for JS Engine.");
        this.listener.release();
    }
}
