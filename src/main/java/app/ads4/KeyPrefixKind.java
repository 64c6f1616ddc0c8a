/*
 * Fixed set of named constants compared by identity, whose toString returns the name given at
 * construction. The constructor is public, so a new instance with an equal name is still a
 * distinct object.
 */
package app.ads4;

public final class KeyPrefixKind {
    public final String name;

    public static final KeyPrefixKind TINK = new KeyPrefixKind("TINK");

    public static final KeyPrefixKind CRUNCHY = new KeyPrefixKind("CRUNCHY");

    public static final KeyPrefixKind LEGACY = new KeyPrefixKind("LEGACY");

    public static final KeyPrefixKind NO_PREFIX = new KeyPrefixKind("NO_PREFIX");

    public KeyPrefixKind(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
