/*
 * Value object for XChaCha20-Poly1305 parameters whose only state is the output variant. Equality,
 * hashing and toString all derive from that variant.
 */
package app.ads4;

import java.util.Arrays;

public final class XChaCha20Poly1305Parameters extends CipherParameters {

    public final XChaCha20Poly1305Variant variant;

    public XChaCha20Poly1305Parameters(XChaCha20Poly1305Variant variant) {
        this.variant = variant;
    }

    public static XChaCha20Poly1305Parameters create(XChaCha20Poly1305Variant variant) {
        return new XChaCha20Poly1305Parameters(variant);
    }

    @Override
    public final boolean hasIdRequirement() {
        // Any variant other than NO_PREFIX reports that keys need an ID.
        return this.variant != XChaCha20Poly1305Variant.NO_PREFIX;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof XChaCha20Poly1305Parameters)) {
            return false;
        }
        // Variants are compared with ==, so equality requires the very same variant object.
        return ((XChaCha20Poly1305Parameters) obj).variant == this.variant;
    }

    @Override
    public final int hashCode() {
        // The hash mixes the class with the variant, so instances that are equal, having the same
        // variant, hash alike.
        return Arrays.hashCode(new Object[]{XChaCha20Poly1305Parameters.class, this.variant});
    }

    public final XChaCha20Poly1305Variant getVariant() {
        return this.variant;
    }

    @Override
    public final String toString() {
        return "XChaCha20Poly1305 Parameters (variant: " + this.variant.toString() + ")";
    }
}
