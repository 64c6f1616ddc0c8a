/*
 * ContextWrapperBase with a one-shot initialized flag. The constructor increments the shared
 * context's counter. initialize runs the subclass's onInitialize hook, increments the context's
 * suspend count, then sets the flag, and throws on a second call. checkInitialized lets subclass
 * methods refuse to run before that.
 */
package app.measurement;

public abstract class InitializableBase extends ContextWrapperBase {
    public boolean initialized;

    public InitializableBase(AppMeasurementManager appMeasurementManager) {
        super(appMeasurementManager);
        ((ContextWrapperBase) this).context.incrementCounter();
    }

    public abstract boolean onInitialize();

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The boolean returned by onInitialize is not used; the flag is set either way.
        onInitialize();
        ((ContextWrapperBase) this).context.incrementSuspendCount();
        this.initialized = true;
    }
}
