/*
 * Process-wide registry that keeps its current PrimitiveRegistrySnapshot in an AtomicReference.
 * The registration methods are synchronized, so concurrent registrations are not lost. Each one
 * copies the current snapshot into a builder, adds a single constructor or wrapper, and swaps in a
 * new snapshot. Lookups take no lock and read whichever snapshot is current.
 */
package app.ads4;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

public final class PrimitiveRegistry2 {
    public static final PrimitiveRegistry2 INSTANCE = new PrimitiveRegistry2();
    public final AtomicReference registry = new AtomicReference(new PrimitiveRegistrySnapshot(new PrimitiveRegistryBuilder(null), null));

    public static PrimitiveRegistry2 getInstance() {
        return INSTANCE;
    }

    public final synchronized void registerKeyManager(PrimitiveFactory primitiveFactory) throws GeneralSecurityException {
        // Copy-on-write: a registration that throws does so before set, leaving the current
        // snapshot unchanged.
        PrimitiveRegistryBuilder registryBuilder = new PrimitiveRegistryBuilder((PrimitiveRegistrySnapshot) this.registry.get(), null);
        registryBuilder.registerConstructor(primitiveFactory);
        this.registry.set(new PrimitiveRegistrySnapshot(registryBuilder, null));
    }

    public final Object getPrimitive(KeyMaterial keyMaterial, Class cls) throws GeneralSecurityException {
        // The snapshot is read once, so a lookup sees either all or none of a registration running
        // at the same time.
        return ((PrimitiveRegistrySnapshot) this.registry.get()).getPrimitive(keyMaterial, cls);
    }

    public final Object getKeyPrimitive(KeyPrimitiveSet primitiveSet, Class cls) throws GeneralSecurityException {
        return ((PrimitiveRegistrySnapshot) this.registry.get()).wrapPrimitiveSet(primitiveSet, cls);
    }

    public final Class getPrimitiveClass(Class cls) throws GeneralSecurityException {
        return ((PrimitiveRegistrySnapshot) this.registry.get()).getInputPrimitiveClass(cls);
    }

    public final synchronized void registerKeyManagerFactory(PrimitiveWrapperSpec wrapperSpec) throws GeneralSecurityException {
        PrimitiveRegistryBuilder registryBuilder = new PrimitiveRegistryBuilder((PrimitiveRegistrySnapshot) this.registry.get(), null);
        registryBuilder.registerWrapper(wrapperSpec);
        this.registry.set(new PrimitiveRegistrySnapshot(registryBuilder, null));
    }
}
