/*
 * Shared stateless factory whose generateKey builds a new KeysetGenerator on every call, with key
 * size 64, version 32, the TINK prefix kind and the RAW output prefix kind.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class KeysetFactory implements KeysetSupplier {
    public static final KeysetFactory INSTANCE;

    static {
        INSTANCE = new KeysetFactory();
    }
    
    @Override
    public final Object generateKey() throws GeneralSecurityException {
        final KeysetGenerator keysetGenerator = new KeysetGenerator(null);
        keysetGenerator.setKeySize(64);
        keysetGenerator.setVersion(32);
        keysetGenerator.setPrefix(KeyPrefixKind.TINK);
        keysetGenerator.setOutputType(OutputPrefixKind.RAW);
        return keysetGenerator.build();
    }
}
