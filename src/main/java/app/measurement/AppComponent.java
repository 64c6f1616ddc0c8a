/*
 * Holds an AppConfigProvider and passes lifecycle calls through to it: onStart and onStop each
 * call the same method on the provider's own app component, and keep no state of their own.
 */
package app.measurement;

import android.content.Context;

import api.client.Preconditions;
import app.util.Clock;

public class AppComponent implements AppComponent2 {
    public final AppConfigProvider app;

    public AppComponent(AppConfigProvider appConfigProvider) {
        // A null provider fails here, at construction, so the forwarding methods can use app
        // without checking it.
        Preconditions.checkNotNull(appConfigProvider);
        this.app = appConfigProvider;
    }

    @Override
    public final Clock getClock() {
        throw null;
    }

    @Override
    public final AppLogger getLogger() {
        throw null;
    }

    @Override
    public final ConfigHolder getConfigHolder() {
        throw null;
    }

    @Override
    public final Executor2 getExecutor() {
        throw null;
    }

    public void onStop() {
        app.getAppComponent().onStop();
    }

    @Override
    public final Context getContext() {
        throw null;
    }

    public void onStart() {
        app.getAppComponent().onStart();
    }
}
