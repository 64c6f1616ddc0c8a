/*
 * Keeps the "filmix_hash" string in the "Global" preferences in the form HashCodec.encrypt
 * produces, and converts it back with HashCodec.decrypt on every read.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.hash.HashCodec;

public class FilmixHashPrefs {

    public static String getFilmixHash(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An unset key also goes through decrypt, as the empty default.
        return HashCodec.decrypt(sPref.getString("filmix_hash", ""));
    }

    public static void setFilmixHash(Context context, String hash) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        // Callers pass the plain value, and only the encrypted form is persisted.
        editor.putString("filmix_hash", HashCodec.encrypt(hash));
        editor.commit();
    }
}
