/*
 * Fetches a show's player pages with OkHttp and walks the user from a season list, to an episode
 * list, to a playable video source. onCreate reads the start URL and title from the intent,
 * derives the show slug and cache key, then calls loadPage. Each response is handled on the UI
 * thread according to what the HTML contains: the first is an iframe wrapper whose src becomes the
 * new base URL, and later ones are parsed as a season select, an episode select, a media array or
 * a single file link. Navigation state lives in static fields that the list click handler sets
 * right after starting a load; because the response runnable is posted to the same UI thread, it
 * always sees those values. Playback goes through VideoLauncher, and its result comes back through
 * onActivityResult with the current cacheKey.
 */
package ru.dalsanix.khd.app.Services;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.ProxySettings;
import app.settings.QualityPrefs;

import app.ads5.AdManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class HDGO extends AppCompatActivity {

    /**
     * Created in the constructor; one client serves every page load of this activity.
     */
    public OkHttpClient httpClient;
    public ListView listView;
    public RelativeLayout loadingView;

    /**
     * Set when an episode is tapped, so that routeResponse treats the next media page as a source
     * list even though that page still contains the season select.
     */
    public static boolean awaitingMedia;
    /**
     * True only until the first successful response, which is the iframe wrapper page.
     */
    public boolean loadPending;
    /**
     * Becomes the iframe src after the first response; season and episode URLs are built by
     * appending query strings to it.
     */
    public static String baseUrl;
    public static String currentUrl;
    public static String showTitle;
    public static String episodeTitle;
    /**
     * Key handed to VideoLauncher on launch and on result: "h_" plus the slug, or
     * "h_<slug>s<season-1>e<index>" once an episode is picked.
     */
    public static String cacheKey = "0";
    /**
     * "s" while the season list is shown, "e" while the episode list is shown; the click handler
     * switches on it.
     */
    public static String selectionState = "s";
    public static boolean inEpisodeList;

    /**
     * episodes holds the option values of the episode select by list position; seasons holds
     * season titles, which back navigation reuses to restore the season list without a new
     * request.
     */
    public static ArrayList<String> episodes = new ArrayList<>();
    public static ArrayList<String> seasons = new ArrayList<>();
    public static String seasonNumber;
    /**
     * Zero-based position of the tapped season, kept as a string and used as the season key in the
     * watch history.
     */
    public static String selectedIndex;
    public static String showSlug;

    public static String getShowSlug() {
        return showSlug;
    }

    public HDGO() {
        httpClient = new OkHttpClient();
    }

    public static String setSelectedIndex(String s) {
        selectedIndex = s;
        return selectedIndex;
    }

    public static String getSelectedIndex() {
        return HDGO.selectedIndex;
    }

    public static String setCacheKey(String s) {
        cacheKey = s;
        return cacheKey;
    }

    public static String getSeasonNumber() {
        return HDGO.seasonNumber;
    }

    public static String getBaseUrl() {
        return HDGO.baseUrl;
    }

    public static String setCurrentUrl(String s) {
        currentUrl = s;
        return currentUrl;
    }

    public static String setSelectionState(String s) {
        selectionState = s;
        return selectionState;
    }

    public static String getShowTitle() {
        return HDGO.showTitle;
    }

    public static boolean setInEpisodeList(boolean b) {
        inEpisodeList = b;
        return inEpisodeList;
    }

    public static String setSeasonNumber(String s) {
        seasonNumber = s;
        return seasonNumber;
    }

    public static boolean isInEpisodeList() {
        return HDGO.inEpisodeList;
    }

    public static String getSelectionState() {
        return HDGO.selectionState;
    }

    public static String setEpisodeTitle(String s) {
        episodeTitle = s;
        return episodeTitle;
    }

    public static ArrayList getEpisodes() {
        return HDGO.episodes;
    }

    public static boolean setAwaitingMedia(boolean b) {
        awaitingMedia = b;
        return awaitingMedia;
    }

    /**
     * Reached only for pages containing "media: [". A pending episode pick wins and clears the
     * flag. Otherwise a page with the season select becomes the season or episode list depending
     * on selectionState, and a page without it is treated as a single title with a source list.
     */
    public final void routeResponse(String htmlCode) {
        if (awaitingMedia) {
            parseMediaSources(htmlCode);
            awaitingMedia = false;
        } else if (htmlCode.contains("id=\"season\"")) {
            if (getSelectionState().equals("s")) parseSeasons(htmlCode);
            else
            parseEpisodes(htmlCode);
        } else
            parseMediaSources(htmlCode);
    }

    /**
     * Takes the text after the first file:" marker up to the first ".mp4" and re-appends the
     * extension, so file:"abc/v.mp4" yields "abc/v.mp4". With no ".mp4", indexOf returns -1,
     * substring throws, and the catch shows a toast. Both paths leave through super.onBackPressed,
     * bypassing the overridden back handling.
     */
    public final void playFileSource(String htmlCode) {
        try {
            String fileLinkSplited = htmlCode
                    .substring(htmlCode.indexOf("file:\"")+6);
            String links =
            fileLinkSplited.substring(0, fileLinkSplited.indexOf(".mp4")) + ".mp4";

            VideoLauncher.launch(
                    HDGO.this, links, episodeTitle
                    , null, cacheKey, null, null, null);
            super.onBackPressed();
        } catch (Exception ex) {
            Toast.makeText(HDGO.this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }
    }

    /**
     * Reads the src of an iframe placed directly after "<body>". A protocol-relative "//host/path"
     * gets "https:" prefixed. Both currentUrl and baseUrl are set, so later season queries append
     * to the player URL rather than the start URL. A failure here is only logged, and the loading
     * view stays visible.
     */
    public final void handleIframePage(String htmlCode) {
        try {
        String iframeTegSplited = htmlCode
                .substring(htmlCode.indexOf("<body><iframe src=\"")+19);
        String uri = iframeTegSplited.substring(0, iframeTegSplited.indexOf("\""));
            if (uri.startsWith("//")) {
                uri = "https:" + uri;
            }
        currentUrl = uri.trim();
        baseUrl = currentUrl;
        loadPage();
        Log.e("uri", baseUrl);
        } catch (Exception ex) {
            Log.e("catch", ex.getMessage());
    }
    }

    /**
     * Reads currentUrl at call time, so callers must set it first. Shows the loading view, which
     * the parsers hide again, and sends browser-like headers with Host taken from currentUrl.
     */
    public void loadPage() {
        
        loadingView.setVisibility(View.VISIBLE);
        okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                .url(currentUrl)
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2")
                .header("Host", Uri.parse(currentUrl).getHost())
                .header("Referer", "https://hdgo.cx/")
                .header("Upgrade-Insecure-Requests", "1")
                .header("User-Agent", ProxySettings.getUserAgent(HDGO.this))
                .header("X-Compress", "null")
                .build();
        AdManager.loadBannerAd(this);
        httpClient.newCall(httpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // OkHttp runs callbacks on a background thread, so all UI work is posted to the UI
                // thread.
                HDGO.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HDGO.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        // Calling HDGO.super skips the overridden onBackPressed, so the activity
                        // closes even from the episode list.
                        HDGO.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                if (response.isSuccessful()) {
                    HDGO.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The body can be read only once; each branch below receives this
                                // same string.
                                String htmlCode = response.body().string();
                                    Log.e("result", htmlCode);
                                // The first page only wraps the player in an iframe
                                if (loadPending) {
                                    loadPending = false;
                                    handleIframePage(htmlCode);
                                } else if (htmlCode.contains("media: [")) {
                                    routeResponse(htmlCode);
                                } else if (htmlCode.contains("file:\"")) {
                                    playFileSource(htmlCode);
                                } else {
                                    Toast.makeText(HDGO.this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
                                    HDGO.super.onBackPressed();
                                }
                            } catch (Exception e) {
                                Log.e("err", e.getMessage());
                            }
                        }
                    });
                } else {
                    HDGO.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDGO.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            HDGO.super.onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Cuts the HTML from the season select to its "</select>" and scans each value=" attribute. r
     * starts two characters past the closing quote, skipping the quote and ">", and the title is
     * the text up to the next "<". For example, value="2">Season 2</option> gives the title
     * "Season 2". pageHtml then resumes at that "<", so the loop ends when no value=" remains.
     * Season URLs later use the list position plus one, not this value.
     */
    public final void parseSeasons(String html) {
        seasons = new ArrayList<>();
        ArrayList<String> s = new ArrayList<>();
        String pageHtml = html.substring(html.indexOf("id=\"season\""));
        pageHtml = pageHtml.substring(0, pageHtml.indexOf("</select>"));
        while (pageHtml.contains("value=\"")) {
            String option = pageHtml.substring(pageHtml.indexOf("value=\"") + 7);
            int link_end = option.indexOf("\"");
            String r = option.substring(link_end + 2);
            String link = option.substring(0, link_end);
            pageHtml = r.substring(r.indexOf("<"));
            String title = r.substring(0, r.indexOf("<"));

            s.add(title);
            seasons.add(title);
        }
        loadingView.setVisibility(View.GONE);
        this.setTitle(getString(R.string.mw_choos_season));
        ArrayAdapter<String> listAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, s);
        listView.setAdapter(listAdapter);
    }

    /**
     * Takes the text from "media: [" to the first "]". Each "http" up to the next single quote is
     * one URL, and scanning resumes at that quote. The quality code is the second path segment
     * after "/video/": ".../video/abc/3/..." gives "3", labelled 720p. An unknown code still adds
     * an empty label, so u and q stay the same length and a dialog position maps directly to u.
     */
    public final void parseMediaSources(String html) {

        loadingView.setVisibility(View.GONE);
        try {

            String skip = html.substring(html.indexOf("media: ["));
            skip = skip.substring(0, skip.indexOf("]"));

            ArrayList<String> u = new ArrayList<>();
            ArrayList<String> q = new ArrayList<>();

            while (skip.contains("http")) {
                String link = skip.substring(skip.indexOf("http"));
                String videoLink = link.substring(0, link.indexOf("'"));
                skip = link.substring(link.indexOf("'"));

                u.add(videoLink);

                String k = videoLink.substring(videoLink.indexOf("/video/") + 7);
                k = k.substring(k.indexOf("/") + 1);
                String quality = k.substring(0, k.indexOf("/"));
                String quality_text = "";

                switch (quality) {
                    case "4":
                        quality_text = getString(R.string._1080p);
                        break;
                    case "3":
                        quality_text = getString(R.string._720p);
                        break;
                    case "2":
                        quality_text = getString(R.string._480p);
                        break;
                    case "1":
                        quality_text = getString(R.string._360p);
                        break;
                }
                q.add(quality_text);
            }

            // "0" asks the user, "1" plays the first source, "2" the last one
            switch (QualityPrefs.getQuality(HDGO.this)) {
                case "0":
                    // The dialog items come from q in the same order as u, so `which` indexes the
                    // matching URL.
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(HDGO.this)
                            .items(q)
                            .title(R.string.mw_choose_quality)
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    // Cancelling closes the activity only for a single title; in
                                    // the episode list the user stays to pick again.
                                    if (!isInEpisodeList())
                                    HDGO.super.onBackPressed();
                                }
                            })
                            .itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which,
                                                            CharSequence text) {
                                    String url = u.get(which);
                                    playUrl(url);
                                }
                            })
                            .show();
                    break;
                case "1":
                    playUrl(u.get(0));
                    break;
                case "2":
                    // "Last" means last in page order, the same order in which the URLs were
                    // collected.
                    String urlHigh = u.get(u.size()-1);
                    playUrl(urlHigh);
                    break;
            }
        } catch (Exception ex) {
            Toast.makeText(HDGO.this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }
    }

    /**
     * Uses the same scan as parseSeasons over the episode select, but keeps each option value,
     * because the episode URL passes it as the e parameter. i counts list positions; if the
     * history under "h_"+slug records position i for the selected season, the title is prefixed
     * with the eye string.
     */
    public final void parseEpisodes(String html) {
        episodes = new ArrayList<>();
        ArrayList<String> e = new ArrayList<>();
        String pageHtml = html.substring(html.indexOf("id=\"episode\""));
        pageHtml = pageHtml.substring(0, pageHtml.indexOf("</select>"));
        int i = 0;
        while (pageHtml.contains("value=\"")) {
            String option = pageHtml.substring(pageHtml.indexOf("value=\"") + 7);
            int link_end = option.indexOf("\"");
            String r = option.substring(link_end + 2);
            String link = option.substring(0, link_end);
            episodes.add(link);
            pageHtml = r.substring(r.indexOf("<"));
            String title = r.substring(0, r.indexOf("<"));

            if (PlaybackPositions.SeasonHistory.hasSeason("h_" + showSlug, selectedIndex, Integer.toString(i)))
                title = getResources().getString(R.string.eye) + " " + title;

            e.add(title);
            i++;
        }

        loadingView.setVisibility(View.GONE);
        this.setTitle(getString(R.string.mw_choose_episode));
        ArrayAdapter<String> listAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, e);
        listView.setAdapter(listAdapter);
    }

    /**
     * Opens the source URL without following redirects. A 302 launches the player on its Location
     * header, while any other code launches the original URL. The connection runs on whichever
     * thread calls this method; here that is the UI thread, from the dialog callback or the
     * response runnable.
     */
    public final void playUrl(String url) {
        com.afollestad.materialdialogs.MaterialDialog loadFile =
        new com.afollestad.materialdialogs.MaterialDialog.Builder(HDGO.this)
                .content(R.string.getting_links)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();

        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Encoding", "identity;q=1, *;q=0");
            connection.setRequestProperty("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Host", Uri.parse(url).getHost());
            connection.setRequestProperty("Range", "bytes=0-");
            connection.setRequestProperty("Referer", Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost());

            connection.connect();
            if (connection.getResponseCode() == 302) {
                VideoLauncher.launch(HDGO.this, connection.getHeaderField("Location"),
                        episodeTitle, null,
                        HDGO.cacheKey, null, null, null);
            } else {
                VideoLauncher.launch(
                        HDGO.this, url, episodeTitle
                        , null, cacheKey, null, null, null);
            }

            loadFile.dismiss();
            connection.disconnect();
        } catch (Exception ex) {
            Toast.makeText(HDGO.this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
            Log.e("ex", ex.getMessage());
            loadFile.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to take effect.
        if (AppThemePrefs.getTheme(HDGO.this).contains("White"))
            this.setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(HDGO.this).contains("Dark"))
            this.setTheme(R.style.AppDarkTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdgo2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Marks the first response as the iframe wrapper.
        loadPending = true;

        // The static state is reset because it outlives any earlier instance of this activity.
        seasons = new ArrayList<>();
        selectionState = "s"; //Season
        inEpisodeList = false;


        loadingView =
                (RelativeLayout) findViewById(R.id.hdgo_loading);

        loadingView.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.hdgo_2_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                switch (getSelectionState()) {
                    // index is zero-based while the season query is one-based: tapping the third
                    // row sets selectedIndex "2", appends ?season=3 and stores seasonNumber "3".
                    case "s":
                        setSelectedIndex(Integer.toString(index));
                        setCurrentUrl(getBaseUrl() + "?season=" + Integer.toString(index + 1));
                            loadPage();
                            setSeasonNumber(index + 1 + "");
                            setSelectionState("e");
                            setInEpisodeList(true);

                        break;
                    // Tapping the fifth episode of season 3 builds the title "Show (3x5)" and the
                    // key "h_<slug>s2e4"; the season is converted back to zero-based. The history
                    // entry is written before playback starts.
                    case "e":
                            setCurrentUrl(getBaseUrl() + "?season=" + getSeasonNumber() + "&e=" + getEpisodes().get(index));
                            loadPage();
                            // Lets routeResponse treat the reply as sources even though that page
                            // still contains the season select.
                            setAwaitingMedia(true);
                            setEpisodeTitle(getShowTitle() + " (" + getSeasonNumber() + "x" + (index + 1) + ")");
                            setCacheKey("h_" + getShowSlug() + "s" + (Integer.parseInt(getSeasonNumber()) - 1) + "e" + index);

                            PlaybackPositions.SeasonHistory.saveSeason("h_" + getShowSlug(), getSelectedIndex(), Integer.toString(index));
                        break;
                }
            }
        });
        // The "hdgo" and "t" extras are expected; a missing extras bundle throws here.
        currentUrl =
                getIntent().getExtras().getString("hdgo");
        baseUrl = currentUrl;

        // The slug is the last path segment with any trailing slash ignored: ".../show-name/"
        // gives "show-name". If this throws, showSlug and cacheKey keep whatever values they
        // already held.
        try {
            if (currentUrl.endsWith("/")) {
                String seasonSlugSplitted = currentUrl.substring(0, currentUrl.length() - 1);
                showSlug = seasonSlugSplitted.substring(seasonSlugSplitted.lastIndexOf("/") + 1);
                cacheKey = "h_" + showSlug;
            } else {
                showSlug = currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                cacheKey = "h_" + showSlug;
            }
        } catch (Exception ex) {
        }

        showTitle =
                getIntent().getExtras().getString("t");
        // A single-title file is labelled with the show title until an episode is picked.
        episodeTitle = showTitle;

        this.setTitle(showTitle);

        loadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the player result on with the current cacheKey. The activity finishes only for a
        // single title, so after an episode the user returns to the episode list.
        VideoLauncher.handleResult(requestCode, resultCode, data, cacheKey);
        if (!inEpisodeList) finish();
    }

    @Override
    public void onBackPressed() {
        // From the episode list, back restores the stored season titles and resets the state
        // without a new request; otherwise the activity closes.
        if (!inEpisodeList) {
            super.onBackPressed();
        } else {
            this.setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> listAdapter =
                    new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, seasons);
            listView.setAdapter(listAdapter);
            selectionState = "s";//Season
            awaitingMedia = false;
            inEpisodeList = false;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!inEpisodeList) {
            super.onBackPressed();
        } else {
            this.setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> listAdapter =
                    new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, seasons);
            listView.setAdapter(listAdapter);
            selectionState = "s";//Season
            awaitingMedia = false;
            inEpisodeList = false;
        }
        return true;
    }
}
