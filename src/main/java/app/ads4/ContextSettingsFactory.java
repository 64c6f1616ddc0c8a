/*
 * Builds a new ContextSettingsHolder on each get, pairing the Context from one provider with the
 * zzcbt settings from the other.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

public final class ContextSettingsFactory implements Supplier {
    public final Provider2 contextProvider;
    public final Provider2 versionProvider;

    public ContextSettingsFactory(final Provider2 contextProvider, final Provider2 versionProvider) {
        this.contextProvider = contextProvider;
        this.versionProvider = versionProvider;
    }

    @Override
    public final Object get() {
        // Both providers are cast to concrete types, so any other Provider2 implementation fails
        // here with a ClassCastException.
        final Context context = ((ContextHolder)this.contextProvider).getContext();
        final zzcbt settings = ((AdSettingsSource)this.versionProvider).getSettings();
        return new ContextSettingsHolder(context, settings);
    }
}
