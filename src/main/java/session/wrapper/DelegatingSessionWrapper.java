/*
 * Wraps another SessionApi and forwards each of its thirteen methods to it with the same
 * arguments, returning the delegate's result unchanged. It adds no state beyond the delegate, so
 * it behaves as the wrapped object does while exposing only the wrapper's type.
 */
package session.wrapper;

import android.os.Bundle;

import common.Preconditions;

import java.util.List;
import java.util.Map;

import measurement.SessionApi;

public final class DelegatingSessionWrapper extends BaseSessionWrapper {
    /**
     * Set once in the constructor and read by every method; nothing replaces it later.
     */
    public final SessionApi delegate;

    public DelegatingSessionWrapper(SessionApi api) {
        super((ConstructorMarker) null);
        // The delegate passes through Preconditions.checkNotNull before it is stored.
        Preconditions.checkNotNull(api);
        this.delegate = api;
    }

    @Override
    public final void addItem(String item) {
        this.delegate.addItem(item);
    }

    @Override
    public final void sendCommand(String key, String value, Bundle bundle) {
        this.delegate.sendCommand(key, value, bundle);
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }

    @Override
    public final String getToken() {
        return this.delegate.getToken();
    }

    @Override
    public final List getItems(String key, String value) {
        return this.delegate.getItems(key, value);
    }

    @Override
    public final String getPackageName() {
        return this.delegate.getPackageName();
    }

    @Override
    public final void sendRequest(String key, String value, Bundle bundle) {
        this.delegate.sendRequest(key, value, bundle);
    }

    @Override
    public final String getSessionId() {
        return this.delegate.getSessionId();
    }

    @Override
    public final void removeItem(String item) {
        this.delegate.removeItem(item);
    }

    @Override
    public final int checkPermission(String name) {
        // The delegate's permission result is returned as is.
        return this.delegate.checkPermission(name);
    }

    @Override
    public final String getCallerPackage() {
        // Unlike ControllerSessionWrapper, which answers this from getPackageName, the call goes
        // to the delegate's own getCallerPackage.
        return this.delegate.getCallerPackage();
    }

    @Override
    public final void setExtras(Bundle bundle) {
        this.delegate.setExtras(bundle);
    }

    @Override
    public final Map fetchData(String key, String value, boolean flag) {
        return this.delegate.fetchData(key, value, flag);
    }
}
