/*
 * Holds a settings provider in a final field and exposes itself as a ServiceSource.
 */
package ads.loader;

import app.base.ServiceSource;

public final class ServiceHolder implements ServiceSource {
    public final AdSettingsProvider settingsProvider;

    public ServiceHolder(final AdSettingsProvider service) {
        this.settingsProvider = service;
    }
}
