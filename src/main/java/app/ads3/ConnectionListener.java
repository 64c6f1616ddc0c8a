/*
 * Supplier that builds a new PreferenceListenerRegistry on each get, using the context of a
 * provider that must be a ContextHolder.
 */
package app.ads3;

import app.ads4.ContextHolder;
import app.ads4.Provider2;
import app.ads4.Supplier;

public final class ConnectionListener implements Supplier {
    public final Provider2 provider;

    public ConnectionListener(Provider2 provider2) {
        this.provider = provider2;
    }

    @Override
    public final Object get() {
        return new PreferenceListenerRegistry(((ContextHolder) this.provider).getContext());
    }
}
