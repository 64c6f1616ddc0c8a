/*
 * Key manager whose compute passes the handle and registry straight to a delegate and returns that
 * result; the base class receives the key registry, the primitive class and null.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class DelegatingKeyManager extends KeyManagerBase {

    public final KeyManagerDelegate delegate;

    public DelegatingKeyManager(KeyTypeRegistry keyManager, Class inputPrimitiveClass, KeyManagerDelegate delegate) {
        super(keyManager, inputPrimitiveClass, null);
        this.delegate = delegate;
    }

    @Override
    public final KeyResult compute(KeyHandle handle, SignalFactory registry) throws GeneralSecurityException {
        return this.delegate.convert(handle, registry);
    }
}
