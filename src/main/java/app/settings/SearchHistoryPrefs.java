package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchHistoryPrefs {
    public static boolean getSearchHistoryState(Context context){
        // History is enabled by default.
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("search_history_state",true);
    }
    public static void setSearchHistoryState(Context context, boolean state){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("search_history_state", state);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
