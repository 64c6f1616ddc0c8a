/*
 * Persists a hash string under rutracker_hash in the Global preferences. It reads as an empty
 * string until set, and each write commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerHash {
    public static String getRutrackerHash(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("rutracker_hash","");
    }

    public static void setRutrackerHash(Context context, String rutrackerHash){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rutracker_hash", rutrackerHash);
        editor.commit();
    }
}
