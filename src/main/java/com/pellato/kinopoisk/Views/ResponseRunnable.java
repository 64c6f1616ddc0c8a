/*
 * Runs on the UI thread with one suggestion reply. It clears the loader, parses the JSON, stores
 * the ids and nameRU titles of the listed films in the search activity, and shows up to five
 * formatted suggestion rows. Any exception drops the whole batch, and the exception is only
 * logged.
 */
package com.pellato.kinopoisk.Views;

import android.util.Log;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseRunnable implements Runnable {
    public final Response response;
    public final SuggestCallback callback;

    public ResponseRunnable(SuggestCallback callback,Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The loader is cleared first, so it also goes away when parsing below fails.
            Search.setLoadingState(this.callback.search, false);
            JSONObject json = new JSONObject(this.response.body().string());
            JSONObject data = json.getJSONObject("data");
            // A reply without searchFilms leaves the previous suggestions and the id and title
            // lists as they were.
            if (data.has("searchFilms")) {
                JSONArray items = data.getJSONArray("searchFilms");
                // Fresh lists are installed before the loop so that row i, its id and its title
                // share an index, which the history list's click handler relies on.
                Search.setResultIds(this.callback.search, new ArrayList<String>());
                Search.setResultNames(this.callback.search, new ArrayList<String>());
                ArrayList<String> hist_fetched = new ArrayList<>();
                int i = 0;
                while (items.length() > i) {
                    JSONObject item = items.getJSONObject(i);
                    String id = item.getString("id");
                    Search.getResultIds(this.callback.search).add(id);
                    // nameRU is read here without a has check, so an item that lacks it throws,
                    // and the catch below then drops every row of this reply.
                    Search.getResultNames(this.callback.search).add(item.getString("nameRU"));
                    JSONObject root = new JSONObject();
                    // The row title joins the parts that are present with " / ". For example,
                    // nameRU A, nameEN B and year 2001 give "A / B / 2001", and with only nameEN B
                    // it is just "B".
                    String complete = item.has("nameRU") ? item.getString("nameRU") : "";
                    if (item.has("nameEN")) {
                        if (complete.length() > 0) {
                            complete = complete + " / " + item.getString("nameEN");
                        } else {
                            complete = item.getString("nameEN");
                        }
                    }
                    if (item.has("year")) {
                        complete = complete + " / " + item.getString("year");
                    }
                    root.put("title", complete);
                    String origin = "";
                    if (item.has("rating")) {
                        origin = "・KP: " + item.getString("rating");
                    }
                    // description is required, and a missing one throws. The rating suffix is
                    // added only when a rating is present, and cat is left out when the combined
                    // text is empty.
                    String cat = item.getString("description") + origin;
                    if (cat.length() > 0) {
                        root.put("cat", cat);
                    }
                    // The image address is built from the film id, so every row carries a poster
                    // link.
                    root.put("img", String.format("https://st.kp.yandex.net/images/film_iphone/iphone60_%s.jpg", item.getString("id")));
                    hist_fetched.add(root.toString());
                    // Breaking after index 4 keeps at most five rows, even when the reply lists
                    // more films.
                    if (i == 4) {
                        break;
                    }
                    i++;
                }
                String[] complete_fetch_list = hist_fetched.toArray(new String[hist_fetched.size()]);
                Search.displaySuggestions(this.callback.search, this.callback.query, complete_fetch_list);
            }
        } catch (Exception e) {
            Log.e("ECASASC", e.getMessage() + " / ");
        }
    }
}
