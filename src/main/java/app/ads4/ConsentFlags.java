/*
 * Immutable value of three consent booleans copied from a builder and compared by value.
 */
package app.ads4;

public final class ConsentFlags {
    public static final ConsentFlags DEFAULT = new ConsentFlagsBuilder().build();
    public final boolean personalized;
    public final boolean limited;
    public final boolean debug;

    public ConsentFlags(ConsentFlagsBuilder builder, ConsentFlagsToken token) {
        this.personalized = ConsentFlagsBuilder.getPersonalized(builder);
        this.limited = ConsentFlagsBuilder.getLimited(builder);
        this.debug = ConsentFlagsBuilder.getDebug(builder);
    }

    @Override
    public final int hashCode() {
        // Packs the flags into bits, personalized 4, limited 2 and debug 1, so each of the eight
        // combinations hashes uniquely; for example, personalized plus debug gives 5.
        return ((this.personalized ? 1 : 0) << 2) + (this.limited ? 2 : 0) + (this.debug ? 1 : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null or an object of a different class is unequal; otherwise all three flags must match.
        if (obj == null || ConsentFlags.class != obj.getClass()) {
            return false;
        }
        ConsentFlags consentFlags = (ConsentFlags) obj;
        return this.personalized == consentFlags.personalized && this.limited == consentFlags.limited && this.debug == consentFlags.debug;
    }
}
