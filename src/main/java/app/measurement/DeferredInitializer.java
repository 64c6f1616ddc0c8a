/*
 * AppComponent with a one-shot initialized flag; the constructor first calls the provider's
 * prepare. initializeIfNeeded starts the provider only when shouldSkipInit returns false.
 * initialize always runs the onStart2 hook and then starts the provider. Both throw if the flag is
 * already set.
 */
package app.measurement;

public abstract class DeferredInitializer extends AppComponent {
    public boolean initialized;

    public DeferredInitializer(AppConfigProvider appConfigProvider) {
        super(appConfigProvider);
        app.prepare();
    }

    public abstract boolean shouldSkipInit();

    public void onStart2() {
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initializeIfNeeded() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!shouldSkipInit()) {
            app.startup();
            // When shouldSkipInit returns true the flag stays false, so a later initialize call is
            // still allowed.
            this.initialized = true;
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onStart2();
        this.app.startup();
        this.initialized = true;
    }
}
