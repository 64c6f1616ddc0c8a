/*
 * A singleton factory that register hands to PrimitiveRegistry. It reports CryptoPrimitive as both
 * the primitive class and the key class, and it wraps the given entries in a WrappedPrimitive with
 * a null second argument.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class PrimitiveRegistrar implements PrimitiveFactory {
    public static final PrimitiveRegistrar INSTANCE = new PrimitiveRegistrar();

    public static void register() throws GeneralSecurityException {
        PrimitiveRegistry.registerFactory(INSTANCE);
    }

    @Override
    public final Class getPrimitiveClass() {
        return CryptoPrimitive.class;
    }

    @Override
    public final Class getKeyClass() {
        return CryptoPrimitive.class;
    }

    @Override
    public final Object newPrimitive(PrimitiveEntries entries) throws GeneralSecurityException {
        return new WrappedPrimitive(entries, null);
    }
}
