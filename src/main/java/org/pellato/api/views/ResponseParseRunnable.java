/*
 * Runs on the UI thread after a suggestion request succeeds. It reads the response body, parses it
 * with MovieParser, stores the movies on the Search activity, and turns each one into a JSON
 * string with title, img and cat keys. It then hands those strings, together with the typed text
 * kept in the callback, to the activity's suggestion list.
 */
package org.pellato.api.views;

import models.MovieParser;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;

public class ResponseParseRunnable implements Runnable {

    public final SearchCallback callback;
    public final Response response;

    public ResponseParseRunnable(SearchCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The body is read here on the UI thread, after SearchCallback has posted this
            // runnable, and an OkHttp body can be read only once.
            String respStr = response.body().string();
            // The stored list must stay in the same order as the rows built below, because
            // Search's suggestion click handler uses the tapped row index to pick a movie from it.
            callback.search.setSuggestionMovies(MovieParser.parse(respStr));
            // With no movies nothing is shown, so the suggestion list stays hidden, as
            // fetchSuggestions left it.
            if (callback.search.getSuggestionMovies().size() > 0) {
                ArrayList<String> _results = new ArrayList<String>();
                for (int i = 0; i < callback.search.getSuggestionMovies().size(); i++) {
                    String title = callback.search.getSuggestionMovies().get(i).getTitle();
                    String cat = callback.search.getSuggestionMovies().get(i).getCategory();
                    String poster = callback.search.getSuggestionMovies().get(i).getPoster();
                    String year = Integer.toString(callback.search.getSuggestionMovies().get(i).getYear());
                    String origTitle = callback.search.getSuggestionMovies().get(i).getOriginalTitle();
                    JSONObject buf = new JSONObject();
                    // The original title appears only when it is not empty. For example, title
                    // "A", original "B" and year 1999 give "A / B / 1999", while an empty original
                    // gives "A / 1999".
                    buf.put("title", origTitle.length() > 0 ? String.format("%s / %s / %s", title, origTitle, year) : String.format("%s / %s", title, year));
                    buf.put("img", poster);
                    buf.put("cat", cat);
                    _results.add((buf.toString()));
                }
                String[] data = _results.toArray(new String[_results.size()]);
                callback.search.showSuggestionList(callback.sequence, data);
            }
        } catch (Exception ex) {
        }
    }
}
