/*
 * Stores the bl_dont_quest flag in the shared "Global" preferences, writing it with a synchronous
 * commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class BlDontQuestSettings {

    public static void setBlDontQuest(Context mContext, boolean blDontQuest){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("bl_dont_quest", blDontQuest);
        editor.commit();
    }

    public static boolean getBlDontQuest(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An absent key reads as false, so the flag stays off until it is explicitly set to true.
        return settings.getBoolean("bl_dont_quest", false);
    }
}
