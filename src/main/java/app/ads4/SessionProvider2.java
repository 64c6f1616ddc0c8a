/*
 * Supplier wrapper that returns the source's current session, either untyped through get or typed
 * through provideSession.
 */
package app.ads4;

public final class SessionProvider2 implements Supplier {

    public final SessionSource provider;

    public SessionProvider2(SessionSource provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return this.provider.getSession();
    }

    public final Session provideSession() {
        return this.provider.getSession();
    }
}
