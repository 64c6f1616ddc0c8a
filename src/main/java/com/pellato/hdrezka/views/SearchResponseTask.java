/*
 * Turns the HTML returned by the suggestion endpoint into JSON rows for the suggestion list and
 * refills resultUrls and resultTitles so that each row's position matches its link and title. Each
 * "<li>" chunk is scanned with regular expressions for title, href and rating. Unless both the
 * ads-disabled and RgsPrefs flags are set, titles matching TitleFilter are dropped.
 */
package com.pellato.hdrezka.views;

import com.pellato.global.frameworks.App;

import java.util.ArrayList;

import app.ads5.AdManager;
import app.pellato.json.RegexUtils;
import app.settings.RgsPrefs;

import app.util2.TitleFilter;

import okhttp3.Response;

import org.json.JSONObject;

public class SearchResponseTask implements Runnable {
    public final SearchCallback callback; // Ссылка на callback
    public final Response response; // Ответ от сервера

    public SearchResponseTask(SearchCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        Search.setLoadingVisible(callback.search, false); // Используем ссылку на search через callback
        try {
            String bodyInString = response.body().string();
            // The chunk before the first "<li>" holds no item, so the loop starts at index 1.
            String[] Parted = bodyInString.split("<li>");
            String[] AdapterModel;
            ArrayList<String> sugListModel = new ArrayList<>();
            Search.setResultUrls(callback.search, new ArrayList<>()); // Используем ссылку на search через callback
            Search.setResultTitles(callback.search, new ArrayList<>()); // Используем ссылку на search через callback
            for (int i = 1; i < Parted.length; i++) {
                String itemHtml = Parted[i];
                String itemTitle = RegexUtils.firstMatch(itemHtml, "<span class=\"enty\">([^\"]+)<\\/span>");
                // Both flags are read for every item, since the non-short-circuit & evaluates both
                // calls.
                boolean isNewDesign = AdManager.isAdsDisabled(App.getPellatoContext()) & RgsPrefs.getRgs(App.getPellatoContext());
                JSONObject js = null;
                if (isNewDesign) {
                    js = new JSONObject();
                    Search.getResultTitles(callback.search).add(RegexUtils.firstMatch(itemHtml, "<span class=\"enty\">([^\"]+)<\\/span>"));
                    Search.getResultUrls(callback.search).add(RegexUtils.firstMatch(itemHtml, "<a href=\"([^\"]+)\">"));
                    String title = RegexUtils.firstMatch(itemHtml, "<span class=\"enty\">([^\"]+)\\)");
                    // If firstMatch returns the first group, the text "<span
                    // class="enty">Name</span> (2010)" captures "Name</span> (2010", which becomes
                    // "Name (2010)" once the tag is removed and the closing bracket is added back.
                    js.put("title", title.replace("</span>", "") + ")");
                    String rating = RegexUtils.firstMatch(itemHtml, "<span class=\"rating\">.*?([^\"]+)<\\/i>");
                    // Stray ">" characters left by the lazy match are removed, and a rating that
                    // is blank after trimming adds no cat key.
                    rating = rating.replace(">", "").trim();
                    if (rating.length() > 0) {
                        js.put("cat", "Рейтинг КП: " + rating);
                    }
                } else {
                    // Filtered items are skipped before anything is added to the lists, so rows,
                    // urls and titles stay aligned by position.
                    if (TitleFilter.matchesFilter(itemTitle)) {
                        continue;
                    }
                    js = new JSONObject();
                    Search.getResultTitles(callback.search).add(RegexUtils.firstMatch(itemHtml, "<span class=\"enty\">([^\"]+)<\\/span>"));
                    Search.getResultUrls(callback.search).add(RegexUtils.firstMatch(itemHtml, "<a href=\"([^\"]+)\">"));
                    String title = RegexUtils.firstMatch(itemHtml, "<span class=\"enty\">([^\"]+)\\)");
                    js.put("title", title.replace("</span>", "") + ")");
                    String rating = RegexUtils.firstMatch(itemHtml, "<span class=\"rating\">.*?([^\"]+)<\\/i>");
                    rating = rating.replace(">", "").trim();
                    if (rating.length() > 0) {
                        js.put("cat", "Рейтинг КП: " + rating);
                    }
                }
                sugListModel.add(js.toString());
            }
            AdapterModel = new String[sugListModel.size()];
            AdapterModel = sugListModel.toArray(AdapterModel);
            // The rows are shown against the query this request was made for; any exception before
            // this point is swallowed, and the list stays hidden.
            Search.showSuggestionsFor(callback.search, callback.query, AdapterModel);
        } catch (Exception ignored) {
        }
    }
}
