/*
 * Stores the kids_control_anime flag in the shared "Global" preferences. Neither method takes a
 * Context; both fetch it from App.getPellatoContext() on every call, and the setter commits
 * synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsAnimeControlSettings {

        public static void setKidsControlAnime(boolean is_show){
            SharedPreferences settings = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("kids_control_anime", is_show);
            editor.commit();
        }

        public static boolean getKidsControlAnime(){
            SharedPreferences settings = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
            // An absent key reads as false, so this control stays off until it is set to true.
            return settings.getBoolean("kids_control_anime", false);
        }
    }
