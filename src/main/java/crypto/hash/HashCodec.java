package crypto.hash;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Codec of the stored "filmix_hash" preference (FilmixHashPrefs): the value is kept Base64-encoded
 * in the preferences file. Text that is no valid encoding (or nothing stored) reads as "".
 */
public class HashCodec {

    public static String encrypt(String value) {
        // NO_WRAP keeps the stored value on one line; decrypt reads it with the same flag.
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
