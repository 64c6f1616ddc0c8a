/*
 * Stand-in data for the local web server: the few titles of stubs/server/data/titles.json and the
 * accounts of accounts.json beside it (login, password, id).
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Catalog {
    public final List<JSONObject> titles = new ArrayList<>();
    public final List<JSONObject> accounts = new ArrayList<>();

    static Catalog load() {
        Path file = Paths.get(System.getProperty("stubs.data", "stubs/server/data/titles.json"));
        try {
            Catalog c = new Catalog();
            JSONArray a = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            for (int i = 0; i < a.length(); i++) {
                c.titles.add(a.getJSONObject(i));
            }
            file = file.resolveSibling("accounts.json");
            a = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            for (int i = 0; i < a.length(); i++) {
                c.accounts.add(a.getJSONObject(i));
            }
            return c;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file.toAbsolutePath(), e);
        }
    }

    /** Titles whose title or original title contains the query, ignoring case; none for an empty query. */
    public List<JSONObject> search(String query) {
        List<JSONObject> found = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) return found;
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (JSONObject t : titles) {
            if (t.optString("title").toLowerCase(Locale.ROOT).contains(q)
                    || t.optString("original_title").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(t);
            }
        }
        return found;
    }

    /** Titles for a search that may end in a year ("Title 2009"): without a plain match, the title part in that year. */
    public List<JSONObject> searchWithYear(String story) {
        List<JSONObject> found = search(story);
        if (found.isEmpty() && story != null && story.trim().matches(".*\\s\\d{4}$")) {
            String s = story.trim();
            int year = Integer.parseInt(s.substring(s.length() - 4));
            for (JSONObject t : search(s.substring(0, s.length() - 4))) {
                if (t.optInt("year") == year) found.add(t);
            }
        }
        return found;
    }

    /** The title with this Kinopoisk id (the "kp_id" field), or null. */
    public JSONObject byKp(String kp) {
        for (JSONObject t : titles) {
            if (t.optString("kp_id").equals(kp)) return t;
        }
        return null;
    }

    /** The title with this id (the "id" field, compared as text), or null. */
    public JSONObject byId(String id) {
        for (JSONObject t : titles) {
            if (t.optString("id").equals(id)) return t;
        }
        return null;
    }
}
