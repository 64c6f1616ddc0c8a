/*
 * Supplier whose get returns the media cache from AdServices on each call.
 */
package app.ads4;

import app.ads2.AdServices;

public final class SettingsSupplier implements Supplier {
    public final AdsModule settings;

    public SettingsSupplier(final AdsModule settings) {
        this.settings = settings;
    }

    @Override
    public final Object get() {
        return AdServices.getMediaCache();
    }
}
