/*
 * Opens a film or series page in a WebView that is never added to the layout, waits for the page's
 * player to start, reads the source of the first video element and passes it on. If checkLicense
 * passes, the URL goes straight to VideoLauncher; otherwise it goes to the IMA3 activity with
 * request code 255. The IMA3 result returns through onActivityResult, which relaunches playback
 * with the returned ad URIs, or, after ordinary playback, reports the result and may show an
 * interstitial. A ListView switches between a season list and an episode list, and the
 * showingEpisodes flag records which one is showing. Picking an episode builds a playlist that
 * runs from that episode to the end of its season. Several values sit in static fields so that
 * static getters can expose them to other classes, and onCreate resets these fields each time the
 * activity is created.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;
import com.pellato.global.views.Activation;
import com.pellato.global.widgets.IMA3;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.settings.AppThemePrefs;
import app.settings.FilmixHashPrefs;
import app.settings.PlaybackPositions;
import app.settings.SystemHashPrefs;
import app.settings.ShowsSavedStore;
import app.settings.VidapiFormatPrefs;

import app.misc.DialogHelper;

import app.ads5.AdManager;

import app.ui.adapters.SeasonsAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import app.movies2.PlayerLauncher;

public class Kinobase extends AppCompatActivity {

    public ListView listView;
    /**
     * Holds the one-based number of the chosen season as a string, for example "2" after the
     * second row of the season list is tapped. It is passed to PlayerLauncher.reportWatched.
     */
    public static String epiosde;
    /**
     * Zero-based position of the chosen season. onCreate restores it from ShowsSavedStore, and
     * clear_data resets it to null.
     */
    public static Integer season;
    /**
     * One-based position of the tapped episode as a string, for example "1" for the first row.
     */
    public static String selectedIndex;
    /**
     * The "t" value restored from ShowsSavedStore for this page. It is saved together with the
     * season on every season click.
     */
    public static String savedTag;
    /**
     * Same value as pageName, kept static so that getPageKey can be called without an activity
     * instance.
     */
    public static String pageKey;
    public String pageUrl;
    public String title;
    public String pageName;
    /**
     * Index of the chosen season inside episodeData. The episode click uses it both to look up the
     * "folder" array and to build the "(season x episode)" titles.
     */
    public int selectedPosition;
    public static String fxId;
    /**
     * Either an array of seasons, each with a "folder" array of episodes, or a flat episode array
     * when seasonTitles is empty. Each episode object is read for "title", "file" and "subtitle".
     */
    public JSONArray episodeData;
    /**
     * True while the list shows seasons: a click then opens that season and sets this to false, so
     * the next click plays an episode.
     */
    public boolean showingEpisodes;
    public static String pendingData;
    public ArrayList<String> seasonTitles;
    /**
     * Counts returns from the player while the episode list is showing. It cycles through 0, 1 and
     * 2.
     */
    public int adCounter;

    public static String getPendingData() {
        return pendingData;
    }

    /**
     * Only RESULT_OK (-1) is handled. Any exception in here, including a null intent, is swallowed
     * and nothing happens.
     */
    @Override
    public void onActivityResult(int A, int B, Intent C) {
        super.onActivityResult(A, B, C);
        if (B==-1) {
            try {
                // An "ads" extra set to true means the caller returned ad URIs. Its "uris" strings
                // are parsed into Uri objects and the player is launched again with the "u", "t",
                // "id" and "titles" values taken from the same intent. An "ads" extra set to false
                // does nothing.
                if (C.hasExtra("ads")) {
                    if (C.getExtras().getBoolean("ads")) {
                        ArrayList<String> uris = C.getExtras().getStringArrayList("uris");
                        ArrayList<Uri> ads = new ArrayList<>();
                        if (uris != null) {
                            for (int i = 0; i < uris.size(); i++) {
                                ads.add(Uri.parse(uris.get(i)));
                            }
                        }
                        Uri[] converted = ads.toArray(new Uri[ads.size()]);
                        VideoLauncher.launch(this, C.getStringExtra("u"), C.getStringExtra("t"), converted, C.getExtras().getString("id"), C.getExtras().getStringArray("titles"), null, null);
                    }
                } else {
                    // Without an "ads" extra this is an ordinary return from the player, passed on
                    // keyed by pageName.
                    VideoLauncher.handleResult(A, B, C, pageName);
                    // An interstitial is shown on every third return from the player
                    if (!showingEpisodes) {
                        // Trace: the first return finds 0, shows the ad and moves the counter to
                        // 1. The second return moves it to 2, the third resets it to 0, and so the
                        // fourth return shows the ad again.
                        if (adCounter == 0) {
                            AdManager.showInterstitialOrFinish(this, false);
                            adCounter++;
                        } else if (adCounter == 2) {
                            adCounter=0;
                        } else {
                            adCounter++;
                        }
                    } else {
                        // While the season list is showing, the counter is ignored and this call
                        // runs on every return.
                        AdManager.showInterstitialOrFinish(this, true);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Static wrapper so the WebView's value callback can run the check on this activity.
     */
    public static boolean isLicensed(Kinobase activity) {
        return activity.checkLicense();
    }

    // Activated copies compare the stored keys; otherwise the ads plugin must be installed from Google Play
    public final boolean checkLicense() {
        // A stored hash of one character or less counts as not activated, and the installer check
        // runs instead.
        if (FilmixHashPrefs.getFilmixHash(this).length()>1) {
            final String BASE_KEY = FilmixHashPrefs.getFilmixHash(this);
            final String SYSTEM_KEY = SystemHashPrefs.getSystemHash(this).trim();
            // The key derived from the stored hash must exactly equal the system hash; only the
            // system hash has surrounding whitespace trimmed.
            final String LOCAL_KEY = Activation.computeKey(BASE_KEY);
            return SYSTEM_KEY.equals(LOCAL_KEY);
        } else {
            boolean isVerified = false;
            try {
                PackageInfo info = getPackageManager().getPackageInfo("ru.veldetra.lib.ads", 0);
                String pkName = info.packageName;
                // getInstallerPackageName returns null when the installer is unknown. equals then
                // throws, and the empty catch below leaves the result false, as it does when the
                // package is not installed.
                String installer = getPackageManager().getInstallerPackageName(pkName);
                isVerified = installer.equals("com.android.vending");
            } catch (Exception e) { }
            return isVerified;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that it applies to the layout inflated
        // below. A value containing both "White" and "Dark" picks White. "Black" must match
        // exactly, ignoring case, and any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinobase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_kinbase));
        // Lifts every StrictMode check for this thread, so disk or network work done on the main
        // thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The static fields outlive this instance, so they are cleared here to stop values from a
        // previously opened page carrying over.
        season = null;
        savedTag = null;
        seasonTitles = new ArrayList<>();
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        epiosde = null;
        selectedIndex = null;
        pendingData = null;
        adCounter = 0;
        showingEpisodes = false;
        selectedPosition = 0;
        listView = findViewById(R.id.kinobase_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Season click: stores the position, saves it with the page key and tag, and
                // replaces the list with that season's episode rows.
                if (showingEpisodes) {
                    selectedPosition = position;
                    try {
                        season = position;
                        ShowsSavedStore.saveShowData(pageKey, savedTag, Integer.toString(season));
                        epiosde = String.valueOf(getSelectedPosition(Kinobase.this)+1);
                        JSONArray seasonItems = episodeData.getJSONObject(getSelectedPosition(Kinobase.this)).getJSONArray("folder");
                        ArrayList<String> wrapItems = new ArrayList<>();
                        for (int i=0; i<seasonItems.length(); i++) {
                            String item = seasonItems.getJSONObject(i).getString("title");
                            // Episodes already recorded in SeasonHistory for this page and season
                            // get the eye string in front of their title.
                            if (PlaybackPositions.SeasonHistory.hasSeason(getPageName(Kinobase.this), String.valueOf(getSelectedPosition(Kinobase.this)), String.valueOf(i))) {
                                item = getResources().getString(R.string.eye)+" "+item;
                            }
                            // The checks run in ascending order, so the highest listed quality
                            // wins. For example, a file value tagged "[360p]" and "[720p]" gets
                            // the subtitle "720p". With none of the three tags the subtitle stays
                            // ";".
                            String quality = ";";
                            String playUrl = seasonItems.getJSONObject(i).getString("file");
                            if (playUrl.contains("[360p]")) {
                                quality = "360p";
                            }
                            if (playUrl.contains("[720p]")) {
                                quality = "720p";
                            }
                            if (playUrl.contains("[1080p]")) {
                                quality = "1080p";
                            }
                            // Each row is a JSON string for SeasonsAdapter, and "folder" set to
                            // false marks it as an episode rather than a season.
                            JSONObject wrap = new JSONObject().put("title", item).put("subtitle", quality).put("folder", false);
                            wrapItems.add(wrap.toString());
                        }
                        showingEpisodes = false;
                        setTitle(R.string.mw_choose_episode);
                        SeasonsAdapter adapter = new SeasonsAdapter(Kinobase.this, wrapItems);
                        getResultList(Kinobase.this).setAdapter(adapter);
                    } catch (Exception e) {}
                } else {
                    try {
                        // Episode click. When seasonTitles is empty, episodeData is already the
                        // episode list and selectedPosition is not used to index it.
                        selectedIndex = Integer.toString(position+1);
                        final JSONArray items41;
                        if (getSeasonTitles(Kinobase.this).isEmpty()) {
                            items41 = episodeData;
                        } else {
                            items41 = episodeData.getJSONObject(getSelectedPosition(Kinobase.this)).getJSONArray("folder");
                        }
                        ArrayList<String> titles = new ArrayList<>();
                        ArrayList<Uri> episodes = new ArrayList<>();
                        ArrayList<Uri> subtitles = new ArrayList<>();
                        // The playlist runs from the tapped episode to the end, so tapping
                        // position 2 of 10 gives 8 entries with the tapped one first. That is why
                        // the player is started at index "0".
                        for (int i=position; i<items41.length(); i++) {
                            // For example, a title of "Film", season position 0 and i = 2 give
                            // "Film (1x3)".
                            titles.add(String.format("%s (%dx%d)", getVideoTitle(Kinobase.this), getSelectedPosition(Kinobase.this)+1, i+1));
                            String[] videos = items41.getJSONObject(i).getString("file").split(",");
                            // Takes the last comma-separated variant, keeps the part before " or "
                            // and strips [..] and {..} tags. For example, "[360p]A,[720p]B or C"
                            // becomes "B".
                            episodes.add(Uri.parse(videos[videos.length-1].split(" or ")[0].replaceAll("\\[.*?\\]","").replaceAll("\\{.*?\\}","").trim()));
                            // A subtitle is added only when the value is longer than one
                            // character, so subs can be shorter than the playlist and its indexes
                            // need not match the episodes.
                            if (items41.getJSONObject(i).getString("subtitle").length()>1) {
                                subtitles.add(Uri.parse(items41.getJSONObject(i).getString("subtitle").split(",")[0].split(" or ")[0].replaceAll("\\[.*?\\]","")));
                            }
                        }
                        Uri[] myPlaylist = episodes.toArray(new Uri[episodes.size()]);
                        Uri[] subs = subtitles.toArray(new Uri[subtitles.size()]);
                        String[] epsTitles = titles.toArray(new String[titles.size()]);
                        // The episode is recorded in SeasonHistory only once. This is what drives
                        // the eye mark the next time the season is opened.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(getPageName(Kinobase.this), String.valueOf(getSelectedPosition(Kinobase.this)), String.valueOf(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason(getPageName(Kinobase.this), String.valueOf(getSelectedPosition(Kinobase.this)), String.valueOf(position));
                        }
                        // The tapped row's icon is switched to the played image straight away,
                        // choosing the variant that suits the theme.
                        ImageView v = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            v.setImageResource(R.drawable.episode_played);
                        } else {
                            v.setImageResource(R.drawable.episode_played_white);
                        }
                        // Reports the static season, episode and fxid values before the player
                        // starts.
                        PlayerLauncher.reportWatched(Kinobase.this, getFxId(), getEpisode(), getSelectedIndex(), getPendingData());
                        VideoLauncher.launch(Kinobase.this, myPlaylist[0].toString(), epsTitles[0], myPlaylist, "0", epsTitles, subs, epsTitles);
                    } catch (Exception e) {}
                }
            }
        });
        // "u" is a path appended to a fixed host. Without it there is nothing to load and the
        // activity closes.
        if (getIntent().hasExtra("u")) {
            pageUrl = "https://kinovod240425.pro" + getIntent().getStringExtra("u");
            title = getIntent().getStringExtra("t");
            // The last path segment keys ShowsSavedStore, SeasonHistory and the player id. For
            // example, a path ending in "/123-name" gives "123-name".
            pageName = Uri.parse(pageUrl).getLastPathSegment();
            pageKey = pageName;
            // A saved record restores both the season and the tag.
            if (ShowsSavedStore.hasShowSaved(pageName)) {
                season = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(pageKey).get("s"));
                savedTag = ShowsSavedStore.getShowTranslationSeason(pageKey).get("t");
            }
            getSupportActionBar().setSubtitle(title);
            loadVideoPage();
        } else {
            finish();
        }
    }

    public static String getSelectedIndex() {
        return selectedIndex;
    }

    public static String getFxId() {
        return fxId;
    }

    public static String getVideoTitle(Kinobase activity) {
        return activity.title;
    }

    public static int getSelectedPosition(Kinobase activity) {
        return activity.selectedPosition;
    }

    public static String getPageKey() {
        return pageKey;
    }

    public static String getSavedTag() {
        return savedTag;
    }

    public static boolean isShowingEpisodes(Kinobase activity) {
        return activity.showingEpisodes;
    }

    public static ListView getResultList(Kinobase activity) {
        return activity.listView;
    }

    public static JSONArray getEpisodeData(Kinobase activity) {
        return activity.episodeData;
    }

    public static Integer getSeason() {
        return season;
    }

    /**
     * Returns the value it assigned, so the call can be used inside an expression.
     */
    public static boolean setShowingEpisodes(Kinobase activity, boolean B) {
        activity.showingEpisodes = B;
        return B;
    }

    public static int setSelectedPosition(Kinobase activity, int position) {
        activity.selectedPosition = position;
        return position;
    }

    /**
     * Returns the live list as a raw ArrayList, not a copy.
     */
    public static ArrayList getSeasonTitles(Kinobase activity) {
        return activity.seasonTitles;
    }

    public static String setEpisode(String title) {
        epiosde = title;
        return epiosde;
    }

    public static String getEpisode() {
        return epiosde;
    }

    public static Integer setSeason(Integer n){
        season = n;
        return season;
    }

    public static String getPageName(Kinobase activity) {
        return activity.pageName;
    }

    public static String setSelectedIndex(String n) {
        selectedIndex = n;
        return selectedIndex;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadVideoPage() {
            // The progress dialog stays open until the value callback below runs.
            DialogHelper.toggleDialog(Kinobase.this, true);
            WebView webView = new WebView(this);
            // JavaScript and DOM storage let the page's player script run. Cached copies are
            // preferred over the network.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Each override only calls super, so the default behaviour is kept.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, String url) {
                    // MessageFormat turns each doubled single quote into one literal quote. With a
                    // format value F, the script is document.cookie = 'player_settings=new|F|0;'.
                    view.evaluateJavascript(MessageFormat.format("document.cookie = ''player_settings=new|{0}|0;''", VidapiFormatPrefs.getVidapiFormat(Kinobase.this)), null);
                    // Reads the video source once the player has had a second to start
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // evaluateJavascript returns the value JSON-encoded, so the URL
                            // arrives wrapped in double quotes, and those are removed before use.
                            view.evaluateJavascript("document.getElementsByTagName('video')[0].src", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    DialogHelper.toggleDialog(Kinobase.this, false);
                                    // If the licence check passes, the URL plays directly.
                                    // Otherwise IMA3 gets the service name, title, URL and page
                                    // id, and its result comes back through onActivityResult with
                                    // request code 255.
                                    if (isLicensed(Kinobase.this)) {
                                        VideoLauncher.launch(Kinobase.this, s.replace("\"", ""), Kinobase.getVideoTitle(Kinobase.this), null, Kinobase.getPageName(Kinobase.this), null, null, null);
                                    } else {
                                        Kinobase.this.startActivityForResult(new Intent(Kinobase.this, IMA3.class).putExtra("service", "Kinobase").putExtra("t", Kinobase.getVideoTitle(Kinobase.this)).putExtra("u", s.replace("\"", "")).putExtra("id", Kinobase.getPageName(Kinobase.this)), 255);
                                    }
                                }
                            });
                        }
                    }, 1000);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The cookie and a 1080p quality entry in localStorage are written here as
                    // well, before the page's scripts run.
                    view.evaluateJavascript(MessageFormat.format("document.cookie = ''player_settings=new|{0}|0;''", VidapiFormatPrefs.getVidapiFormat(Kinobase.this)), null);
                    view.evaluateJavascript("this.localStorage.setItem(\"pljsquality\", \"1080p\");", null);
                    super.onPageStarted(view, url, favicon);
                }
            });
            HashMap map = new HashMap();
            // The first load also sends the format as a cookie header and uses the page URL itself
            // as the referer.
            map.put("cookie", MessageFormat.format("new|{0}|0", VidapiFormatPrefs.getVidapiFormat(this)));
            map.put("referer", pageUrl);
            webView.loadUrl(pageUrl, map);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.clear_data) {
            // Forgets the saved season and tag for this page, both in the store and in the static
            // fields.
            ShowsSavedStore.removeShowSaved(pageKey);
            savedTag = null;
            season = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.clear_checks) {
            // Asks for confirmation, then removes every watched mark stored for this page.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(getPageName(Kinobase.this));
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (itemId == R.id.gen_m3u) {
        } else if (itemId == R.id.service_site) {
            // Opens the service's site through TrailerOpener using the application context.
            TrailerOpener.openLink(App.getPellatoContext(), "https://kinobase.org/");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // A banner is requested on every start, including when the activity returns from the
        // player.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // From the episode list, when seasons exist, this goes back to the season list; otherwise
        // the activity closes.
        if (!showingEpisodes && seasonTitles.size()>0) {
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Kinobase.this, seasonTitles);
            listView.setAdapter(seasonsAdapter);
            showingEpisodes = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same step back as onBackPressed. The super result is returned even after finish.
        if (!showingEpisodes && seasonTitles.size()>0) {
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Kinobase.this, seasonTitles);
            listView.setAdapter(seasonsAdapter);
            showingEpisodes = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
