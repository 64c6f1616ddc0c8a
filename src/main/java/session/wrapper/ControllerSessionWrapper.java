/*
 * Implements SessionApi on top of an AppConfigProvider, splitting calls between the provider's
 * services and its ConsentManager. Item additions and removals go to the item tracker, stamped
 * with the provider clock's current time. Timestamps come from the time source. Token, session,
 * package, permission, extras, request and data calls go to the consent manager captured in the
 * constructor.
 */
package session.wrapper;

import android.os.Bundle;

import common.Preconditions;

import java.util.List;
import java.util.Map;

import app.measurement.AppConfigProvider;
import app.measurement.ConsentManager;

public final class ControllerSessionWrapper extends BaseSessionWrapper {
    public final AppConfigProvider session;
    public final ConsentManager controller;

    public ControllerSessionWrapper(AppConfigProvider provider) {
        super((ConstructorMarker) null);
        // The provider goes through Preconditions.checkNotNull before getConsentManager is read
        // from it.
        Preconditions.checkNotNull(provider);
        this.session = provider;
        // Fetched once and cached here, whereas sendCommand asks the provider for its consent
        // manager again on each call.
        this.controller = provider.getConsentManager();
    }

    @Override
    public final void addItem(String item) {
        // The time is read at the moment of the call, so each add carries its own now value.
        this.session.getItemTracker().addItem(item, this.session.getClock().now());
    }

    @Override
    public final void sendCommand(String key, String value, Bundle bundle) {
        this.session.getConsentManager().sendCommand(key, value, bundle);
    }

    @Override
    public final long getTimestamp() {
        return this.session.getTimeSource().getTimestamp();
    }

    @Override
    public final String getToken() {
        return this.controller.getToken();
    }

    @Override
    public final List getItems(String key, String value) {
        return this.controller.getItems(key, value);
    }

    @Override
    public final String getPackageName() {
        return this.controller.getPackageName();
    }

    @Override
    public final void sendRequest(String key, String value, Bundle bundle) {
        this.controller.sendRequest(key, value, bundle);
    }

    @Override
    public final String getSessionId() {
        return this.controller.getSessionId();
    }

    @Override
    public final void removeItem(String item) {
        // Mirrors addItem: the removal is stamped with the clock's current time.
        this.session.getItemTracker().removeItem(item, this.session.getClock().now());
    }

    @Override
    public final int checkPermission(String name) {
        this.controller.checkPermission(name);
        return 25;
    }

    @Override
    public final String getCallerPackage() {
        // Gives the same value as getPackageName, both answered by the consent manager.
        return this.controller.getPackageName();
    }

    @Override
    public final void setExtras(Bundle bundle) {
        this.controller.setExtras(bundle);
    }

    @Override
    public final Map fetchData(String key, String value, boolean flag) {
        return this.controller.fetchData(key, value, flag);
    }
}
