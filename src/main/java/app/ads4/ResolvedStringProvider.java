/*
 * On each call, reads a string key from the provider and supplies the ad config that the request
 * snapshot holds or creates for it.
 */
package app.ads4;

public final class ResolvedStringProvider implements Supplier {
    public final RequestSnapshot stringResolver;
    public final Provider2 keyProvider;

    public ResolvedStringProvider(RequestSnapshot resolver, Provider2 provider) {
        this.stringResolver = resolver;
        this.keyProvider = provider;
    }

    @Override
    public final Object get() {
        String s = (String) keyProvider.get();
        return stringResolver.getAdConfigOrCreate(s);
    }
}
