/*
 * Lookup that ignores its context and both strings and always returns the shared
 * KeysetConverter.EMPTY_PROVIDER.
 */
package app.ads4;

public final class EmptyResultProvider implements ProviderLookup {
    public EmptyResultProvider(ProviderTag tag) {
    }

    @Override
    public final ResultProvider lookup(LookupContext lookupContext, String str, String str2) {
        return KeysetConverter.EMPTY_PROVIDER;
    }
}
