package recent;

import android.content.Context;

import com.pellato.global.frameworks.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Titles the user started to play, newest first, as a JSON array in the "Global" file under
 * "recent_items". Adding an id that is already there moves it to the front.
 */
public class RecentItems {
    public static void add(String id, String title, String url, String poster) {
        // Uses the app-wide context, so callers pass none.
        Context context = App.getPellatoContext();
        try {
            // If the stored array cannot be parsed, the JSONException skips the write and the
            // stored value stays as it was.
            JSONArray old = new JSONArray(context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("recent_items", "[]"));
            JSONArray items = new JSONArray().put(new JSONObject()
                    .put("id", id).put("title", title).put("url", url).put("poster", poster));
            for (int i = 0; i < old.length(); i++) {
                // Entries with the same id are skipped, so the new one at index 0 replaces them;
                // the rest keep their order. This method never trims the list.
                if (!old.getJSONObject(i).optString("id").equals(id)) items.put(old.getJSONObject(i));
            }
            context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit().putString("recent_items", items.toString()).commit();
        } catch (JSONException ignored) {
        }
    }
}
