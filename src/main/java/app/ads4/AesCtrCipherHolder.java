/*
 * Gives each thread its own AES/CTR/NoPadding Cipher, created through CipherFactory.DEFAULT on
 * that thread's first get.
 */
package app.ads4;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class AesCtrCipherHolder extends ThreadLocal {
    public static final Cipher createCipher() {
        try {
            return (Cipher) CipherFactory.DEFAULT.getInstance("AES/CTR/NoPadding");
        } catch (GeneralSecurityException e) {
            // Checked security failures are rethrown unchecked, so a failed creation surfaces on
            // the thread's first get.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Object initialValue() {
        return createCipher();
    }
}
