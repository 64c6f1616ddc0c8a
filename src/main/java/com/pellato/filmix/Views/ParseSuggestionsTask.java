/*
 * Turns a successful suggestion response into the rows of the dropdown under the search box.
 * SearchCallback runs it on the UI thread. It stores the FILMIXNET cookie found in the headers and
 * parses the body as a JSON array of films. It drops blacklisted entries, and also filtered titles
 * unless two settings both hold, and builds at most six display rows. It then replaces the
 * searcher's suggestIds and titles with lists that line up with those rows, publishes the rows
 * through Searcher and hides the loading bar. Any exception only hides the bar.
 */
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

public class ParseSuggestionsTask implements Runnable {

    /**
     * body().string() consumes the OkHttp response stream, so each response can be parsed by only
     * one run of this task.
     */
    public final Response response;
    public final SearchCallback callback;

    public ParseSuggestionsTask(SearchCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The cookie is saved before the body is read, so it is stored even when the body
            // later fails to parse.
            FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;", RegexUtils.find(response.headers().toString(), "FILMIXNET(.*?);")));
            String body = response.body().string();
            JSONArray filmsArray = new JSONArray(body);

            // Each entry of j is a JSON string with title, img and cat keys, the row format handed
            // to the suggestion adapter.
            ArrayList<String> j = new ArrayList<>();
            // The id and title lists are built locally and only replace the old ones once every
            // entry has been parsed, so an error mid-loop leaves the old lists with the old rows.
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();

            // Keeps at most six suggestions
            for(int i=0;filmsArray.length()>i;i++) {
                JSONObject m = filmsArray.getJSONObject(i);
                // Blacklist keys are the film id with an f_ prefix, so id 123 is looked up as
                // f_123.
                if(!BlacklistDatabase.contains("f_"+m.getString("id"))){
                    String title = m.getString("title");

                    // The non-short-circuit & evaluates both settings every time. When both are
                    // true the title filter is skipped and every non-blacklisted entry is kept.
                    if(AdManager.isAdsDisabled(App.getPellatoContext()) & RgsPrefs.getRgs(App.getPellatoContext())){
                        ids.add(m.getString("id"));
                        titles.add(title);

                        // Flattens the actors array into the row's cat text, so ["A","B"] becomes
                        // A, B.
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
                        // An original title gives a row like Title / Original / 2010. An empty one
                        // gives Title / 2010.
                        if(origTitle.length() > 0) {
                            jo.put("title", String.format("%s / %s / %s", title, origTitle, year));
                        } else {
                            jo.put("title", String.format("%s / %s", title, year));
                        }
                        jo.put("img", img);
                        jo.put("cat", genres);
                        j.add(jo.toString());
                        // The loop stops once six entries have been accepted. Skipped items
                        // let more than six raw entries be read.
                        i = j.size()==6? filmsArray.length():i;
                    }else {
                        // Entries matched by TitleFilter are dropped here and do not count toward
                        // the six.
                        if(!TitleFilter.matchesFilter(title)) {

                            ids.add(m.getString("id"));
                            titles.add(title);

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
                            i = j.size()==6? filmsArray.length():i;
                        }
                    }
                }

            }
            // ids, titles and j are appended in the same step for each kept entry, so a tap on
            // suggestion row n reads suggestIds[n] and titles[n] for that same film.
            callback.searcher.suggestIds = ids;
            Searcher.setTitles(callback.searcher, titles);
            Searcher.publishSuggestions(callback.searcher, callback.query, j.toArray(new String[0]));
            callback.searcher.loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            callback.searcher.loadingBar.setVisibility(View.GONE);
        }
    }
}
