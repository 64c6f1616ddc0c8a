/*
 * Supplies whether AdsInitializer is ready, initializing it with the stored context when it is
 * not.
 */
package app.ads4;

import android.content.Context;

public final class ConsentStateProvider implements ValueSupplier {
    public final Context context;

    public ConsentStateProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        if (AdsInitializer.isInitialized()) return Boolean.TRUE;
        // Initialization runs only when the first check fails, and the state is read again
        // afterwards rather than assumed.
        AdsInitializer.initialize(context);
        return AdsInitializer.isInitialized();
    }
}
