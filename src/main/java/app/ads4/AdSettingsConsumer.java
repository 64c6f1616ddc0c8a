/*
 * Applies one stored zze settings object to every object passed to accept. Each object must be a
 * SettingsTarget, or the cast throws ClassCastException.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;

public final class AdSettingsConsumer implements Consumer {
    public final zze settings;

    public AdSettingsConsumer(final zze settings) {
        this.settings = settings;
    }

    @Override
    public final void accept(final Object object) {
        SettingsTarget target = (SettingsTarget) object;
        target.applySettings(this.settings);
    }
}
