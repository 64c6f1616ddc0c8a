/*
 * Supplier that builds a new BundleResult from three providers on each get: a string, LoggingFlags
 * and a NativeAd. Two providers are cast to concrete types and called directly, while the flags
 * come through plain get.
 */
package app.ads4;

public final class BundleFactory implements Supplier {

    public final Provider2 stringProvider;

    public final Provider2 lfProvider;

    public final Provider2 qfProvider;

    public BundleFactory(Provider2 stringProvider, Provider2 lfProvider, Provider2 qfProvider) {
        this.stringProvider = stringProvider;
        this.lfProvider = lfProvider;
        this.qfProvider = qfProvider;
    }

    @Override
    public final Object get() {
        String value = ((StringProvider) this.stringProvider).provideString();
        LoggingFlags flags = (LoggingFlags) this.lfProvider.get();
        NativeAd nativeAd = ((NativeAdProvider) this.qfProvider).provideNativeAd();

        return new BundleResult(value, flags, nativeAd);
    }
}
