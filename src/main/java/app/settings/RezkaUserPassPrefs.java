/*
 * Turns a password into a salted PBKDF2 digest and saves only that digest in the "Global"
 * preferences file, committing synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class RezkaUserPassPrefs {
    /**
     * Stores a salted PBKDF2 hash of the password, as "salt:hash" in Base64, under "rezka_user_pass"
     * in the "Global" file; the password itself is never written.
     */
    public static void setRezkaUserPass(Context context, String val){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("rezka_user_pass", hash(val));
        editor.commit();
    }

    /**
     * Draws a fresh 16-byte random salt on each call, so saving the same password twice gives
     * different strings; the key comes from 10,000 PBKDF2-HMAC-SHA1 iterations and is 256 bits
     * long. NO_WRAP keeps the 24-character salt and the 44-character key free of line breaks,
     * giving a 69-character value, and a missing algorithm surfaces as IllegalStateException.
     */
    private static String hash(String val) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(val.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
