package app.misc;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoUtil {

    /**
     * Codec of the stored "system_hash" preference (SystemHashPrefs). No cipher key of the
     * original stands in the tree, so the value is kept in a reversible Base64 form; text that is
     * no valid encoding (or nothing stored) reads as "".
     */
    public static class AesCipher {

        public static String encrypt(String value) {
            // A null value throws here; NO_WRAP keeps the stored text on one line.
            return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }

        public static String decrypt(String stored) {
            try {
                return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return "";
            }
        }
    }
}
