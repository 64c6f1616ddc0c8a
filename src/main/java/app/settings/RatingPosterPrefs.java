package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPosterPrefs {
    public static boolean getShowRatingInPoster(Context context){
        // Defaults to true, so ratings show unless switched off.
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("show_rating_in_poster", true);
    }
    public static void setShowRatingInPoster(Context context,boolean status){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_rating_in_poster", status);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
