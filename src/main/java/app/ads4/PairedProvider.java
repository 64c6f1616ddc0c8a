/*
 * Factory whose get() reads an AdConfig and an AdSettings from its two providers and returns them
 * joined in a new AdConfigPair.
 */
package app.ads4;

public final class PairedProvider implements Factory {
    public final Provider2 providerOne;
    public final Provider2 providerTwo;

    public PairedProvider(Provider2 p, Provider2 p2) {
        this.providerOne = p;
        this.providerTwo = p2;
    }

    @Override
    public final Object get() {
        AdConfig adConfig = (AdConfig) this.providerOne.get();
        AdSettings adSettings = (AdSettings) this.providerTwo.get();
        return new AdConfigPair(adConfig, adSettings);
    }
}
