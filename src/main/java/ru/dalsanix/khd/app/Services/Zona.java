/*
 * Looks up one title on a video server whose base address comes from DomainUpdater, then plays it.
 * In the search path it sends a suggest query and takes the first result whose year and series
 * flag match the intent. In the direct path it builds the page URL from a slug. A movie's page
 * gives one link id to play. A series fetches its page to list seasons, then a season page to list
 * episodes, and a tapped row gives the link id. Playing loads the title page in a hidden WebView,
 * takes the client_time value from one of the page's own requests, asks the server for the stream
 * URL and hands it to VideoLauncher. The flags showSeasons and showEpisodes decide how
 * parseSeriesJson reads a response, and seasonMode and episodeMode decide what a list tap does.
 * serverUrl must be set before any request, and pageUrl before playEpisode.
 */
package ru.dalsanix.khd.app.Services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.domain.DomainUpdater;
import okhttp3.Call;
import okhttp3.Callback;
import client.BaseClientManager;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.PlaybackPositions.SeasonHistory;
import app.settings.ShowsSavedStore;
import app.settings.ZonaToken;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Zona extends AppCompatActivity {

    /**
     * Set only in the direct path, from the "t" extra; episode taps use it to build the player
     * title.
     */
    public static String seriesTitle;
    /**
     * Title handed to the player; the search loop, the direct path and each episode tap all
     * overwrite it.
     */
    public String nameId;
    /**
     * Defaults to "0"; an episode tap replaces it with "z_<seriesId>s<season>e<episode>", and it
     * is passed to both VideoLauncher.launch and handleResult.
     */
    public static String playbackKey = "0";
    /**
     * Page that playEpisode loads in the WebView; loadStream also sends it as the Referer.
     */
    public static String pageUrl;
    public static String savedTitleId;
    /**
     * "zona_" plus the slug or name_id; the key under which ShowsSavedStore keeps the chosen
     * season.
     */
    public static String storageKey;
    /**
     * Zero-based season index, or null when nothing is stored; onCreate resets it because static
     * fields outlive the activity instance.
     */
    public static Integer savedSeason;
    public static String getSavedTitleId() {
       return savedTitleId;
    }
    public static String getStorageKey() {
        return storageKey;
    }
    public static Integer getSavedSeason() {
        return savedSeason;
    }
    /**
     * Zero-based index of the last tapped season; labels and player titles show it plus one.
     */
    public static int seasonNumber;
    public static int setSeasonNumber(int num) {
      return seasonNumber=num;
    }
    public static int getSeasonNumber() {
        return seasonNumber;
    }
    /**
     * Base address from DomainUpdater, set in onCreate; every request URL in this class starts
     * with it.
     */
    public static String serverUrl;
    public boolean isSeries;
    public String seriesId;
    /**
     * Stays 0 when the "y" extra is missing or does not parse, so only results with year 0 can
     * then match.
     */
    public int year;
    /**
     * Default query address; the search path in onCreate replaces it before loadSuggestions runs,
     * and loadSeasons sends it as the Referer.
     */
    public String suggestUrl = "https://zonavideo.org/ajax/suggest/%D0%B8%D0%BD%D1%82%D0%B5%D1%80%D0%BD%D1%8B";
    public static Integer setSavedSeason(Integer season) {
       return savedSeason=season;
    }
    /**
     * seasonMode and episodeMode pick the branch of the list click listener; parseSeriesJson and
     * the back handlers switch them.
     */
    public boolean seasonMode = false;
    public boolean episodeMode = false;
    public boolean pendingFlag = false;
    /**
     * Read by parseSeriesJson to tell a series-page response (season count) from a season-page
     * response (episodes).
     */
    public boolean showSeasons = false;
    public boolean showEpisodes = false;
    /**
     * When true, back and up rebuild the season list from seasonTitles instead of leaving the
     * activity.
     */
    public boolean inEpisodeList = false;
    /**
     * Kept so that returning from episodes can show the seasons again without a new request.
     */
    public ArrayList<String> seasonTitles;
    /**
     * mobi_link_id of each episode row, in row order, so a tap at position i plays
     * episodeIds.get(i).
     */
    public ArrayList<Integer> episodeIds;
    public RelativeLayout loadingLayout;
    public String seriesUrl;
    public String currentUrl;
    public final OkHttpClient httpClient = new OkHttpClient();
    public ListView listView;
    /**
     * Also treats the literal text "null" as empty.
     */
    public static boolean isEmptyOrNull(String string) {return string == null || string.isEmpty() || string.equals("null");}

    /**
     * Keeps characters below 127 as they are and percent-encodes each other character on its own
     * as UTF-8. For example, "a b" stays "a b", and one Cyrillic letter becomes two %XX escapes.
     */
    public static String encodeNonAscii(String string) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (char c : string.toCharArray())
            if (c < 127)
                builder.append(c);
            else
                builder.append(URLEncoder.encode(String.valueOf(c), "utf8"));
        return builder.toString();
    }

    public int activityResultCount;

    public static String getPlaybackKey() {
        return playbackKey;
    }

    public static String setPlaybackKey(String id) {
       return playbackKey=id;
    }

    public static String getSeriesTitle() {
        return seriesTitle;
    }

    /**
     * Gives HTTP-date style text: weekday, day, month, year, time and zone, always in English
     * because of Locale.US.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    /**
     * Sends the search request with AJAX-style headers and the RCPC cookie. A network failure or a
     * non-2xx status shows the not-found toast and closes the activity. A success is parsed on the
     * UI thread.
     */
    public void loadSuggestions() {
        String suggestUrl = ru.dalsanix.khd.app.Services.Zona.this.suggestUrl;
        String userStr = BaseClientManager.getUserAgent();
        Request request = new Request.
                Builder()
                .url(suggestUrl)
                .header("Accept", "application/json, text/javascript, */*; q=0.01")
                .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.5,en;q=0.3")
                .header("X-Requested-With", "XMLHttpRequest")
                .header("User-Agent", userStr)
                .header("Cookie", "RCPC=" + ZonaToken.getZonaToken())
                .header("Host", Uri.parse(suggestUrl).getHost())
                .header("Referer", suggestUrl)
                .build();

        Call call = NetworkClients
                .createSimpleClient()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks on a background thread, so the toast and the closing are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        // Calling Zona.super.onBackPressed skips this class's own override, so the
                        // activity closes even when inEpisodeList is set.
                        ru.dalsanix.khd.app.Services.Zona.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            ru.dalsanix.khd.app.Services.Zona.super.onBackPressed();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The body is read on the UI thread inside the runnable. A read
                                // error is dropped here, while parseSearchResults handles its own
                                // JSON errors.
                                String jstr = response.body().string();
                                parseSearchResults(jstr);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes the first item in "items" whose year equals year and whose "serial" flag equals
     * isSeries. For example, with year 2010 and isSeries true, the items (2009, serial) and (2010,
     * serial) lead to the second one. A series goes on to loadSeasons, and a movie to loadMovie.
     */
    public final void parseSearchResults(String jstr) {
        boolean found = false;
        JSONObject searchJson;
        try {
            searchJson = new JSONObject(jstr);
            JSONArray arr = searchJson.getJSONArray("items");
            if(arr.length() > 0) {
                for (int i = 0; arr.length() > i; i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String type = "tvseries";
                    boolean series = item.getBoolean("serial");
                    int itemYear = item.getInt("year");
                    String curId = item.getString("name_id");
                    String sid = Integer.toString(item.getInt("id"));
                    // Written for every item visited, so after a match these hold the matched
                    // item's values; with no match they hold the last item's.
                    nameId = curId;
                    seriesId = sid;
                    if (year == itemYear && series == isSeries) {
                        found = true;
                        // Setting i to the array length ends the loop right after the first match.
                        i = arr.length();
                        storageKey = "zona_" + curId;
                        if (series) {
                            // The series page goes into currentUrl, which loadSeasons fetches, and
                            // into seriesUrl, the base for the season URLs built on tap.
                            currentUrl = pageUrl = seriesUrl = serverUrl + "/" + type + "/" + curId;
                            setTitle(getString(R.string.mw_choos_season));
                            showSeasons = true;
                            loadSeasons();
                        } else {
                            // pageUrl has to be set before loadMovie, because playEpisode loads it
                            // once the link id arrives.
                            pageUrl = serverUrl + "/movies/" + curId;
                            loadMovie(curId);
                        }
                    }
                }
            }else{//если сервер вернул пустой результат
                Toast.makeText(Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                super.onBackPressed();
            }
            // Also reached after a full pass with no matching year and type.
            if (!found) {
                Toast.makeText(Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                super.onBackPressed();
            }
        } catch (Exception e) {
            Toast.makeText(Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }

    }

    /**
     * Fetches whatever currentUrl holds, either the series page or a season page. parseSeriesJson
     * then decides from the flags which structure to read.
     */
    public void loadSeasons() {
        Request request = new Request.Builder()
                .url(currentUrl)
                .header("Accept", "application/json, text/javascript, */*; q=0.01")
                .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.5,en;q=0.3")
                .header("X-Requested-With", "XMLHttpRequest")
                .header("User-Agent", BaseClientManager.getUserAgent())
                .header("Cookie", "RCPC=" + ZonaToken.getZonaToken())
                .header("Host", Uri.parse(serverUrl).getHost())
                .header("Referer", suggestUrl)
                .build();

        // The failure handling matches loadSuggestions: a toast, then the activity closes past the
        // episode-list override.
        Call call = NetworkClients.createSimpleClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        ru.dalsanix.khd.app.Services.Zona.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            ru.dalsanix.khd.app.Services.Zona.super.onBackPressed();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String jstr = response.body().string();
                                parseSeriesJson(jstr);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * In season mode it reads seasons.count and makes one numbered label per season; a count of 3
     * gives labels numbered 1, 2 and 3. In episode mode it reads episodes.items, keyed by 1-based
     * strings, and builds one JSON row per episode for SeasonsAdapter. Any JSON error is only
     * logged.
     */
    public void parseSeriesJson(String jstr) {
        try {
            if (showSeasons) {
                seasonTitles = new ArrayList<>();
                JSONObject info = new JSONObject(jstr);
                JSONObject seasons = info.getJSONObject("seasons");
                int scount = seasons.getInt("count");
                for (int i = 0; i < scount; i++) {
                    seasonTitles.add(String.format("%d - Сезон", i + 1));
                }
                seasonMode = true;
                SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Zona.this, seasonTitles);
                listView.setAdapter(seasonsAdapter);
                // When saving positions is on and a season is stored, a tap on that row is
                // simulated so its episode list opens at once; a stored 2 taps the third row.
                if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & getSavedSeason() != null) {
                    // The season branch of the click listener uses only the position, not the view
                    // that is passed.
                    listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(getSavedSeason())), getSavedSeason(), listView.getAdapter().getItemId(getSavedSeason()));

                }
            }
            if (showEpisodes) {
                ArrayList<String> episodeTitles = new ArrayList<>();
                episodeIds = new ArrayList<>();
                JSONObject pobj = new JSONObject(jstr);
                JSONObject episodes = pobj.getJSONObject("episodes");
                JSONObject items = episodes.getJSONObject("items");
                // Assumes the keys run "1" to n without gaps; a missing key throws, the error is
                // only logged, and the old list stays on screen.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject data = items.getJSONObject(Integer.toString(i + 1));
                    int mobiId = data.getInt("mobi_link_id");
                    JSONObject item = new JSONObject();
                    episodeIds.add(mobiId);
                    int episodeN = data.getInt("episode");
                 String newName = String.format("%d - Серия", episodeN);
              // Looks up the watched mark by zero-based season and zero-based row index, the same
              // pair the episode tap saves; a match gets the eye string as a prefix.
              if (SeasonHistory.hasSeason("z_" + seriesId, Integer.toString(getSeasonNumber()), Integer.toString(i)))
                        newName = getResources().getString(R.string.eye) + " " + newName;
                    // An empty title falls back to episode_key.
                    String episodeName = (data.getString("title").length() == 0) ? data.getString("episode_key") : data.getString("title");
                    // The subtitle shows the season counted from one.
                    String translated = episodeName + "・" + (getSeasonNumber() + 1) + " - Сезон";
                    item.put("subtitle", translated);
                    item.put("title", newName);
                    // Each row is a JSON string with a title, a subtitle and folder set to false,
                    // the shape passed to SeasonsAdapter.
                    item.put("folder", false);
                    episodeTitles.add(item.toString());
                }
                seasonMode = false;
                episodeMode = true;
                inEpisodeList = true;
                setTitle(getString(R.string.mw_choose_episode));
                SeasonsAdapter adapter = new SeasonsAdapter(Zona.this, episodeTitles);
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            Log.e("ex", e.getMessage() + ".");
        }
        // Runs after the try as well as after a caught error, so the loading layout is hidden
        // either way.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Asks /ajax/video/{id} for the stream, passing the client_time taken from the page and the
     * WebView's own User-Agent. On failure or success it destroys the WebView and cancels the
     * progress dialog. It then launches the player with the "url" field, nameId as the title and
     * the current playbackKey.
     */
    public final void loadStream(int id, String timeStamp, WebView webView, MaterialDialog dialog) {
        Request request = new Request.Builder()
                .url(serverUrl + "/ajax/video/" + id + "?client_time=" + timeStamp)
                .header("accept", "application/json, text/javascript, */*; q=0.01")
                .header("referer", pageUrl)
                .header("user-agent", webView.getSettings().getUserAgentString())
                .header("x-requested-with", "XMLHttpRequest").build();
        Call call = NetworkClients.createSimpleClient().newCall(request);
        call.enqueue(new Callback() {
            // Shared cleanup for the failure path: it tears down the WebView and dialog, then
            // shows a toast.
            private void showLoadError(WebView webView, MaterialDialog dialog) {
                webView.destroy();
                dialog.cancel();
                Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, "cannot load file", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showLoadError(webView, dialog));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The WebView and dialog go away before the body is read, so a parse
                            // error still leaves no spinner behind.
                            webView.destroy();
                            dialog.cancel();
                            String jstr = response.body().string();
                            JSONObject streamJson = new JSONObject(jstr);
                            String stream = streamJson.getString("url");
                            VideoLauncher.launch(Zona.this, stream, nameId, null, getPlaybackKey(), null,null,null);
                        } catch (Exception e) {
                            Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, "cannot load file", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the movie page as JSON and passes movie.mobi_link_id to playEpisode. A network
     * failure or a missing field closes the activity with the not-found toast.
     */
    public final void loadMovie(String curId) {
        Request request = new Request.Builder()
                .url(serverUrl + "/movies/" + curId)
                .header("Accept", "application/json, text/javascript, **; q=0.01")
                .header("User-Agent", BaseClientManager.getUserAgent())
                .header("Cookie", "RCPC=" + ZonaToken.getZonaToken())
                .header("X-Requested-With", "XMLHttpRequest")
                .build();
        Call call = NetworkClients.createSimpleClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        ru.dalsanix.khd.app.Services.Zona.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String jstr = response.body().string();
                            JSONObject movieJson = new JSONObject(jstr);
                            JSONObject movie = movieJson.getJSONObject("movie");
                            int mobiId = movie.getInt("mobi_link_id");
                            playEpisode(mobiId);
                        } catch (Exception e) {
                            Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            ru.dalsanix.khd.app.Services.Zona.super.onBackPressed();
                        }
                    }
                });
            }
        });
    }

    @Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, playbackKey);
        if (resultCode == RESULT_OK)
        try {
            // A null data Intent throws here and ends in the empty catch.
            if (data.hasExtra("ads")) {
                if (data.getExtras().getBoolean("ads")) {
                    String u = data.getStringExtra("u");
                    String t = data.getStringExtra("t");
                    ArrayList<String> stringArrayList = data.getExtras().getStringArrayList("uris");
                    Uri uris[];
                    List<Uri> uriList = new ArrayList<Uri>();
                    // A missing "uris" list gives an empty array rather than null.
                    if (stringArrayList != null) {
                        for (int i = 0; stringArrayList.size() > i; i++)
                            uriList.add(Uri.parse(stringArrayList.get(i)));
                    }
                    uris = uriList.toArray(new Uri[uriList.size()]);
                   VideoLauncher.launch(this, u, t, uris, data.getExtras().getString("id"), data.getExtras().getStringArray("titles"), null,null);
                }
            } else {
                VideoLauncher.handleResult(requestCode, resultCode, data, playbackKey);
                if (inEpisodeList) {
                    if (activityResultCount == 0) {
                        AdManager.showInterstitialOrFinish(this, false);
                        activityResultCount++;
                    } else if (activityResultCount == 2) {
                        activityResultCount = 0;
                    } else {
                        activityResultCount++;
                    }
                } else {
                    AdManager.showInterstitialOrFinish(this, true);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Inside the episode list, back shows the seasons again from seasonTitles and restores the
     * season flags without a new request; elsewhere it leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (inEpisodeList) {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Zona.this, seasonTitles);
            listView.setAdapter(seasonsAdapter);
            seasonMode = true;
            episodeMode = false;
            showSeasons = true;
            showEpisodes = false;
            inEpisodeList = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to take effect. Any name
        // that matches none of the three keeps the theme from the manifest.
        if (AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zona);
        savedSeason = null;
        savedTitleId = null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingLayout = findViewById(R.id.zona_loading);
        activityResultCount = 0;
        serverUrl = DomainUpdater.getPrimaryDomain(this);
        // "live" is the direct path, where "u" is the slug, "t" the title and "type" the series
        // flag. The other path takes "u" as the query text, "y" as the year and "s" as the series
        // flag.
        if (getIntent().hasExtra("live")) {
            seriesTitle = getIntent().getExtras().getString("t");
            nameId = getIntent().getExtras().getString("t");
            getSupportActionBar().setSubtitle(getIntent().getExtras().getString("t"));
            String slug = getIntent().getExtras().getString("u");
            storageKey = "zona_" + slug;
            // The stored map keeps the season index under "s".
            if (ShowsSavedStore.hasShowSaved(storageKey)) {
                savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
            }
            if (getIntent().getExtras().getBoolean("type")) {
                isSeries = true;
                currentUrl = pageUrl = seriesUrl = serverUrl + "/tvseries/" + slug;
                setTitle(getString(R.string.mw_choos_season));
                showSeasons = true;
                loadSeasons();
            } else {
                pageUrl = serverUrl + "/movies/" + slug;
                loadMovie(slug);
            }
        } else {
            if (getIntent().hasExtra("y")) {
                try {
                    year = Integer.parseInt(getIntent().getExtras().getString("y"));
                } catch (Exception ignored) {
                    Log.e("zona_search", "year_number_error");
                }
            }
            isSeries = getIntent().getExtras().getBoolean("s");
            getSupportActionBar().setSubtitle(getIntent().getExtras().getString("u"));
            // The query is lowercased and URI-encoded into a single path segment after
            // /ajax/suggest/.
            suggestUrl = serverUrl + "/ajax/suggest/" + Uri.encode(getIntent().getExtras().getString("u").toLowerCase());
            loadSuggestions();
        }
        // Assigned after the requests are enqueued; their results reach the UI thread only after
        // onCreate returns, so listView is set by then.
        listView = findViewById(R.id.zona_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A season tap stores the index and fetches "/season-n" with n counted from one;
                // row 0 gives "/season-1".
                if (seasonMode) {
                    setSavedSeason(i);
                    ShowsSavedStore.saveShowData(getStorageKey(),getSavedTitleId(),Integer.toString(getSavedSeason()));
                    String n = Integer.toString(i + 1);
                    currentUrl = seriesUrl + "/season-" + n;
                    showSeasons = false;
                    showEpisodes = true;
                    loadSeasons();
                    // Set after loadSeasons is enqueued; the response is parsed later on the UI
                    // thread, so it already sees the new season number.
                    setSeasonNumber(i);
                }
                // For seriesId 123, season index 1 and row 4, the key becomes "z_123s1e4" and the
                // title "<series> (2x5)". The row is saved as watched in SeasonHistory, and its
                // icon changes at once.
                if (episodeMode) {
                    int selectedId = episodeIds.get(i);
                    inEpisodeList = true;
                    playEpisode(selectedId);
                    showEpisodes = false;
                    setPlaybackKey("z_" + seriesId + "s" + getSeasonNumber() + "e" + i);
                    SeasonHistory.saveSeason("z_" + seriesId, Integer.toString(getSeasonNumber()), Integer.toString(i));
                    nameId = String.format("%s (%dx%d)", getSeriesTitle(), getSeasonNumber() + 1, i + 1);
                    ImageView pointer = view.findViewById(R.id.seasons_pointer_icon);
                            // A White theme gets the dark icon; every other theme gets the white
                            // one.
                            String theme = AppThemePrefs.getTheme(getApplicationContext());
                            if (theme.contains("White"))
                                pointer.setImageResource(R.drawable.episode_played);
                            else
                                pointer.setImageResource(R.drawable.episode_played_white);
                }
            }
        });
        setTitle(getString(R.string.video_from_zona));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Drops the stored season for this title from ShowsSavedStore and clears the static
        // copies.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(getStorageKey());
            savedTitleId = null;
            savedSeason = null;
            Toast.makeText(ru.dalsanix.khd.app.Services.Zona.this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(ru.dalsanix.khd.app.Services.Zona.this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            SeasonHistory.removeSeasons("z_" + seriesId);
                            Toast.makeText(Zona.this.getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar up arrow works like back: it returns from the episode list to the seasons, or
     * else leaves the activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (inEpisodeList) {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Zona.this, seasonTitles);
            listView.setAdapter(seasonsAdapter);
            seasonMode = true;
            episodeMode = false;
            showSeasons = true;
            showEpisodes = false;
            inEpisodeList = false;
        } else {
            super.onBackPressed();
        }
        return true;
    }

    /**
     * Shows an indeterminate progress dialog and loads pageUrl in a WebView that is never added to
     * the layout. JavaScript and storage are on so the page can run its own scripts, and the
     * client_time it sends is caught in shouldInterceptRequest.
     */
    public void playEpisode(final int id) {
        final MaterialDialog dialog = new MaterialDialog.Builder(ru.dalsanix.khd.app.Services.Zona.this).progress(true, 10).progressIndeterminateStyle(true).build();
        dialog.show();
        WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    try {
                        // the page's own video request carries the client time needed for the stream request
                        if (url.contains("client_time=")) {
                            Uri theUrl = Uri.parse(url);
                            String timeStamp = theUrl.getQueryParameter("client_time");
                            runOnUiThread(() -> loadStream(id, timeStamp, view, dialog));
                        }
                    } catch (Exception ignored) {}
                    // ad and tracking scripts are replaced with an empty stub
                    if (url.contains("yandex") || url.contains("yastatic") || url.contains("google") || url.endsWith("context.js") || url.endsWith("yadro.ru") || url.contains("doubleclick") || url.endsWith("adsbygoogle.js") || url.contains("np.php?ver=")) {
                        try {
                            return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream("// script blocked".getBytes("UTF-8")));
                        } catch (Exception img) {
                        }
                    }
                    // Any other request loads as usual.
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every navigation inside this WebView.
                    return false;
                }
            });
            webView.loadUrl(pageUrl);

    }
}
