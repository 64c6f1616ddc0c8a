/*
 * Decrypts AES-GCM payloads that carry their IV in the first 12 bytes. decrypt simply forwards to
 * decryptPayload. decryptPayload splits the input into IV and remainder and hands both, with the
 * associated data, to the cipher primitive built from the constructor's key.
 */
package app.ads4;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class AesGcmDecryptor implements Decryptor {

  public final AesGcmPrimitive cipher;

  public AesGcmDecryptor(final byte[] key) throws GeneralSecurityException {
    cipher = new AesGcmPrimitive(key);
  }

  @Override
  public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
      throws GeneralSecurityException {
    return decryptPayload(ciphertext, associatedData);
  }

  // Input layout: a 12-byte IV followed by the ciphertext; at least 28 bytes are required.
  public byte[] decryptPayload(final byte[] data, final byte[] aad)
      throws GeneralSecurityException {
    // 28 is the 12-byte IV plus at least 16 more bytes, so a 27-byte input is rejected before any
    // slicing.
    if (data.length < 28) {
      throw new GeneralSecurityException("ciphertext too short");
    }
    byte[] iv = Arrays.copyOf(data, 12);
    // Wraps the bytes after the IV without copying them; for a 40-byte input the buffer covers
    // offsets 12 to 39, which is 28 bytes.
    ByteBuffer ct =
        ByteBuffer.wrap(
            data, 12, data.length - 12 /* len */);
    return cipher.decrypt(ct, iv, aad);
  }
}
