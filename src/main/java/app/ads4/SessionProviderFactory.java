/*
 * Supplies a new AdScheduler on each call, built from the session store the provider returns and
 * the UI thread executor.
 */
package app.ads4;

public final class SessionProviderFactory implements Supplier {
    public final SessionManager sessionManager;
    public final Provider2 sessionProvider;

    public SessionProviderFactory(SessionManager manager, Provider2 provider) {
        this.sessionManager = manager;
        this.sessionProvider = provider;
    }

    @Override
    public final Object get() {
        SessionStore sessionStore = (SessionStore) sessionProvider.get();
        return new AdScheduler(sessionStore, UiThreadExecutor.EXECUTOR);
    }
}
