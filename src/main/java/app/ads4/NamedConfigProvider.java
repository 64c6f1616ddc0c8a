/*
 * Factory whose get() reads a String and an AdSettings from its two providers and returns a new
 * SignalConfig built from them.
 */
package app.ads4;

public final class NamedConfigProvider implements Factory {
    public final Provider2 stringProvider;
    public final Provider2 adSettingsProvider;

    public NamedConfigProvider(Provider2 provider2, Provider2 provider22) {
        this.stringProvider = provider2;
        this.adSettingsProvider = provider22;
    }

    @Override
    public final Object get() {
        String str = (String) this.stringProvider.get();
        AdSettings adSettings = (AdSettings) this.adSettingsProvider.get();
        return new SignalConfig(str, adSettings);
    }
}
