/*
 * Resolver that ignores its first argument and returns the second unchanged.
 */
package app.ads4;

public final class PassthroughResolver extends KeyValueResolver
{
    @Override
    public final String resolve(final String s, final String s2) {
        return s2;
    }
}
