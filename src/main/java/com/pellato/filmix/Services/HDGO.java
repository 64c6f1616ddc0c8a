/*
 * Activity that walks a remote video page and hands the chosen stream to the player. fetchPage
 * downloads the current url, and the response is routed by markers in the HTML: a media list goes
 * to handlePage, a quoted file goes to playMp4, and any other first page is treated as an iframe
 * wrapper and followed once. Navigation state lives in static fields: stage, inEpisodeList,
 * awaitingLinks, currentUrl, season and cacheKey. The list click handler builds the next URL from
 * that state and fetches it, and handlePage reads the same state to decide whether to show
 * seasons, episodes or quality links. onCreate resets the state and starts the first fetch.
 */
package com.pellato.filmix.Services;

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
import androidx.appcompat.widget.AppCompatTextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.ProxySettings;
import app.settings.QualityPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class HDGO extends AppCompatActivity {

    /**
     * Address that fetchPage requests next; it is set by onCreate, loadFrame and the list click
     * handler.
     */
    public static String url;
    /**
     * Last path segment of the start URL, with any trailing slash dropped; it prefixes cache and
     * history keys.
     */
    public static String itemId;
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Key passed to VideoLauncher: "h_" plus itemId for the whole item, or
     * "h_<id>s<season-1>e<index>" once an episode is picked.
     */
    public static String cacheKey = "0";
    public RelativeLayout loadingView;
    public static boolean inEpisodeList;
    /**
     * "s" means list clicks choose a season and "e" means they choose an episode; handlePage also
     * uses it to pick which select element to parse.
     */
    public static String stage = "s";
    public ListView listView;
    /**
     * Option values of the episode select in list order, so a list position indexes straight into
     * it when building the "&e=" parameter.
     */
    public static ArrayList<String> episodeIds = new ArrayList<>();
    /**
     * Kept so that back navigation can restore the season list without fetching again.
     */
    public static ArrayList<String> seasonNames = new ArrayList<>();
    public static String displayTitle;
    public static String baseTitle;
    /**
     * Counts player returns while the episode list is shown; onActivityResult uses it to show an
     * interstitial only on some returns.
     */
    public int activityResultCount = 0;
    /**
     * Allows exactly one iframe hop: a second page without known markers is an error rather than
     * another hop.
     */
    public boolean firstPage;
    /**
     * Base address that season and episode parameters are appended to on every click.
     */
    public static String currentUrl;
    /**
     * Set after an episode click so that the next media page is treated as quality links even if
     * it still contains a season select.
     */
    public static boolean awaitingLinks;
    /**
     * One-based season number, kept as a string.
     */
    public static String season;
    /**
     * Zero-based season index as a string, used as the season key in the watch history.
     */
    public static String sourceId;

    /**
     * Static accessors let the anonymous click listener read and change the shared state; each
     * setter returns the value it stored.
     */
    public static String setStage(String stage) {
        HDGO.stage = stage;
        return stage;
    }
    public static String getStage() {return HDGO.stage;}
    public static String setCacheKey(String cacheKey) {return HDGO.cacheKey = cacheKey;}
    public static String setUrl(String url) {return HDGO.url = url;}
    public static String getSourceId() {return HDGO.sourceId;}
    public static String setSourceId(String sourceId) {return HDGO.sourceId = sourceId;}
    public static String setCurrentUrl(String currentUrl) {return HDGO.currentUrl = currentUrl;}
    public static String setDisplayTitle(String displayTitle) {return HDGO.displayTitle = displayTitle;}
    public static String getBaseTitle() {return HDGO.baseTitle;}
    public static boolean isInEpisodeList() {return HDGO.inEpisodeList;}
    public static String getSeason() {return HDGO.season;}
    public static String setSeason(String season) {return HDGO.season = season;}
    public static String getCurrentUrl() {return HDGO.currentUrl;}
    public static boolean setAwaitingLinks(boolean awaitingLinks) {return HDGO.awaitingLinks = awaitingLinks;}
    public static boolean setInEpisodeList(boolean ye) {return HDGO.inEpisodeList = ye;}
    public static ArrayList getEpisodeIds() {return HDGO.episodeIds;}
    public static String getItemId() {return HDGO.itemId;}

    /**
     * Shows the loader and requests url asynchronously with browser-like headers, sending the Host
     * header from url itself. A network failure or a non-success status shows a toast and leaves
     * via the default back behaviour. Every outcome is run on the UI thread.
     */
    public void fetchPage() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = new Request.Builder().url(url)
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2")
                .header("Host", Uri.parse(url).getHost())
                .header("Referer", "https://mediasite.example/")
                .header("Upgrade-Insecure-Requests", "1")
                .header("User-Agent", ProxySettings.getUserAgent(this))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HDGO.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        HDGO.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDGO.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            HDGO.super.onBackPressed();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The order of checks matters: a page with a media list wins over
                                // a direct file, and only a page with neither is taken as an
                                // iframe wrapper.
                                String html = response.body().string();
                                if (html.contains("media: [")) {
                                    handlePage(html);
                                } else if (html.contains("file:\"")) {
                                    playMp4(html);
                                } else {
                                    // Without this guard, a wrapper whose iframe leads to another
                                    // wrapper would be followed forever.
                                    if (firstPage) {
                                        firstPage = false;
                                        loadFrame(html);
                                    } else {
                                        Toast.makeText(HDGO.this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
                                        HDGO.super.onBackPressed();
                                    }
                                }
                            } catch (Exception e) {
                                // Parsing errors are only logged; the activity neither shows a
                                // toast nor navigates back.
                                Log.e("err", e.getMessage() + "..");
                            }
                        }
                    });
                }
            }
        });
    }

    public final void loadFrame(String html) {
        try {
            String link = html.substring(html.indexOf("<body><iframe src=\"")+19);
            link = link.substring(0, link.indexOf("\""));
            if (link.startsWith("//")) link = "https:" + link;
            link = link.trim();
            url = link;
            currentUrl = link;
            fetchPage();
        } catch (Exception e) {
            Log.e("catch", e.getMessage() + "//");
        }
    }

    public final void playMp4(String html) {
        try { // Direct mp4 file
            String mp4 = html.substring(html.indexOf("file:\"") + 6);
            mp4 = mp4.substring(0, mp4.indexOf(".mp4")) + ".mp4";
            VideoLauncher.launch(HDGO.this, mp4, displayTitle, null, cacheKey, null, null, null);
            super.onBackPressed();
        } catch (Exception e) {
            Toast.makeText(HDGO.this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }
    }

    /**
     * Reads the option labels of the select with id "season" into a fresh seasonNames list and
     * shows them. The option value is read but not kept; the click handler derives the season
     * number from the list position instead. It is only reached when handlePage has found the
     * season select.
     */
    public final void showSeasons(String html ) {
        seasonNames = new ArrayList<>();
        ArrayList<String> al = new ArrayList<>();
        html = html.substring(html.indexOf("id=\"season\""));
        html = html.substring(0, html.indexOf("</select>"));
        String seasonUrl;
        while (html.contains("value=\"")) {
            html = html.substring(html.indexOf("value=\"")+7);
            seasonUrl = html.substring(0, html.indexOf("\""));
            // Skipping the closing quote plus one character assumes the form `value="x">Label<`.
            // For example, `value="3">Season 3</option>` yields "Season 3".
            html = html.substring(html.indexOf("\"") + 2);
            String seasonName = html.substring(0, html.indexOf("<"));
            html = html.substring(html.indexOf("<"));
            al.add(seasonName);
            seasonNames.add(seasonName);
        }
        loadingView.setVisibility(View.GONE);
        setTitle(getString(R.string.mw_choos_season));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, al);
        listView.setAdapter(adapter);
    }

    /**
     * Cuts the text between "media: [" and the first "]". Each "//" then starts a link that runs
     * to the next single quote and is stored with "https:" in front, and the matching quality
     * label goes into a parallel list.
     */
    public final void showQualityChoice(String html) {
        loadingView.setVisibility(View.GONE);
        try {
            html = html.substring(html.indexOf("media: ["));
            html = html.substring(0, html.indexOf("]"));
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> al = new ArrayList<>();
            String u;
            String q;
            while (html.contains("//")) {
                html = html.substring(html.indexOf("//"));
                u = html.substring(0, html.indexOf("'"));
                html = html.substring(html.indexOf("'"));
                urls.add("https:" + u);
                // The quality is the second path segment after "/video/". For example,
                // "//h/video/abc/3/f.mp4" gives "3", which maps to the 720p label. An unknown
                // value adds an empty label, so labels stay aligned with urls by index.
                q = u.substring(u.indexOf("/video/") + 7);
                q = q.substring(q.indexOf("/") + 1);
                q = q.substring(0, q.indexOf("/"));
                switch (q) {
                    case "1": al.add(getString(R.string._360p)); break;
                    case "2": al.add(getString(R.string._480p)); break;
                    case "3": al.add(getString(R.string._720p)); break;
                    case "4": al.add(getString(R.string._1080p)); break;
                    default: al.add("");
                }
            }
            // The quality preference "0" asks with a dialog, "1" plays the first link and "2"
            // plays the last; any other value plays nothing. With an empty list, get(0) or get(-1)
            // throws and ends in the error toast.
            switch (QualityPrefs.getQuality(this)) {
                case "0": // Always Ask
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this)
                            .items(al)
                            .title(R.string.mw_choose_quality)
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancelling leaves the activity only outside the episode
                                    // list; inside it, the user stays to pick another episode.
                                    if (!isInEpisodeList()) HDGO.super.onBackPressed();
                                }
                            })
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    playUrl(urls.get(which));
                                }
                            });
                    dialogBuilder.show();
                    break;
                case "1": // First link
                    playUrl(urls.get(0));
                    break;
                case "2": // Last link
                    playUrl(urls.get(urls.size() - 1));
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }
    }

    /**
     * Parses the select with id "episode" in the same way as showSeasons, but keeps each option
     * value in episodeIds for the "&e=" parameter. A label is prefixed with the eye string when
     * the history already holds that episode index for this item and season.
     */
    public final void showEpisodes(String html) {
        episodeIds = new ArrayList<>();
        ArrayList<String> al = new ArrayList<>();
        html = html.substring(html.indexOf("id=\"episode\""));
        html = html.substring(0, html.indexOf("</select>"));
        String episodeUrl;
        int i = 0;
        while (html.contains("value=\"")) {
            html = html.substring(html.indexOf("value=\"")+7);
            episodeUrl = html.substring(0, html.indexOf("\""));
            html = html.substring(html.indexOf("\"") + 2);
            episodeIds.add(episodeUrl);
            String seasonName = html.substring(0, html.indexOf("<"));
            html = html.substring(html.indexOf("<"));
            // The key "h_"+itemId, the season key sourceId and the index i must match the
            // saveSeason call in the click handler, or marks will not be found.
            if (PlaybackPositions.SeasonHistory.hasSeason("h_" + itemId, sourceId, Integer.toString(i))) {
                seasonName = getResources().getString(R.string.eye) + " " + seasonName;
            }
            al.add(seasonName);
            i++;
        }
        loadingView.setVisibility(View.GONE);
        setTitle(getString(R.string.mw_choose_episode));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, al);
        listView.setAdapter(adapter);
    }


    /**
     * Opens the link with redirects disabled and a "bytes=0-" range. If the server answers 302,
     * the Location header is given to the player; otherwise the link is given as it is. A progress
     * dialog stays up during the check, and any exception shows a toast and closes the activity.
     */
    public final void playUrl(String videoUrl) {
        MaterialDialog gettingLinks = new MaterialDialog.Builder(HDGO.this).content(R.string.getting_links).progress(true, 0).progressIndeterminateStyle(true).show();
        try {
            URL check = new URL(videoUrl);
            HttpURLConnection con = (HttpURLConnection) check.openConnection();
            con.setInstanceFollowRedirects( false );
            con.setRequestProperty( "Accept", "*/*");
            con.setRequestProperty( "Accept-Encoding", "identity;q=1, *;q=0");
            con.setRequestProperty( "Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2");
            con.setRequestProperty( "Connection", "keep-alive" );
            con.setRequestProperty( "Host", Uri.parse(videoUrl).getHost());
            con.setRequestProperty( "Range", "bytes=0-");
            con.setRequestProperty( "Referer", Uri.parse(videoUrl).getScheme() + Uri.parse(videoUrl).getHost());
            con.connect();
            // Only a status of exactly 302 is resolved; any other code passes the original link to
            // the player.
            if (con.getResponseCode() == 302) {
                String newUrl = con.getHeaderField("Location");
                VideoLauncher.launch(HDGO.this, newUrl, displayTitle, null, cacheKey, null, null, null);
            } else {
                VideoLauncher.launch(HDGO.this, videoUrl, displayTitle, null, cacheKey, null, null, null);
            }
            gettingLinks.dismiss();
            con.disconnect();
        } catch (Exception e) {
            Toast.makeText(HDGO.this, R.string.error_while_getting_file, Toast.LENGTH_SHORT).show();
            super.onBackPressed();
            Log.e("ex", e.getMessage() + "//");
            gettingLinks.dismiss();
        }
    }

    /**
     * Passes the player result and the current cacheKey to VideoLauncher. Outside the episode list
     * it always calls the ad helper with true. Inside the list the counter cycles through 0, 1 and
     * 2, so the helper is called with false on the first return and then on every third return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, cacheKey);
        if (!inEpisodeList) { AdManager.showInterstitialOrFinish(this,true);
        } else {
            if (activityResultCount == 0) {
                activityResultCount++;
                AdManager.showInterstitialOrFinish(this,false);
            } else if (activityResultCount == 2) {
                activityResultCount = 0;
            } else {
                activityResultCount++;
            }
        }
    }

    /**
     * From the episode list, restores the saved season list, sets stage back to "s" and clears
     * both flags instead of leaving; onSupportNavigateUp repeats this logic and must stay in step
     * with it.
     */
    @Override
    public void onBackPressed() {
        if (!inEpisodeList) {
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, seasonNames);
            listView.setAdapter(adapter);
            stage = "s";
            awaitingLinks = false;
            inEpisodeList = false;
        }
    }

    /**
     * The theme is set before super.onCreate so that it applies to the layout. "White" and "Dark"
     * are matched as substrings, while "Black" must match exactly, ignoring case. Any other value
     * keeps the default theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppThemePrefs.getTheme(HDGO.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(HDGO.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(HDGO.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdgo2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Static fields outlive the activity instance, so they are reset here for each new screen.
        activityResultCount = 0;
        firstPage = true;
        seasonNames = new ArrayList<>();
        stage = "s";
        inEpisodeList = false;

        loadingView = (RelativeLayout) findViewById(R.id.hdgo_loading);
        loadingView.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.hdgo_2_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The first click adds a query so that later parameters can all start with "&";
                // currentUrl keeps the added text.
                if (!getCurrentUrl().contains("?")) setCurrentUrl(getCurrentUrl() + "?ref=mediasite.example");
                switch (getStage()) {
                    case "s": // Seasons
                        // Position 1 gives sourceId "1", "&season=2" and season "2". The stage is
                        // changed after fetchPage, but the response is posted to the UI thread and
                        // runs after this handler returns, so handlePage already sees "e".
                        setSourceId(Integer.toString(position));
                        setUrl(getCurrentUrl() + "&season=" + (position + 1));
                        fetchPage();
                        setSeason(position+1+"");
                        setStage("e");
                        setInEpisodeList(true);
                        break;
                    case "e": // Episodes
                        try {
                            // For season "2" and position 4, the display title becomes "Title
                            // (2x5)" and cacheKey becomes "h_<id>s1e4". A season that is not a
                            // number is only logged.
                            setUrl(getCurrentUrl() + "&season=" + getSeason() + "&e=" + getEpisodeIds().get(position));
                            fetchPage();
                            setAwaitingLinks(true);
                            setDisplayTitle(getBaseTitle() + " (" + getSeason() + "x" + (position+1) + ")");
                            setCacheKey("h_" + getItemId() + "s" + (Integer.parseInt(  getSeason() ) - 1) + "e" + position);

                            PlaybackPositions.SeasonHistory.saveSeason("h_" + getItemId(), getSourceId(), Integer.toString(position));

                            // Marks the clicked row as watched at once and never adds the eye
                            // prefix twice.
                            AppCompatTextView textView = (AppCompatTextView) itemView;
                            if (!textView.getText().toString().startsWith(getString(R.string.eye)))
                                textView.setText( String.format("%s %s", getString(R.string.eye), textView.getText()) );

                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        });
        // The URL is read and fetched only when the "live" extra is present. For example,
        // ".../123/" gives itemId "123" and cacheKey "h_123"; without the extra, no request is
        // made.
        if (getIntent().hasExtra("live")) {
            HDGO.url = getIntent().getExtras().getString("u");
            currentUrl = url;
            try {
                if (HDGO.url.endsWith("/")) {
                    itemId = HDGO.url.substring(0, HDGO.url.length()-1);
                    itemId = itemId.substring(itemId.lastIndexOf("/") + 1);
                    cacheKey = "h_" + itemId;
                } else {
                    itemId = HDGO.url.substring(HDGO.url.lastIndexOf("/") + 1);
                    cacheKey = "h_" + itemId;
                }
                fetchPage();
            } catch (Exception ignored) {}
        }

        // "t" becomes both the base title and the subtitle, and "s", when present, replaces the
        // default screen title.
        baseTitle = getIntent().getExtras().getString("t");
        displayTitle = baseTitle;
        setTitle(getIntent().hasExtra("s") ? getIntent().getExtras().getString("s") : getString(R.string.video_from_hdgo));
        getSupportActionBar().setSubtitle(baseTitle);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Behaves like onBackPressed and always reports the up navigation as handled.
        if (!inEpisodeList) {
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, seasonNames);
            listView.setAdapter(adapter);
            stage = "s";
            awaitingLinks = false;
            inEpisodeList = false;
        }
        return true;
    }

    /**
     * awaitingLinks is checked first because an episode page can still contain the season select.
     * A page with a season select but no pending links shows seasons or episodes according to the
     * stage, and any other page is treated as a single item's quality list.
     */
    public final void handlePage(String html) {
        if (awaitingLinks) {
            showQualityChoice(html);
            awaitingLinks = false;
        } else if (html.contains("id=\"season\"")) {
            if (getStage().equals("s")) {
                showSeasons(html);
            } else {
                showEpisodes(html);
            }
        } else {
            showQualityChoice(html);
        }
    }
}
