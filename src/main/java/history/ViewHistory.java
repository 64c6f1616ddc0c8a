package history;

import android.content.Context;

/**
 * Ids of the myshows.me shows whose page was opened, kept in the "Global" file as "[id]" marks
 * (the form the app's other seen-id lists use).
 */
public class ViewHistory {
    public static void add(Context context, String showId) {
        String seen = context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("myshows_viewed", "");
        // The brackets keep id "12" from matching inside "[123]". A repeated id is not appended
        // twice.
        String mark = "[" + showId + "]";
        if (!seen.contains(mark)) {
            // commit writes synchronously, so the mark is stored before this returns.
            context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit().putString("myshows_viewed", seen + mark).commit();
        }
    }
}
