package models;

import app.movies.Movie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a catalog-1 API answer ({"total": n, "items": [...]}) into Movies, in the order given.
 */
public class MovieParser {

    public static List<Movie> parse(String body) throws JSONException {
        List<Movie> movies = new ArrayList<>();
        // A missing "items" array throws JSONException. "total" is not read.
        JSONArray items = new JSONObject(body).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            // Every element has to be an object; anything else throws JSONException.
            movies.add(new Movie(items.getJSONObject(i)));
        }
        return movies;
    }
}
