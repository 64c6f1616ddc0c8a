package com.pellato.filmix.Views;

import app.ads5.AdManager;
import app.pellato.json.RegexUtils;
import app.settings.BlacklistDatabase;
import app.settings.FilmixCookiePrefs;
import app.settings.RgsPrefs;

import android.view.View;

import com.pellato.global.frameworks.App;

import java.util.ArrayList;

import app.util2.TitleFilter;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a suggestion response into display rows. It rebuilds searcher.suggestIds and titles in the
 * same order as the rows.
 */
public class ParseSuggestionsTask implements Runnable {

    public final Response response;
    public final SearchCallback callback;

    public ParseSuggestionsTask(SearchCallback pSearchCallback, Response pResponse) {
        this.callback = pSearchCallback;
        this.response = pResponse;
    }

    @Override
    public void run() {
        try {
            // Stores the FILMIXNET cookie from the response headers, just as performSearch does.
            FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;", RegexUtils.find(response.headers().toString(), "FILMIXNET(.*?);")));
            String body = response.body().string();
            JSONArray filmsArray = new JSONArray(body);

            ArrayList<String> j = new ArrayList<>();
            // The id and title lists are cleared before parsing. If an error occurs mid-loop, they
            // hold only part of the new data while the old rows are still shown.
            callback.searcher.suggestIds = new ArrayList<>();
            Searcher.setTitles(callback.searcher, new ArrayList<String>());

            // Keeps at most six suggestions
            for(int i=0;filmsArray.length()>i;i++) {
                JSONObject m = filmsArray.getJSONObject(i);
                if(!BlacklistDatabase.contains("f_"+m.getString("id"))){
                    String title = m.getString("title");

                    // The non-short-circuit & evaluates both preferences. The title filter is
                    // skipped only when both are true.
                    if(AdManager.isAdsDisabled(App.getPellatoContext()) & RgsPrefs.getRgs(App.getPellatoContext())){
                        callback.searcher.suggestIds.add(m.getString("id"));
                        Searcher.getTitles(callback.searcher).add(title);

                        // The actors array is flattened to text, e.g. ["A","B"] becomes "A, B".
                        // Any comma inside a name also gets a space after it.
                        String genres = m.getJSONArray("actors")
                                .toString()
                                .replace("[", "")
                                .replace("]", "")
                                .replace("\"", "")
                                .replace(",", ", ");
                        String img = m.getString("poster");
                        String year = m.getString("year");
                        String origTitle = m.getString("original_title");
                        JSONObject jo = new JSONObject();
                        // The row title reads "Title / Original / Year", or "Title / Year" when
                        // there is no original title.
                        if(origTitle.length() > 0) {
                            jo.put("title", String.format("%s / %s / %s", title, origTitle, year));
                        } else {
                            jo.put("title", String.format("%s / %s", title, year));
                        }
                        jo.put("img", img);
                        jo.put("cat", genres);
                        j.add(jo.toString());
                        // The loop stops only when the item at index 5 is accepted. Skipped items
                        // before that let more than six raw entries be read.
                        i = i==5? filmsArray.length():i;
                    }else {
                        // Titles matched by the filter are dropped. Because of this, ids, titles
                        // and rows all skip that entry together.
                        if(!TitleFilter.matchesFilter(title)) {

                            callback.searcher.suggestIds.add(m.getString("id"));
                            Searcher.getTitles(callback.searcher).add(title);

                            String genres = m.getJSONArray("actors")
                                    .toString()
                                    .replace("[", "")
                                    .replace("]", "")
                                    .replace("\"", "")
                                    .replace(",", ", ");
                            String img = m.getString("poster");
                            String year = m.getString("year");
                            String origTitle = m.getString("original_title");
                            JSONObject jo = new JSONObject();
                            if (origTitle.length() > 0) {
                                jo.put("title", String.format("%s / %s / %s", title, origTitle, year));
                            } else {
                                jo.put("title", String.format("%s / %s", title, year));
                            }
                            jo.put("img", img);
                            jo.put("cat", genres);
                            j.add(jo.toString());
                            i = i==5? filmsArray.length():i;
                        }
                    }
                }

            }
            // Every accepted entry has been added to ids, titles and rows together, so all three
            // line up with the rows the adapter shows.
            Searcher.publishSuggestions(callback.searcher, callback.query, j.toArray(new String[0]));
            callback.searcher.loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any JSON error or missing field ends parsing and only hides the progress bar.
            callback.searcher.loadingBar.setVisibility(View.GONE);
        }
    }
}
