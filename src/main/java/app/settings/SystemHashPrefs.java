/*
 * Stores system_hash in the Global preferences only in AesCipher-encrypted form, so setSystemHash
 * and getSystemHash must be used as a pair.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.misc.CryptoUtil.AesCipher;

public class SystemHashPrefs {
    public static String getSystemHash(Context context){
        // When nothing is stored, the empty default string is passed straight to decrypt.
        String tw = context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("system_hash","");
        return AesCipher.decrypt(tw);
    }
    public static void setSystemHash(Context context, String value){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("system_hash", AesCipher.encrypt(value));
        editor.commit();
    }
}
