/*
 * Turns a suggestion response into list rows on the main thread. It replaces the activity's
 * currentIds and fills it in step with the row strings, so a tapped position maps to its id. It
 * uses the activity's suggestionFilter to skip ids already shown, then passes the rows to
 * showSuggestionList and hides the loading bar; any parsing error only hides the bar.
 */
package com.pellato.kinopoisk.Views;

import android.view.View;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseResponseRunnable implements Runnable {
    public final SearchCallback callback;
    public final Response response;
    public ParseResponseRunnable(SearchCallback callback, Response response) {
        super();
        this.callback = callback;
		this.response = response;
    }
    @Override
    public void run() {
        try
        {
            String json = response.body().string();
            JSONArray searchArray = new JSONArray(json);
            ArrayList<String> searchData = new ArrayList<>();
            // Replaced before parsing, so ids from an earlier suggestion request never mix with
            // this request's rows.
            callback.search.currentIds = new ArrayList<>();
            int i = 0;
            while (searchArray.length() > i)
            {
                JSONObject series = searchArray.getJSONObject(i);
                // A series entry nests its fields under serial, and the inner object is used
                // instead.
                if (series.has("serial"))
                {
                    series = series.getJSONObject("serial");
                }
                if (!series.isNull("kinopoisk_id"))
                {
                    String title_1 = series.getString("title_ru");
                    String title_2 = series.getString("title_en");
                    String kp_id = series.getString("kinopoisk_id");
                    JSONObject material_data = series.getJSONObject("material_data");
                    // Flattens the actors array, e.g. ["X","Y"] becomes X, Y.
                    String actors = material_data.getJSONArray("actors").toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace("\"", "")
                        .replace(",", ", ");
                    String poster = String.format("https://st.kp.yandex.net/images/film_iphone/iphone360_%s.jpg", kp_id);
                    String year = series.getString("year");
                    // With title_ru A, title_en B and year 2010 this gives A / B / 2010; an empty
                    // English title gives A / 2010.
                    String title = (title_2.length() > 0) ? String.format("%s / %s / %s", title_1, title_2, year) : String.format("%s / %s", title_1, year);
                    JSONObject search_item = new JSONObject();
                    search_item.put("title", title);
                    search_item.put("img", poster);
                    search_item.put("cat", actors);
                    if (!callback.search.getSuggestionFilter(callback.search).contains(kp_id))
                    {
                        callback.search.currentIds.add(kp_id);
                        searchData.add(search_item.toString());
                        // Ends the loop once the entry at index 5 has been added
                        if (i == 5)
                            i = searchArray.length();
                        // Runs even when the loop has just been told to end, so the last added id
                        // is still recorded in the filter.
                        callback.search.appendSuggestionFilter(callback.search, String.format("[%s]", kp_id));
                    }
                }
                i += 1;
            }
            String[] suggestions = new String[searchData.size()];
            suggestions = searchData.toArray(suggestions);
            callback.search.showSuggestionList(callback.search, callback.sequence, suggestions);
            callback.search.loadingBar.setVisibility(View.GONE);
        }
        catch (Exception er)
        {
            callback.search.loadingBar.setVisibility(View.GONE);
        }
    }
}
