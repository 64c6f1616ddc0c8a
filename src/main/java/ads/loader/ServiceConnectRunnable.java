/*
 * Runnable that, when run, initializes the settings provider with the stored context and a null
 * second argument.
 */
package ads.loader;

import android.content.Context;

public final class ServiceConnectRunnable implements Runnable {
    public final AdSettingsProvider settingsProvider;
    public final Context context;

    @Override
    public final void run() {
        this.settingsProvider.initialize(this.context, null);
    }

    public ServiceConnectRunnable(final AdSettingsProvider service, final Context context, final String s) {
        this.settingsProvider = service;
        this.context = context;
    }
}
