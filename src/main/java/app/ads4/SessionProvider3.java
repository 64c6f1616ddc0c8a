/*
 * Supplier for source.getAppInfo(). get returns the result untyped and getSession returns the same
 * call typed as AppInfo.
 */
package app.ads4;

public final class SessionProvider3 implements Supplier {
    public final RequestSnapshot source;

    public SessionProvider3(RequestSnapshot coreAppModule) {
        this.source = coreAppModule;
    }

    @Override
    public final Object get() {
        return this.source.getAppInfo();
    }

    public final AppInfo getSession() {
        return this.source.getAppInfo();
    }
}
