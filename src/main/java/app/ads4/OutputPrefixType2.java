/*
 * Fixed set of named constants compared by identity, whose toString gives the name. KeyPrefixKind
 * has the same four names, but instances of the two types are unrelated objects.
 */
package app.ads4;

public final class OutputPrefixType2 {
    public final String name;

    public static final OutputPrefixType2 TINK = new OutputPrefixType2("TINK");

    public static final OutputPrefixType2 CRUNCHY = new OutputPrefixType2("CRUNCHY");

    public static final OutputPrefixType2 LEGACY = new OutputPrefixType2("LEGACY");

    public static final OutputPrefixType2 NO_PREFIX = new OutputPrefixType2("NO_PREFIX");

    public OutputPrefixType2(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
