/*
 * Stores an int id in the "Global" preferences file with a synchronous commit; the getter returns
 * 1 when no id has been saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FxCataloguePrefs {
    public static void setFxCatalogue(Context context, int id){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("fx_catalogue", id);
        editor.commit();
    }

    public static int getFxCatalogue(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getInt("fx_catalogue", 1);
    }


}
