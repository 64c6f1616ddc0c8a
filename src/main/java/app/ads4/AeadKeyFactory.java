/*
 * Builds an AES-GCM decryptor from a key format by passing the raw key material value to its
 * constructor.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class AeadKeyFactory extends KeyFactory {
    public AeadKeyFactory(Class cls) {
        super(cls);
    }

    @Override
    public final Object createKey(AdResponse2 input) throws GeneralSecurityException {
        // Any input that isn't an AesGcmKeyFormat fails here with a ClassCastException.
        AesGcmKeyFormat format = (AesGcmKeyFormat) input;
        return new AesGcmDecryptor(format.getKeyMaterial().getValue());
    }
}
