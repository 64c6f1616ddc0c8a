/*
 * Picks a renderer factory for an ad type, trying the direct map first and falling back by the
 * numeric kind given. Kind 1 delegates to another ResourceLookup from the provider, only when the
 * config has settings, and wraps its result. Kind 4 tries the legacy map, then the fallback map,
 * and wraps either hit in an EligibleResponseFactory whose builder makes an ErrorCallbackSource.
 * Any other kind without a direct match yields null.
 */
package app.ads4;

import java.util.List;
import java.util.Map;

/**
 * Chooses the AdRendererFactory for an ad response.
 */
public final class ResourceResolver implements ResourceLookup {
    public final Map rendererFactories;
    public final Map fallbackFactories;
    public final Map legacyFactories;
    public final Provider2 lookupProvider;
    public final AdConfig adConfig;

    public ResourceResolver(Map rendererFactories,
                     Map fallbackFactories,
                     Map htmlFactories,
                     Provider2 bannerProvider,
                     AdConfig adConfig
                     ) {
        this.rendererFactories = rendererFactories;
        this.fallbackFactories = fallbackFactories;
        this.legacyFactories = htmlFactories;
        this.lookupProvider = bannerProvider;
        this.adConfig = adConfig;
    }

    @Override
    public final AdRendererFactory resolve(int imageFactory, String adType) {
        // A direct match wins for every kind and is returned unwrapped.
        AdRendererFactory factory = (AdRendererFactory) rendererFactories.get(adType);
        if (factory != null) {
            return factory;
        }

        switch (imageFactory) {
            case 1:
                EligibleResponseFactory defaultFactory = null;
                if (adConfig.getSettings() != null) {
                    // The provider's value must be a ResourceLookup, and it is asked with the same
                    // kind and type.
                    ResourceLookup lookup = (ResourceLookup) lookupProvider.get();
                    AdRendererFactory bannerFactory = lookup.resolve(imageFactory, adType);
                    // A null from the delegate, like missing settings, leaves the result null.
                    defaultFactory = bannerFactory == null ? null
                            : new EligibleResponseFactory(
                                    bannerFactory, (dependencies) -> new ErrorCallbackSource((AdResult) dependencies));
                }
                factory = defaultFactory;
                break;
            case 4:
                LegacyFactory legacyFactory = (LegacyFactory) legacyFactories.get(adType);
                if (legacyFactory != null) {
                    // Legacy factories get a builder that casts dependencies to List, while the
                    // other wrappers cast them to AdResult.
                    factory = new EligibleResponseFactory(
                            legacyFactory, (dependencies) -> new ErrorCallbackSource((List) dependencies));
                    break;
                } else {
                    // For kind 4 with no direct or legacy entry, a fallback entry is returned
                    // wrapped; with none, the null from the map is returned.
                    factory = (AdRendererFactory) fallbackFactories.get(adType);
                    if (factory != null) {
                      return new EligibleResponseFactory(
                              factory, (dependencies) -> new ErrorCallbackSource((AdResult) dependencies));
                    }
                }
                break;
            default:
                factory = null;
                break;
        }
        return factory;
    }
}
