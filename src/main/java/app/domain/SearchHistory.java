/*
 * Keeps a five-slot, most-recent-first search history in the "SearchHistory" SharedPreferences
 * file. Each slot, "s1" to "s5", stores one JSON object with id, title and subtitle strings.
 * shiftToSlot1 adds a new entry by writing it to s1 and pushing the old s1 down through the chain
 * of shiftToSlotN calls; whatever was in s5 is overwritten and lost. SearchHistorySlots reads the
 * slots back one at a time or as a single JSON array. Every writer swallows its exceptions, so a
 * failure partway through leaves the later slots unchanged.
 */
package app.domain;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHistory {
    /**
     * Read-only access to the stored slots. An empty string marks an unused slot.
     */
    public static class SearchHistorySlots {
        /**
         * Builds a JSON array from the non-empty slots, with slot N at index N-1. A JSON error in
         * any slot stops the build and returns the array as it was before that slot. With no slots
         * filled, the result is "[]".
         */
        public static String getHistoryJson(Context context) {
            String result = "[]";
            try {
                JSONArray arr = new JSONArray();
                // JSONArray.put with an index beyond the current length pads with nulls. For
                // example, if only s2 is filled, the result is [null,{...}].
                if (getSlot1(context).length() > 0) {
                    arr.put(0, new JSONObject(getSlot1(context)));
                    result = arr.toString();
                }
                if (getSlot2(context).length() > 0) {
                    arr.put(1, new JSONObject(getSlot2(context)));
                    result = arr.toString();
                }
                if (getSlot3(context).length() > 0) {
                    arr.put(2, new JSONObject(getSlot3(context)));
                    result = arr.toString();
                }
                if (getSlot4(context).length() > 0) {
                    arr.put(3, new JSONObject(getSlot4(context)));
                    result = arr.toString();
                }
                if (getSlot5(context).length() > 0) {
                    arr.put(4, new JSONObject(getSlot5(context)));
                    result = arr.toString();
                }
            } catch (Exception ex) {
            }
            return result;
        }

        /**
         * The next four methods are aliases for getSlot1 through getSlot4; there is none for slot
         * 5.
         */
        public static String getNewestEntry(Context context) {
            return getSlot1(context);
        }

        public static String getSecondEntry(Context context) {
            return getSlot2(context);
        }

        public static String getThirdEntry(Context context) {
            return getSlot3(context);
        }

        public static String getFourthEntry(Context context) {
            return getSlot4(context);
        }

        /**
         * An unused slot reads as "", which is why callers test length() > 0 rather than null.
         */
        public static String getSlot1(Context context) {
            return context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).getString("s1", "");
        }

        public static String getSlot2(Context context) {
            return context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).getString("s2", "");
        }

        public static String getSlot3(Context context) {
            return context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).getString("s3", "");
        }

        public static String getSlot4(Context context) {
            return context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).getString("s4", "");
        }

        public static String getSlot5(Context context) {
            return context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).getString("s5", "");
        }
    }

    /**
     * The last slot in the chain. It overwrites s5 without reading it, so the previous fifth entry
     * is discarded.
     */
    public static void shiftToSlot5(String id, String name, String group, Context context) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", id);
            entry.put("title", name);
            entry.put("subtitle", group);

            SharedPreferences.Editor prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit();
            prefs.putString("s5", entry.toString());
            prefs.commit();
        } catch (Exception ex) {
        }
    }

    public static void shiftToSlot4(String id, String name, String group, Context context) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", id);
            entry.put("title", name);
            entry.put("subtitle", group);

            // The old value must be read before the new entry is committed; otherwise the commit
            // would overwrite it and nothing would be left to push down.
            String s4JsonObj = SearchHistorySlots.getFourthEntry(context);
            SharedPreferences.Editor prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit();
            prefs.putString("s4", entry.toString());
            prefs.commit();

            if (s4JsonObj.length() > 0) {
                JSONObject s4Obj = new JSONObject(s4JsonObj);
                // getString throws if a stored object lacks any of the three keys. The catch then
                // ends the shift here, so slot 5 keeps its old entry.
                SearchHistory.shiftToSlot5(s4Obj.getString("id"),
                        s4Obj.getString("title"),
                        s4Obj.getString("subtitle"),
                        context);
            }
        } catch (Exception ex) {
        }
    }

    public static void shiftToSlot3(String id, String name, String group, Context context) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", id);
            entry.put("title", name);
            entry.put("subtitle", group);

            String s3JsonObj = SearchHistorySlots.getThirdEntry(context);
            SharedPreferences.Editor prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit();
            prefs.putString("s3", entry.toString());
            prefs.commit();

            if (s3JsonObj.length() > 0) {
                JSONObject s3Obj = new JSONObject(s3JsonObj);
                SearchHistory.shiftToSlot4(s3Obj.getString("id"),
                        s3Obj.getString("title"),
                        s3Obj.getString("subtitle"),
                        context);
            }
        } catch (Exception ex) {
        }
    }

    public static void shiftToSlot2(String id, String name, String group, Context context) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", id);
            entry.put("title", name);
            entry.put("subtitle", group);

            String s2JsonObj = SearchHistorySlots.getSecondEntry(context);
            SharedPreferences.Editor prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit();
            prefs.putString("s2", entry.toString());
            prefs.commit();

            if (s2JsonObj.length() > 0) {
                JSONObject s2Obj = new JSONObject(s2JsonObj);
                SearchHistory.shiftToSlot3(s2Obj.getString("id"),
                        s2Obj.getString("title"),
                        s2Obj.getString("subtitle"),
                        context);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Entry point for adding a search. For example, with s1=A and s2=B, adding C writes s1=C, then
     * shiftToSlot2(A) writes s2=A, then shiftToSlot3(B) writes s3=B. Entries are not checked
     * against each other, so an id already present is stored again in s1.
     */
    public static void shiftToSlot1(String id, String name, String group, Context context) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", id);
            entry.put("title", name);
            entry.put("subtitle", group);

            String s1JsonObj = SearchHistorySlots.getNewestEntry(context);
            SharedPreferences.Editor prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit();
            prefs.putString("s1", entry.toString());
            prefs.commit();

            if (s1JsonObj.length() > 0) {
                JSONObject s1Obj = new JSONObject(s1JsonObj);
                SearchHistory.shiftToSlot2(s1Obj.getString("id"),
                        s1Obj.getString("title"),
                        s1Obj.getString("subtitle"),
                        context);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Searches the whole serialized history text for id, not just the id fields.
     */
    public static boolean isInHistory(Context context, String id) {
        return SearchHistorySlots.getHistoryJson(context).contains(id);
    }

    /**
     * Clears every key in the "SearchHistory" preferences file, and commit writes the change
     * synchronously.
     */
    public static void clearHistory(Context context) {
        context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
