/*
 * Supplies a new AdInfo, built from the config provider's dictionary, on each get call.
 */
package app.ads4;

public final class AdInfoProvider implements Supplier {

    public final Provider2 configSupplier;

    public AdInfoProvider(Provider2 configSupplier) {
        this.configSupplier = configSupplier;
    }


    @Override
    public final AdInfo get() {

        // The field is cast to AdDictionaryProvider, so a provider of any other type fails here.
        AdDictionaryProvider configProvider = (AdDictionaryProvider) this.configSupplier;
        AdDictionary config = configProvider.get();
        AdInfo instance = new AdInfo(config);

        return instance;
    }
}
