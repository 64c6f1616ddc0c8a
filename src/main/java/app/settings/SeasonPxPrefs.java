package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class SeasonPxPrefs {
    /**
     * Reads through the context from App.getPellatoContext rather than a caller-supplied one;
     * SEASONPXTYPE1 defaults to 5 when unset.
     */
    public static int getSeasonPxType1(){
        return App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("SEASONPXTYPE1", 5);
    }
    /**
     * Writes to the same Global file the getter reads, using whichever context the caller passes.
     */
    public static void setSeasonPxType1(Context context,int value){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("SEASONPXTYPE1", value);
        editor.commit();
    }
}
