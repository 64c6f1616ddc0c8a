/*
 * Factory whose get() returns the request queue from AdServices as it stands at the time of each
 * call.
 */
package app.ads4;

import adservices.AdServices;

public final class SettingsSupplier2 implements Factory {

    public final ServicesModule settingsHolder;

    public SettingsSupplier2(ServicesModule servicesModule) {
        this.settingsHolder = servicesModule;
    }

    @Override // app.ads4.Factory
    public final Object get() {
        return AdServices.getRequestQueue();
    }
}
