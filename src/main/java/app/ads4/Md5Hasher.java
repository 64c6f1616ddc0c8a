/*
 * Base class for MD5 hashers. Subclasses implement hash, and getDigest lazily creates one
 * MessageDigest that all instances share through a static field.
 */
package app.ads4;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Hasher {
    public static MessageDigest md5Digest;

    public final Object lock = new Object();

    public abstract byte[] hash(String input);

    public final MessageDigest getDigest() {
        MessageDigest digest;
        synchronized (this.lock) {
            digest = md5Digest;
            // If MD5 is unavailable, the exception is swallowed and null is returned, so callers
            // of getDigest must handle a null digest.
            if (digest == null) {
                for (int i = 0; i < 2; i++) {
                    try {
                        md5Digest = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException e) {
                    }
                }
                return md5Digest;
            }
        }
        return digest;
    }
}
