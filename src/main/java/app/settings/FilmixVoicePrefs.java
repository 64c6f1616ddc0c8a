/*
 * Remembers a voice id per link in a separate "FilmixVoices" preferences file, keyed by the link
 * itself and gated by a per-link flag held through FilmixVoicesPrefs.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixVoicePrefs {

    public static Integer getFilmixVoice(Context context, String link) {
        // Returns -1 when FilmixVoicesPrefs reports false for the link. Otherwise it returns the
        // stored int, or 0 if the flag is set but no id was saved.
        if (FilmixVoicesPrefs.getFilmixVoice(context, link)) {
            SharedPreferences setting = context.getSharedPreferences("FilmixVoices", Context.MODE_PRIVATE);
            return setting.getInt(link, 0);
        }
        return -1;
    }

    public static void setFilmixVoice(Context context, Integer VoiceId, String link) {
        // The flag is set first so that getFilmixVoice reads the id back instead of returning -1.
        FilmixVoicesPrefs.setFilmixVoice(context, true, link);
        SharedPreferences.Editor editor = context.getSharedPreferences("FilmixVoices", Context.MODE_PRIVATE).edit();
        editor.putInt(link, VoiceId);
        editor.commit();
    }

}
