/*
 * Holds one static SdkInitializer and gives it the application context, so callers may pass any
 * context.
 */
package app.ads4;

import android.content.Context;

public final class AdsInitializer {
    public static final SdkInitializer initializer = new SdkInitializer();

    public static void initialize(Context context) {
        initializer.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return initializer.isInitialized();
    }
}
