/*
 * Stores a trailers source as an int id in the "Global" preferences file; the getter returns 0
 * until an id is saved, and any int is accepted unchecked.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TrailersSourcePrefs {
    public static void setTrailersSource(Context context, int id){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("trailers_source", id);
        editor.commit();
    }

    public static int getTrailersSource(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getInt("trailers_source", 0);
    }

}
