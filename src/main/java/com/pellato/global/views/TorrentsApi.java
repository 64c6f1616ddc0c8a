/*
 * Searches several torrent sources for one title and shows the merged, filtered and sorted hits in
 * a list. onCreate reads the title, original title, year and an id from the intent extras into
 * static fields, loads the filter preferences into static fields, resets the shared results array
 * and the activeSources string, wires the list click handlers, and then calls searchAllSources.
 * Each search method records a token in activeSources, enqueues an OkHttp call, and turns the HTML
 * or JSON reply into JSONObjects with shared keys (service, id, title, size, seeds, leechs, date,
 * download, url). It filters them, adds them under RESULTS_LOCK, removes its token and calls
 * updateResultList. That method re-sorts results in place, so list positions keep matching array
 * indices, and LinkOpener turns a clicked download URL into a magnet or torrent-file intent.
 */
package com.pellato.global.views;

import app.domain.DomainUpdater;
import app.domain.TrailerOpener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.ads5.AdManager;
import app.pellato.json.RegexUtils;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.FxApiPrefs;
import app.settings.HurtomHasUserPrefs;
import app.settings.HurtomSidPrefs;
import app.settings.TorrentSkipIfLess;
import app.settings.TorrentSkipNoSeed;
import app.settings.TorrentSkipSizePrefs;
import app.settings.TorrentSkippersPrefs;
import app.settings.TorrentSortingPrefs;
import app.settings.TorrentSources;
import app.settings.TrutrackerHistory;
import app.ui.adapters.TorrentsApiAdapter;

import okio.Okio;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Pattern;

import client.BaseClientManager;

import torrent.TorrentIntents;
import torrent.TorrentPaths;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.veldetra.lib.torrents.gui.Settings;

public class TorrentsApi extends AppCompatActivity {

    /**
     * Search terms shared by all the request builders. onCreate overwrites them from the "y", "q"
     * and "o" extras; when there is no "q" extra they keep whatever static value they already
     * hold.
     */
    public static String year = "2019";
    public static String titleRu = "Чернобыль";
    public static String titleEn = "Chernobyl";
    /**
     * Shared between the OkHttp callback threads, which append through addResult, and sortResults,
     * which replaces it with a re-ordered copy. List positions in the click handlers index
     * straight into this array.
     */
    public static JSONArray results;
    public static boolean skipZeroSeeds;
    /**
     * One of "seeds", "leechs", "size", "date", "name" or "service"; sortResults leaves any other
     * value in arrival order.
     */
    public static String sortKey;
    /**
     * Both limits are in megabytes, as computed by isSizeInRange; a maxSize of 0 means there is no
     * upper limit.
     */
    public static double maxSize;
    public static double minSize;
    /**
     * A regex alternation built in onCreate from the comma-separated skip preference; an empty
     * string disables title skipping.
     */
    public static String skipPattern = "";
    /**
     * Toggled between 0 and 1 by onActivityResult, so only every second result callback can
     * trigger the interstitial.
     */
    public int activityResultState = 0;

    public ListView resultList;
    /**
     * Concatenated tokens of the requests still in flight, such as "pirate" or "jackett". The
     * loading view stays visible while it is non-empty. Tokens are removed with String.replace,
     * which drops every copy of the token at once.
     */
    public static String activeSources = "";
    /**
     * Put into the request path of searchFilmix and into the detail "url" of every item that
     * method builds.
     */
    public static String filmixId = "133397";
    public static boolean getSkipZeroSeeds() {
        return skipZeroSeeds;
    }
    public static JSONArray getResults() {
        return results;
    }
    /**
     * Held by addResult while a callback appends and by sortResults while it reads and replaces
     * the array, so a sort never sees a half-finished append.
     */
    private static final Object RESULTS_LOCK = new Object();
    /**
     * Callers run on OkHttp worker threads, so every append goes through this lock rather than
     * calling results.put directly.
     */
    private static void addResult(JSONObject object) {
        synchronized (RESULTS_LOCK) {
            results.put(object);
        }
    }

    /**
     * Returns true when skipPattern matches anywhere in the title, not just the whole title. For
     * example, the pattern "cam|ts" skips "Film CAMRip". When no skip words are set, nothing is
     * skipped.
     */
    public final boolean isTitleSkipped(String title){
        if (skipPattern.length() > 0) {
            // The pattern is compiled again on every call, case-insensitively, so upper-case
            // letters in the pattern still match the lower-cased title.
            Pattern p = Pattern.compile(skipPattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            return p.matcher(title.toLowerCase()).find();
        }
        return false;
    }
    /**
     * Converts a size label to megabytes and checks it against minSize and maxSize. Example: "1,5
     * GB" is marked as GB, then cleaned to "1.5" and scaled to 1536. With minSize 700 and maxSize
     * 0 it passes. Text without a GB or ГБ marker is taken as megabytes as it stands.
     */
    public final boolean isSizeInRange(String sizeText) {
        try {
            // The non-short-circuit | evaluates both contains calls; for booleans the result is
            // the same as ||.
            boolean sizeInGb = sizeText.toLowerCase().contains("gb") | sizeText.toLowerCase().contains("гб");
            // Clean unwanted chars
            sizeText = sizeText.replace(",", ".").replaceAll("[^0-9.]", "");
            // Convert
            double size = Double.parseDouble(sizeText);
            // One gigabyte counts as 1024 MB, the same factor parseSizeMb uses when sorting.
            if (sizeInGb) {
                size *= 1024;
            }
            // With maxSize 0 only the lower bound applies, and a minSize of 0 lets every parsed
            // size through.
            if (maxSize == 0) {
                // Only min limit
                if (size < minSize) {
                    return false;
                }
            }
            else {
                if (size < minSize || size > maxSize) {
                    return false;
                }
            }
        }
        catch (Exception ignored) {
        }
        // Reached both for sizes in range and when parsing throws, for example when the cleaned
        // text is empty or "1.2.3". Items with unreadable sizes are therefore kept rather than
        // dropped.
        return true;
    }
    public LinearLayout loadingView;
    /**
     * Called from the network callbacks on worker threads, so all view work is posted to the UI
     * thread. Each call builds a new adapter from sortResults. That method also rewrites results
     * in the displayed order, which keeps the positions used by the click handlers aligned with
     * the rows.
     */
    public final void updateResultList(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The spinner stays visible until every search has removed its token from
                    // activeSources.
                    if (getActiveSources().length() > 0) {
                        setLoadingVisible(TorrentsApi.this, true);
                    } else {
                        setLoadingVisible(TorrentsApi.this, false);
                    }
                    // The adapter receives each item as its JSON string, not the JSONObject
                    // itself.
                    TorrentsApiAdapter arrayAdapter = new TorrentsApiAdapter(TorrentsApi.this, toSortedStrings(TorrentsApi.this, getResults()));
                    getResultList(TorrentsApi.this).setAdapter(arrayAdapter);
                } catch (Exception e) {
                    // Any failure, for example loadingView or resultList not yet set, is only
                    // logged, and the list keeps its previous adapter.
                    Log.e("eex", e.getMessage() + " / ");
                }
            }
        });
    }
    /**
     * Edits the skip preferences in a dialog and writes them back on Save. The static filter
     * fields are read from these preferences only in onCreate, so saved values apply to the next
     * search screen, not to the current results.
     */
    public final void showFilterDialog() {
        LayoutInflater vi = getLayoutInflater();
        View view = vi.inflate(R.layout.dialog_torrent_api_filters, null);
        TextInputEditText skipTextEd = view.findViewById(R.id.torrent_api_dialog_skip_if_contains);
        TextInputEditText skipIfLessEd = view.findViewById(R.id.torrent_api_dialog_skip_if_less);
        TextInputEditText skipIfBiggerEd = view.findViewById(R.id.torrent_api_dialog_skip_if_big);
        SwitchCompat seedOffSwitch = view.findViewById(R.id.torrent_api_dialog_skip_if_seedoff);

        seedOffSwitch.requestFocus();
        skipTextEd.setText(TorrentSkippersPrefs.getTorrentSkippers(this));
        // Drops a trailing ".0" from the formatted double, so a stored 700.0 is shown as "700".
        skipIfLessEd.setText(Double.toString(TorrentSkipIfLess.getTorrentSkipIfLess(this)).replace(".0", ""));
        skipIfBiggerEd.setText(Double.toString(TorrentSkipSizePrefs.getTorrentSkipIfBigger(this)).replace(".0", ""));
        seedOffSwitch.setChecked(TorrentSkipNoSeed.isTorrentSkipIfNoSeed(this));

        // Only the positive button has a callback; Cancel closes the dialog without writing
        // anything.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.filter)
                .customView(view, true)
                .positiveText(R.string.subscriptions_dialog_save_btn)
                .negativeText(R.string.mw_cancel)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        // Each preference is written from the dialog's current view state when
                        // Save is pressed.
                        TorrentSkipNoSeed.setTorrentSkipIfNoSeed(TorrentsApi.this, seedOffSwitch.isChecked());
                        TorrentSkippersPrefs.setTorrentSkippers(TorrentsApi.this, skipTextEd.getText().toString());
                        String skipLess = skipIfLessEd.getText().toString();
                        // An empty size field is stored as 0, which isSizeInRange reads as "no
                        // limit" for the upper bound and "no minimum" for the lower one.
                        if (skipLess.length() > 0) {
                            TorrentSkipIfLess.setTorrentSkipIfLess(TorrentsApi.this, Double.parseDouble(skipLess));
                        }
                        else {
                            TorrentSkipIfLess.setTorrentSkipIfLess(TorrentsApi.this, 0);
                        }
                        String skipBigger = skipIfBiggerEd.getText().toString();
                        if (skipBigger.length() > 0) {
                            TorrentSkipSizePrefs.setTorrentSkipIfBigger(TorrentsApi.this, Double.parseDouble(skipBigger));
                        }
                        else {
                            TorrentSkipSizePrefs.setTorrentSkipIfBigger(TorrentsApi.this, 0);
                        }
                        Toast.makeText(TorrentsApi.this, getString(R.string.torrent_filters_save_text), Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
    /**
     * The banner load is requested before the framework's own onStart runs.
     */
    @Override
    public void onStart() {
        AdManager.loadBannerAd(this);
        super.onStart();
    }
    /**
     * Implemented in native code. searchJackett uses its return value as the URL prefix, to which
     * the English title and the fixed query parameters are appended.
     */
    private static native String JAC();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it. The checks run in order and the first match wins. A theme name matching
        // none of them keeps the theme from the manifest.
        if (AppThemePrefs.getTheme(this).contains("White")) { setTheme(R.style.AppTheme); }
        else if (AppThemePrefs.getTheme(this).contains("Dark")) { setTheme(R.style.AppDarkTheme_actionBar); }
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) { setTheme(R.style.AppBlackTheme_actionBar); }
        // Called only after setTheme, for the reason given above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torrents_api);

        activityResultState = 0;

        // The extras are "q" (title), "o" (original title), "y" (year) and "fx" (id). An empty or
        // missing original title falls back to the main title, so searches keyed on titleEn still
        // have a term.
        if(this.getIntent().hasExtra("q")){
            titleRu = this.getIntent().getExtras().getString("q");
            titleEn = this.getIntent().getExtras().getString("o");
            year    = this.getIntent().getExtras().getString("y");
            filmixId = this.getIntent().getExtras().getString("fx");
            if(titleEn == null || titleEn.length() == 0) titleEn = titleRu;
        }
        else {
            // finish only schedules the activity to close; the rest of onCreate still runs with
            // the current static values.
            this.finish();
        }

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.torrent_search);
        getSupportActionBar().setSubtitle(titleRu + " / " + titleEn + " / " + year);
        // Get skip preferences
        skipPattern = TorrentSkippersPrefs.getTorrentSkippers(this);
        // Turns the comma list into a regex alternation. First it trims commas at both ends, then
        // it collapses runs of commas into "|". Example: ",cam,,ts," becomes "cam,,ts" and then
        // "cam|ts". Spaces are kept, so "cam, ts" gives "cam| ts", which only matches " ts" with
        // its leading space.
        skipPattern = skipPattern.replaceAll("^,+|,+$", "").replaceAll(",+", "|");
        skipZeroSeeds = TorrentSkipNoSeed.isTorrentSkipIfNoSeed(this);
        maxSize = TorrentSkipSizePrefs.getTorrentSkipIfBigger(this);
        minSize = TorrentSkipIfLess.getTorrentSkipIfLess(this);
        // Set empty source
        activeSources = "";
        // Set empty array
        results = new JSONArray();
        // Get sorting
        sortKey = TorrentSortingPrefs.getTorrentSorting(this);
        // Init results view
        loadingView = findViewById(R.id.tor_api_loading);
        // Both handlers read getResults() at click time, so they rely on sortResults having
        // already put results in the same order as the visible rows.
        resultList = findViewById(R.id.torrents_api_list);
        // Reads the clicked item's download URL and picks an opener by matching substrings of that
        // URL, in a fixed order; the first match wins. A URL that matches none of the branches
        // does nothing. Any missing key, such as "download" or "id", throws a JSONException and
        // shows the empty-URL toast.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String url = getResults().getJSONObject(position).getString("download");
                    // Mark the item as viewed
                    String torrentFileName = getResults().getJSONObject(position).getString("id");
                    // The item's "id" is the history key, and it is written only once. The viewed
                    // icon is shown directly on the clicked row view, without rebuilding the
                    // adapter.
                    if (!TrutrackerHistory.isInTrutrackerHistory(torrentFileName)) {
                        TrutrackerHistory.addTrutracker(torrentFileName);
                        ((ImageView) view.findViewById(R.id.torrent_api_viewed_icon)).setVisibility(View.VISIBLE);
                    }
                    // Open link
                    if (url.contains("torlook.info")) {
                        LinkOpener.openTorlookLink(url, TorrentsApi.this);
                    } else if (url.contains("fast-torrent")) {
                        LinkOpener.openFastTorrentLink(url, TorrentsApi.this);
                    } else if (url.startsWith("magnet")) {
                        TorrentIntents.openMagnet(TorrentsApi.this, url);
                    } else if (url.startsWith("https://yts") || url.contains("megapeer.ru")) {
                        TorrentIntents.openTorrentLink(TorrentsApi.this, url);
                    } else if (url.contains("searchtor")) {
                        LinkOpener.openSearchtorLink(url, TorrentsApi.this);
                    } else if (url.contains("toloka")) {
                        LinkOpener.openTolokaLink(url, TorrentsApi.this);
                    } else if (url.contains("vidak.icu")) {
                        LinkOpener.openVidakLink(url, TorrentsApi.this);
                    } else if (url.contains("labtor")) {
                        LinkOpener.openLabtorLink(url, TorrentsApi.this);
                    }
                } catch (Exception ignored)
                {
                    // Also reached when an opener throws synchronously, not only when the URL is
                    // empty.
                    Toast.makeText(TorrentsApi.this, getString(R.string.empty_url_for_selected_file), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Offers copy and share for the item's download link, plus a details entry when the item
        // has a "url" key. Returning true consumes the long press, so the normal item click does
        // not also fire.
        resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                try {
                    // The position indexes results directly, for the same reason as in the click
                    // handler.
                    final JSONObject item = getResults().getJSONObject(position);
                    com.afollestad.materialdialogs.MaterialDialog.Builder builder;
                    com.afollestad.materialdialogs.MaterialDialog.ListCallback choiceItemCallback;
                    // The callback's switch indexes match the order of the strings passed to
                    // items(). Adding or reordering menu entries means updating the switch to
                    // match.
                    if (item.has("url")) {
                        builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(TorrentsApi.this)
                                .title(R.string.check_option)
                                .items(
                                        "Копировать ссылку",
                                        "Поделиться ссылкой",
                                        "Подробно о торренте"
                                );
                        choiceItemCallback = new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
                                switch (which) {
                                    case 0:
                                        try {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("Torrent Link", item.getString("download"));
                                            clipboard.setPrimaryClip(clip);
                                        } catch (Exception ignored) {}
                                        break;
                                    case 1:
                                        try {
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ссылка на торрент: " + item.getString("title"));
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, item.getString("download"));
                                            startActivity(Intent.createChooser(sendIntent, "Поделиться торрентом"));
                                        } catch (Exception ignored) {}
                                        break;
                                    case 2:
                                        try {
                                            TrailerOpener.openLink(TorrentsApi.this, item.getString("url"));
                                        } catch (Exception ignored) {}
                                        break;
                                }
                            }
                        };
                    } else {
                        builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(TorrentsApi.this)
                                .title(R.string.check_option)
                                .items(
                                        "Копировать ссылку",
                                        "Поделиться ссылкой"
                                );
                        choiceItemCallback = new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
                                switch (which) {
                                    case 0:
                                        try {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("Torrent Link from", item.getString("download"));
                                            clipboard.setPrimaryClip(clip);
                                        } catch (Exception ignored) {}
                                        break;
                                    case 1:
                                        try {
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ссылка на торрент: " + item.getString("title"));
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, item.getString("download"));
                                            startActivity(Intent.createChooser(sendIntent, "Поделиться торрентом"));
                                        } catch (Exception ignored) {}
                                        break;
                                }
                            }
                        };
                    }
                    // The chosen callback is attached to whichever builder was created, and the
                    // dialog is shown immediately.
                    builder.itemsCallback(choiceItemCallback)
                            .show();
                } catch (Exception ignored) {}
                // Errors while building the dialog are swallowed, and the long press is still
                // reported as handled.
                return true;
            }
        });
        // Search all torrents
        searchAllSources();
    }
    /**
     * Starts the enabled searches. They run in parallel, and their callbacks arrive in any order.
     * searchJackett always runs; its results are filtered per tracker by the source toggles inside
     * its response handler.
     */
    public final void searchAllSources() {
        // searchNnmClub assigns activeSources instead of appending to it. It runs first, while the
        // string is still empty from onCreate, so no other token is lost.
        if (TorrentSources.Searchtor.getEnabled(this)) {
            searchNnmClub();
        }
        if (TorrentSources.FastTorrent.getEnabled(this)) {
            searchFastTorrent();
        }
        if (TorrentSources.Filmix2.getEnabled(this)) {
            searchFilmix();
        }
        if (TorrentSources.Piratbit.getEnabled(this)) {
            searchPiratBit();
        }
        if (TorrentSources.Megapeer.getEnabled(this)) {
            searchMegapeer();
        }
        searchJackett();

        TorrentSources.Kinopad.getEnabled(this);
        // The non-short-circuit & reads both preferences; Toloka is searched only when the source
        // is enabled and the stored user flag is set.
        if (TorrentSources.Toloka.getEnabled(this) & HurtomHasUserPrefs.getHurtomHasUser(this)) {
            searchTolokaSource();
        }
    }
    /**
     * Posts the Russian title and year as a search form and scrapes the result rows out of the
     * HTML by slicing strings. It adds the token "pirate" for the time the request is in flight.
     */
    public final void searchPiratBit() {
        activeSources += "pirate";
        final String userAgentBrowser = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36";

        // The fixed form fields are sent exactly as listed; only "ss" varies, formatted as "title
        // year".
        okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder()
                .add("ss", String.format("%s %s", titleRu, year))
                .add("submit", "Поиск")
                .add("o", "1")
                .add("df", "1")
                .add("da", "1")
                .add("s", "2")
                .add("tm", "-1")
                .add("sns", "-1");

        // The scraped hrefs are relative, so this host is prefixed to build both the page URL and
        // the download URL.
        String mirrorUrl = "http://lazy.piratbit.fun";
        Request request = new Request.Builder()
                .header("User-Agent", userAgentBrowser)
                .url(mirrorUrl + "/tracker/")
                .method("POST", formBuilder.build())
                .build();

        // The token is removed and the list refreshed before the body is parsed. A second refresh
        // after the loop shows the rows that were added.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                activeSources = activeSources.replace("pirate", "");
                updateResultList();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                activeSources = activeSources.replace("pirate", "");
                updateResultList();
                try {
                    String responseText = response.body().string();
                    // Each pass consumes one result anchor from the front of responseText, so the
                    // loop ends once no more anchors remain.
                    while (responseText.contains("<a class=\"genmed title\"  href=\"")) {
                        // Constructing new object
                        int idxStart = responseText.indexOf("<a class=\"genmed title\"  href=\"");
                        // 31 is the length of the anchor marker searched for above, so the text
                        // now starts at the href value.
                        responseText = responseText.substring(idxStart + 31);
                        JSONObject object = new JSONObject();
                        // Info part 1

                        int idxStop = responseText.indexOf("\">"); // 2 symbols
                        // responseText2 continues after the closing quote and bracket of the href,
                        // where the link text begins.
                        String responseText2 = responseText.substring(idxStop + 2);
                        // From href (download)
                        String downloadUrl  = responseText.substring(0, idxStop).trim();
                        downloadUrl         = mirrorUrl + downloadUrl;
                        object.put("service"    , "piratbit");
                        // The bracket is a regex character class, so it removes each of those
                        // single characters wherever it occurs, not the word "topic". It is
                        // applied to the full URL, so host letters in the class drop out too,
                        // while a path such as "/topic/123" contributes "123".
                        object.put("id"         , "pb_" + downloadUrl.replaceAll("[topic,/]", ""));
                        object.put("url"        , downloadUrl);
                        object.put("download"   , downloadUrl);

                        // Info part 2
                        // From class genmed, still is href
                        idxStop = responseText2.indexOf("</a>");
                        responseText = responseText2.substring(idxStop);
                        responseText2 = responseText2.substring(0, idxStop);
                        // Removes any tags nested inside the link text, leaving plain title text.
                        String torrentTitle = responseText2.replaceAll("<[^>]*>", "");
                        torrentTitle = torrentTitle.trim();
                        // Proceed

                        idxStart = responseText.indexOf("<div>");
                        responseText = responseText.substring(idxStart + 5);
                        idxStop = responseText.indexOf("</");
                        responseText2 = responseText.substring(idxStop);
                        responseText = responseText.substring(0, idxStop);
                        // The size sits in the first div after the title; non-breaking space
                        // entities become spaces so isSizeInRange and the size sort can read the
                        // label.
                        String torrentSize = responseText.replace("&nbsp;", " ").trim();
                        // Proceed
                        idxStart = responseText2.indexOf("<b>");
                        responseText2 = responseText2.substring(idxStart + 3);
                        idxStop = responseText2.indexOf("</");
                        responseText = responseText2.substring(idxStop);
                        responseText2 = responseText2.substring(0, idxStop);
                        String torrentSeed = responseText2.trim();
                        // Round-tripping through Integer normalises the count, for example " 07"
                        // becomes "7", and any non-number becomes "0".
                        try { torrentSeed = Integer.toString(Integer.parseInt(torrentSeed)); } catch (Exception ignored) { torrentSeed = "0"; }
                        // Proceed
                        idxStart = responseText.indexOf("<b>");
                        responseText = responseText.substring(idxStart + 3);
                        idxStop = responseText.indexOf("</");
                        responseText2 = responseText.substring(idxStop);
                        responseText = responseText.substring(0, idxStop);
                        String torrentLeech = responseText.trim();
                        try { torrentLeech = Integer.toString(Integer.parseInt(torrentLeech)); } catch (Exception ignored) { torrentLeech = "0"; }
                        // Proceed
                        idxStart = responseText2.indexOf("<u>");
                        responseText2 = responseText2.substring(idxStart + 3);
                        idxStop = responseText2.indexOf("</");
                        responseText = responseText2.substring(idxStop);
                        responseText2 = responseText2.substring(0, idxStop);
                        // The date cell holds Unix seconds, which are multiplied by 1000 for the
                        // millisecond Date constructor. For example, 1577836800 becomes
                        // 1577836800000 ms. The value is then formatted as dd.MM.yyyy in the
                        // device time zone.
                        String torrentDate = responseText2;
                        // Convert date
                        SimpleDateFormat smpl = new SimpleDateFormat("dd.MM.yyyy");
                        // A non-numeric date throws here, and the outer catch then ends parsing
                        // for the rest of the page.
                        Date date = new Date(Long.parseLong(torrentDate) * 1000L);
                        torrentDate = smpl.format(date).trim();
                        object.put("seeds"  , torrentSeed);
                        object.put("leechs" , torrentLeech);
                        object.put("size"   , torrentSize);
                        object.put("date"   , torrentDate);
                        object.put("title"  , torrentTitle);

                        // Keeps a row only when its size is in range, its title is not skipped, it
                        // carries none of the audio words, and its title starts with the search
                        // title, compared in lower case.
                        if (
                                isSizeInRange(object.getString("size")) &&

                                !isTitleSkipped(object.getString("title"))

                                && !(torrentTitle.toLowerCase().contains("mp3")  | torrentTitle.toLowerCase().contains("flac") | torrentTitle.toLowerCase().contains("soundtrack") | torrentTitle.toLowerCase().contains("саундтрек") | torrentTitle.toLowerCase().contains("музыка") | torrentTitle.toLowerCase().contains("music") )
                                        && torrentTitle.toLowerCase().startsWith(getTitleRu().toLowerCase())
                        )

                        {
                            // Seed counts here are already normalised, so startsWith("0") rejects
                            // exactly the zero-seed rows.
                            if (getSkipZeroSeeds()) {
                                if(!torrentSeed.startsWith("0")) {
                                    addResult(object);
                                }
                            } else {
                                addResult(object);
                            }
                        }
                    }
                    // Add data
                    updateResultList();
                } catch (Exception ex) {
                    Log.e("ex", ex.getMessage());
                }
            }
        });
    }
    /**
     * A two-step search. An autocomplete request finds one title page; if that title starts with
     * the search title, a second request fetches the page's torrent list. The two steps use the
     * separate tokens "fasts" and "fastf".
     */
    public final void searchFastTorrent() {
        activeSources += "fasts";
        String current_user_agent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36";
        Request request = new Request.Builder()
                .header("User-Agent", current_user_agent)
                .url("http://fast-torrent.club/search/autocomplete/all/" + titleRu)
                .build();
        NetworkClients.createProxyClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("ERROR", e.getMessage() + " / ");
                activeSources = activeSources.replace("fasts", "");
                updateResultList();
            }
            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                try {
                    activeSources = activeSources.replace("fasts", "");
                    updateResultList();
                    String JsonText = response.body().string();
                    final JSONArray jsonArray = new JSONArray(JsonText);
                    // Only one hit is used: the object under key "1" inside the second array
                    // element. Any other reply shape throws, which is logged, and no second
                    // request is made.
                    JSONObject hit = jsonArray.getJSONObject(1);
                    final JSONObject jsonObject = hit.getJSONObject("1");
                    String linkURL = jsonObject.getString("href");
                    // Points the page link at its torrent list, for example "/film/x.html" becomes
                    // "/film/x/torrents.html".
                    linkURL = linkURL.replace(".html", "/torrents.html");
                    final String finalLinkURL = "http://fast-torrent.club" + linkURL;

                    String title = jsonObject.getString("value");
                    if (title.toLowerCase().startsWith(getTitleRu().toLowerCase())) {
                        // The second token is added only when the hit matches, so a mismatch ends
                        // this source after the first request.
                        activeSources += "fastf";
                        String current_user_agent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36";
                        Request request = new Request.Builder()
                                .url(finalLinkURL)
                                .header("User-Agent", current_user_agent)
                                .build();
                        NetworkClients.createProxyClient().newCall(request).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {
                                activeSources = activeSources.replace("fastf", "");
                                updateResultList();
                            }
                            @Override
                            public void onResponse(okhttp3.Call call, final Response response) {
                                try {
                                    activeSources = activeSources.replace("fastf", "");
                                    updateResultList();
                                    String content = response.body().string();
                                    // Each chunk between the closing markers is treated as one
                                    // torrent row. Fields missing from a chunk get defaults: size
                                    // "0 MB", date "01.01.1970", and an empty download, title or
                                    // id.
                                    String[] list = content.split("</center></div></div></div>");
                                    for (int i = 0; i < list.length; i++) {
                                        String responseText = list[i];
                                        int idxStart;
                                        String part;
                                        String torrentTitle;
                                        String torrentId;
                                        int torrentSeed = -1;
                                        int torrentLeech = -1;
                                        String torrentSize;
                                        String torrentDate;
                                        String torrentFile;
                                        // Constructing new object
                                        JSONObject object = new JSONObject();
                                        object.put("seeds", torrentSeed);
                                        object.put("leechs", torrentLeech);
                                        object.put("service", "fast-torrent");
                                        object.put("url", finalLinkURL.replace("/torrents", ""));


                                        // Preparing object data
                                        if (responseText.contains("<div class='c3'>")) {
                                            idxStart = responseText.indexOf("<div class='c3'>");
                                            // 16 is the length of the size cell marker, so the
                                            // text starts at the cell content. The date cell
                                            // further on uses the same offset, and the download
                                            // and id markers use 25 and 18 for their own lengths.
                                            part = responseText.substring(idxStart + 16);
                                            idxStart = part.indexOf("</");
                                            torrentSize = part.substring(0, idxStart);
                                        } else {
                                            torrentSize = "0 MB";
                                        }
                                        object.put("size", torrentSize);

                                        if (responseText.contains("<div class='c4'>")) {
                                            idxStart = responseText.indexOf("<div class='c4'>");
                                            part = responseText.substring(idxStart + 16);
                                            idxStart = part.indexOf("</");
                                            torrentDate = part.substring(0, idxStart);
                                        } else {
                                            torrentDate = "01.01.1970";
                                        }
                                        object.put("date", torrentDate);

                                        if (responseText.contains("<div class='c7'><a href=\"")) {
                                            idxStart = responseText.indexOf("<div class='c7'><a href=\"");
                                            part = responseText.substring(idxStart + 25);
                                            idxStart = part.indexOf("\"");
                                            torrentFile = "http://fast-torrent.club" + part.substring(0, idxStart);
                                        } else {
                                            torrentFile = "";
                                        }
                                        object.put("download", torrentFile);


                                        if (responseText.contains("class='download-event'>")) {
                                            // lastIndexOf takes the last download-event link in
                                            // the chunk as the title.
                                            idxStart = responseText.lastIndexOf("class='download-event'>");
                                            part = responseText.substring(idxStart + 23);
                                            idxStart = part.indexOf("</");
                                            torrentTitle = part.substring(0, idxStart);
                                        } else {
                                            torrentTitle = "";
                                        }
                                        object.put("title", torrentTitle);


                                        if (responseText.contains("id=\"raiting_video_")) {
                                            idxStart = responseText.indexOf("id=\"raiting_video_");
                                            part = responseText.substring(idxStart + 18);
                                            idxStart = part.indexOf("\"");
                                            torrentId = "fast_" + part.substring(0, idxStart);
                                        } else {
                                            torrentId = "";
                                        }
                                        object.put("id", torrentId);



                                        // Chunks without a title, such as the tail after the last
                                        // row, are dropped here.
                                        if (object.getString("title").length() > 0 &&
                                                isSizeInRange(object.getString("size")) &&
                                                !isTitleSkipped(object.getString("title"))
                                                ) {

                                            // This source sets no seed count, so its rows are
                                            // added only when zero-seed skipping is off.
                                            if (!getSkipZeroSeeds()) {
                                                addResult(object);
                                            }
                                        }

                                    }
                                    updateResultList();
                                } catch (Exception ex) {
                                }
                            }
                            });
                    }

                } catch (Exception ex) {
                    Log.e("ERX", ex.getMessage() + " / ");
                }
            }
        });
    }

    /**
     * Asks the site's own endpoint for the torrents of filmixId. By default it uses the
     * android.php endpoint with the auth cookie and a context client. When FxApiPrefs is enabled,
     * it builds a v2 API request with a separate user agent and a plain OkHttpClient instead.
     */
    public final void searchFilmix() {
        activeSources += "filmix";
        Request request;
        request = new Request.Builder()
                .header("Accept", "")
                .header("User-Agent", "")
                .header("Cookie", Auth.buildCookieHeader(this))
                .url(DomainUpdater.getTrimmedDomain(this) + "/android.php?do=torrent&news_id=" + filmixId)
                .build();
        OkHttpClient client;
        client = NetworkClients.createContextClient(this);

        // This block replaces both the request and the client built above, so the cookie header is
        // not sent on this path.
        if (FxApiPrefs.getFxApiEnabled()) {
            String current_user_agent = BaseClientManager.getUserAgent();
            request = new Request.Builder()
                    .header("user-agent", current_user_agent)
                    .url(DomainUpdater.getTrimmedDomain(this) + "/api/v2/torrent/" + filmixId + Auth.authedUrlPath("?"))
                    .build();
            client = new OkHttpClient();
        }

        // Only the enqueue call is inside this try; failures in the callbacks are handled by their
        // own catches.
        try {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    activeSources = activeSources.replace("filmix", "");
                    updateResultList();
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    activeSources = activeSources.replace("filmix", "");
                    updateResultList();
                    try {
                        String content = response.body().string();
                        Log.e("RES", content);
                        // The reply must be a JSON array. An empty array throws at
                        // getJSONObject(0), which is only logged, after the token has already been
                        // removed.
                        JSONArray array = new JSONArray(content);
                        // The first element tells the two shapes apart. Without "files_count" the
                        // array is a flat list of movie files. With it, each element is a series
                        // holding translations, and each translation holds episodes.
                        if (!array.getJSONObject(0).has("files_count")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Strips the "Файл №" prefix, so "Файл № 3" becomes "3", which is
                                // then used in the item id.
                                String fileTitle = jsonObject.getString("title").replace("Файл №", "").trim();
                                // The display title combines the search title, the original title,
                                // the bold year, the quality and the file count, for example
                                // "titleRu - titleEn <b>year</b> (quality) [n файл]".
                                String text = String.format("%s - %s <b>%s</b> (%s) [%s файл]",
                                        getTitleRu(),
                                        getTitleEn(),
                                        getYear(),
                                        jsonObject.getString("quality"),
                                        jsonObject.getString("files")
                                );
                                JSONObject object = new JSONObject();
                                object.put("service", "filmix");
                                // Movie ids use only the file number, while the episode ids
                                // further down also include filmixId.
                                object.put("id", "fx_" + fileTitle);
                                object.put("title", text);
                                object.put("seeds", "-1");
                                object.put("leechs", "-1");
                                // Seeds, leechs and date are fixed placeholders here, so these
                                // rows sort last by date and, because parseCount drops the minus
                                // sign, count as 1 seed.
                                object.put("date", "01.01.1970");
                                object.put("download", jsonObject.getString("magnet_link"));
                                object.put("size", jsonObject.getString("size"));
                                object.put("url", DomainUpdater.getTrimmedDomain(TorrentsApi.this) + "/film/" + getFilmixId());


                                if (isSizeInRange(jsonObject.getString("size")) &&
                                        !isTitleSkipped(object.getString("title"))
                                ) {
                                    // Without a real seed count these rows are added only when
                                    // zero-seed skipping is off. The list is refreshed after each
                                    // added row.
                                    if (!getSkipZeroSeeds()) {
                                        addResult(object);
                                        updateResultList();
                                    }
                                }
                            }
                            updateResultList();
                        }
                        else {
                            // Walks series, then translations, then episodes, building one result
                            // per episode file. The same jsonObject variable is reused at each
                            // level, so the series and translation titles are read before it is
                            // reassigned.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String series = jsonObject.getString("title");
                                JSONArray translations = jsonObject.getJSONArray("translations");
                                for (int j = 0; j < translations.length(); j++) {
                                    jsonObject = translations.getJSONObject(j);
                                    String translate = jsonObject.getString("title");
                                    JSONArray files = jsonObject.getJSONArray("episodes");
                                    for (int k = 0; k < files.length(); k++) {
                                        jsonObject = files.getJSONObject(k);
                                        String title = jsonObject.getString("title").replace("Файл №", "").trim();
                                        String name = String.format("%s - %s / <b>%s</b> / <b>%s</b> [%s]",
                                                getTitleRu(),
                                                getTitleEn(),
                                                series,
                                                translate,
                                                jsonObject.getString("quality")
                                        );
                                        JSONObject object = new JSONObject();
                                        object.put("service", "filmix");
                                        object.put("id", "fx_" + getFilmixId() + "_" + title);
                                        object.put("title", name);
                                        object.put("seeds", "-1");
                                        object.put("leechs", "-1");
                                        object.put("date", "01.01.1970");
                                        object.put("download", jsonObject.getString("magnet_link"));
                                        object.put("size", jsonObject.getString("size"));
                                        object.put("url", DomainUpdater.getTrimmedDomain(TorrentsApi.this) + "/film/" + getFilmixId());
                                        if (isSizeInRange(jsonObject.getString("size")) &&
                                                !isTitleSkipped(object.getString("title"))
                                        ) {
                                            if (!getSkipZeroSeeds()) {
                                                addResult(object);
                                                updateResultList();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex) {
                        Log.e("EXX", ex.getMessage() + " / ");
                    }
                }
            });

        }
        catch (Exception ex) {
            Log.e("EXX", ex.getMessage() + " / ");
        }

    }
    /**
     * Queries Toloka with the English title and year, sending the stored session id as a cookie.
     * It parses each result row with regexes. The token "tolokato" is removed at the start of the
     * response handler, but the list is refreshed only after all rows are parsed.
     */
    public final void searchTolokaSource() {
        activeSources += "tolokato";

        // In String.format, "%%" yields a single "%", so each "f%%5B%%5D=n" reaches the URL as
        // "f%5B%5D=n", a repeated f[] parameter. The two "%s" at the end take titleEn and year.
        String url = String.format("https://toloka.to/tracker.php?shc=1&f%%5B%%5D=117&f%%5B%%5D=84&f%%5B%%5D=42&f%%5B%%5D=124&f%%5B%%5D=125&f%%5B%%5D=129&f%%5B%%5D=219&f%%5B%%5D=118&f%%5B%%5D=16&f%%5B%%5D=32&f%%5B%%5D=19&f%%5B%%5D=44&f%%5B%%5D=127&f%%5B%%5D=55&f%%5B%%5D=94&f%%5B%%5D=144&f%%5B%%5D=190&f%%5B%%5D=70&f%%5B%%5D=192&f%%5B%%5D=193&f%%5B%%5D=195&f%%5B%%5D=194&f%%5B%%5D=196&f%%5B%%5D=197&f%%5B%%5D=225&f%%5B%%5D=21&f%%5B%%5D=131&f%%5B%%5D=226&f%%5B%%5D=227&f%%5B%%5D=228&f%%5B%%5D=229&f%%5B%%5D=230&f%%5B%%5D=119&f%%5B%%5D=18&f%%5B%%5D=132&f%%5B%%5D=157&f%%5B%%5D=235&f%%5B%%5D=170&f%%5B%%5D=162&f%%5B%%5D=166&f%%5B%%5D=167&f%%5B%%5D=168&f%%5B%%5D=169&f%%5B%%5D=54&f%%5B%%5D=158&f%%5B%%5D=159&f%%5B%%5D=160&f%%5B%%5D=161&f%%5B%%5D=136&f%%5B%%5D=96&f%%5B%%5D=173&f%%5B%%5D=139&f%%5B%%5D=72&f%%5B%%5D=174&f%%5B%%5D=140&f%%5B%%5D=120&f%%5B%%5D=66&f%%5B%%5D=137&f%%5B%%5D=138&f%%5B%%5D=237&f%%5B%%5D=33&nm=%s %s",
                titleEn, year);
        OkHttpClient client = NetworkClients.InterceptedClient.getInstance();
        // The session cookie comes from HurtomSidPrefs through the application context, not the
        // activity.
        Request request = new Request.Builder()
                .url(url)
                .header("Cookie", String.format("toloka_sid=%s;", HurtomSidPrefs.getHurtomSid(App.getPellatoContext())))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                activeSources = activeSources.replace("tolokato", "");
                updateResultList();

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                try {
                    activeSources = activeSources.replace("tolokato", "");
                    // Splitting on the row marker leaves the text before the first row at index 0,
                    // which is why the loop starts at 1.
                    String[] list = response.body().string().split("<tr class=\"prow");
                    for (int i = 1; i < list.length; i++) {
                        String dataEntry = list[i];

                        // Each field is the first capture group of its pattern within the row
                        // chunk; what RegexUtils.match returns without a match decides what ends
                        // up in the item.
                        String title            = RegexUtils.match(dataEntry, "class=\"topictitle genmed\"><a class=\"genmed\" href=\".*?\">(.*?)<\\/a>");
                        String downloadFile = RegexUtils.match(dataEntry, "window\\.location\\.href='download\\.php\\?id=(.*?)'");
                        String torrentSize = RegexUtils.match(dataEntry, "<td align=\"center\" title=\"\" nowrap=\"nowrap\" class=\"gensmall\">(.*?)<\\/td>");
                        String torrentSeed = RegexUtils.match(dataEntry, "class=\"seedmed\"><b>(.*?)<\\/b><\\/td>");
                        String torrentLeech = RegexUtils.match(dataEntry, "<td align=\"center\" title=\"Завантажують\" class=\"leechmed\"><b>(.*?)<\\/b><\\/td>");
                        String torrentDate = RegexUtils.match(dataEntry, "<td align=\"center\" nowrap=\"nowrap\" title=\"Написане\" class=\"gensmall\">(.*?)<\\/td>");
                        String torrentId = RegexUtils.match(dataEntry, "<td title=\"\" class=\"topictitle genmed\"><a class=\"genmed\" href=\"(.*?)\">");

                        JSONObject object = new JSONObject();
                        object.put("service", "toloka");
                        object.put("id", torrentId);
                        // The captured href is relative and is joined to the site root to build
                        // the detail URL; the download URL is built from the captured download id.
                        object.put("url", String.format("https://toloka.to/%s", torrentId));
                        object.put("download", String.format("https://toloka.to/download.php?id=%s", downloadFile));
                        object.put("seeds", torrentSeed);
                        object.put("leechs", torrentLeech);
                        object.put("size", torrentSize);
                        // Converts yyyy-MM-dd to dd.MM.yyyy, the format the date sort parses. A
                        // date that cannot be parsed throws, which skips this row and every row
                        // after it; the catch still refreshes the list.
                        object.put("date", new SimpleDateFormat("dd.MM.yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(torrentDate)));
                        object.put("title", title);
                        // Seed text is matched raw, so startsWith("0") rejects "0". It would also
                        // reject any count written with a leading zero.
                        if (isSizeInRange(torrentSize) && !isTitleSkipped(title)) {
                            if (getSkipZeroSeeds()) {
                                if (!torrentSeed.startsWith("0")) {
                                    addResult(object);
                                }
                            }
                            else {
                                addResult(object);
                            }
                        }
                    }
                    updateResultList();
                }
                catch (Exception ex) {
                    updateResultList();
                }
            }
        });
    }

    /**
     * Searches Megapeer with the English title and year, encoded in windows-1251. It scrapes each
     * result chunk for the page link, the title and the size label.
     */
    public final void searchMegapeer() {
        activeSources += "megapeer";
        String title = titleEn + " " + year;
        try {
            // URLEncoder turns spaces into "+", so "Title 2019" becomes "Title+2019". If encoding
            // throws, the raw text is used.
            title = URLEncoder.encode(title, "windows-1251");
        }
        catch (Exception ignored) {}
        String url = "https://megapeer.vip/browse.php?search=" + title + "&age=&cat=0&stype=0&sort=0&ascdesc=0";
        NetworkClients.createSimpleClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                activeSources = activeSources.replace("megapeer", "");
                updateResultList();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                try {
                    activeSources = activeSources.replace("megapeer", "");
                    String responseText = response.body().string();
                    // Each chunk after the first starts at one result's category header, so index
                    // 0, the page before the first result, is skipped.
                    String[] list = responseText.split("<div class=\"f-name\">&#127916; Кино, Видео и TV ");
                    for (int i = 1; i < list.length; i++) {
                        String content = list[i];
                        // The href is relative, so the host is prefixed. The same string later
                        // gives the id, the detail URL and the download URL.
                        String downloadItem = RegexUtils.match(content, "<a class=\"med tLink hl-tags bold\" href=\"([^\"]+)\"");
                        downloadItem = String.format("https://megapeer.vip%s", downloadItem);
                        int _indexStart;
                        int _indexEnd;
                        String torrentTitle;

                        // Slices forward: first to the title anchor's text, with inner tags
                        // removed, and then, further down, to the text of the download button,
                        // which holds the size label.
                        _indexStart = content.indexOf("<a class=\"med tLink hl-tags bold\"");
                        content = content.substring(_indexStart);
                        _indexStart = content.indexOf(">");
                        content = content.substring(_indexStart + 1);
                        _indexEnd = content.indexOf("</a>");
                        torrentTitle = content.substring(0, _indexEnd).replaceAll("<.*?>", "");
                        content = content.substring(_indexEnd);

                        _indexStart = content.indexOf("<a class=\"gr-button tr-dl dl-stub\"");
                        content = content.substring(_indexStart);
                        _indexStart = content.indexOf(">");
                        content = content.substring(_indexStart + 1);
                        _indexEnd = content.indexOf("<");
                        String torrentSize = content.substring(0, _indexEnd).trim();

                        JSONObject object = new JSONObject();
                        object.put("service", "megapeer");
                        // The id is "mp_" followed by the last path segment of the page URL, and
                        // it is used as the history key.
                        object.put("id", "mp_" + Uri.parse(downloadItem).getLastPathSegment());
                        object.put("url", downloadItem);
                        // The download link is the page link with "/torrent/" swapped for
                        // "/download/".
                        object.put("download", downloadItem.replace("/torrent/", "/download/"));
                        object.put("seeds", "-1");
                        object.put("leechs", "-1");
                        object.put("size", torrentSize);
                        object.put("date", "01.01.1970");
                        object.put("title", torrentTitle);
                        // No seed count is known, so rows are added only when zero-seed skipping
                        // is off.
                        if (isSizeInRange(torrentSize) && !isTitleSkipped(torrentTitle)) {
                            if (!getSkipZeroSeeds()) {
                                addResult(object);
                            }
                        }
                    }
                    updateResultList();
                }
                catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Fetches a JSON array of results from several trackers at once. It keeps only the entries
     * whose tracker toggle is enabled and that pass the size, skip-word and audio/game filters.
     * Both callbacks run their work on the UI thread.
     */
    public final void searchJackett() {
        activeSources += "jackett";
        // The title is appended without URL encoding, directly after the native prefix.
        String url = JAC() + titleEn + "&exact=true&apikey=null";
        NetworkClients.createSimpleClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activeSources = activeSources.replace("jackett", "");
                        updateResultList();
                    }
                });
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activeSources = activeSources.replace("jackett", "");
                            String text = response.body().string();
                            // A reply that is not a JSON array falls through to the outer catch
                            // and is only logged.
                            final JSONArray array = new JSONArray(text);
                            for (int i = 0; i < array.length(); i++) {
                                // This per-item try means one malformed entry is logged and
                                // skipped, and the rest of the array is still processed.
                                try {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // createTime is read as yyyy-MM-dd'T'HH:mm:ss and rewritten as
                                    // dd.MM.yyyy, the format the date sort expects.
                                    DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    String date = new SimpleDateFormat("dd.MM.yyyy").format(inputFormatter.parse(jsonObject.getString("createTime")));
                                    String service = jsonObject.getString("tracker");
                                    String title = jsonObject.getString("title");
                                    String seed = jsonObject.getString("sid");
                                    String download = jsonObject.getString("magnet");
                                    String leech;
                                    if (jsonObject.has("pir")) {
                                        leech = jsonObject.getString("pir");
                                    } else {
                                        leech = "0";
                                    }
                                    String size = jsonObject.getString("sizeName");
                                    String url = jsonObject.getString("url");

                                    JSONObject object = new JSONObject();
                                    object.put("download", download);
                                    object.put("leechs", leech);
                                    object.put("seeds", seed);
                                    object.put("date", date);
                                    object.put("size", size);
                                    object.put("service", service);
                                    object.put("title", title);
                                    object.put("url", url);
                                    // The tracker page URL also serves as the id, so the viewed
                                    // history is keyed by that URL.
                                    object.put("id", url);

                                    boolean serviceEnabled = false;

                                    // Each line pairs a substring of the tracker name with its
                                    // source toggle. The non-short-circuit & and | read every
                                    // toggle for every entry. A tracker matching none of the names
                                    // is never shown.
                                    if (service.toLowerCase().contains("1337x.to")      & TorrentSources.Torrent1337x.getEnabled(TorrentsApi.this)  |
                                            service.toLowerCase().contains("kinozal")   & TorrentSources.Kinozal.getEnabled(TorrentsApi.this)       |
                                            service.toLowerCase().contains("rutor")     & TorrentSources.Rutor.getEnabled(TorrentsApi.this)         |
                                            service.toLowerCase().contains("underverse") & TorrentSources.Underverse.getEnabled(TorrentsApi.this)   |
                                            service.toLowerCase().contains("rutracker") & TorrentSources.KdhTracker.getEnabled(TorrentsApi.this)    |
                                            service.toLowerCase().contains("nnmclub")   & TorrentSources.NnmClub.getEnabled(TorrentsApi.this)
                                    ) {
                                        // The size check is part of the service test, so an
                                        // out-of-range size leaves serviceEnabled false.
                                        if (isSizeInRange(jsonObject.getString("sizeName"))) {
                                            serviceEnabled = true;
                                        }
                                    }

                                    // On top of the skip pattern, this drops titles that look like
                                    // games or audio, using the fixed lower-case word list.
                                    if (serviceEnabled && !isTitleSkipped(title) &&
                                            !(title.toLowerCase().contains(" pc ")        |
                                            title.toLowerCase().contains("repack")        |
                                            title.toLowerCase().contains("[mod]")         |
                                            title.toLowerCase().contains("(pc)")          |
                                            title.toLowerCase().contains("mp3")           |
                                            title.toLowerCase().contains("flac")          |
                                            title.toLowerCase().contains("soundtrack")    |
                                            title.toLowerCase().contains("саундтрек")     |
                                            title.toLowerCase().contains("музыка")        |
                                            title.toLowerCase().contains("music"))) {

                                        if (getSkipZeroSeeds()) {
                                            // The seed field is compared exactly after trimming,
                                            // so only a plain "0" counts as no seeds.
                                            if(!seed.trim().equals("0")) {
                                                addResult(object);
                                            }
                                        } else {
                                            addResult(object);
                                        }
                                    }
                                    // The list is refreshed after every entry, including entries
                                    // that were filtered out.
                                    updateResultList();
                                } catch (Exception ex) {
                                    Log.e("EXXXX" + i, ex.getMessage() + " / ");
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("EGEWG", ex.getMessage() + " / ");
                        }
                    }
                });
            }
        });
    }
    /**
     * Searches searchtor with the Russian title and year in the path. It scrapes each row's link,
     * title, size, seeds, leechs and magnet path by slicing strings.
     */
    public final void searchNnmClub() {
        // Assigning, rather than appending, wipes any tokens already present, which is why
        // searchAllSources calls this method first.
        activeSources = "nnmclub";
        final String url = String.format("https://searchtor.to/r/%s-%s", titleRu, year);
        final String userAgent = BaseClientManager.getUserAgent();
        Request request = new Request.Builder().header("User-Agent", userAgent).url(url).build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                activeSources = activeSources.replace("nnmclub", "");
                updateResultList();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                activeSources = activeSources.replace("nnmclub", "");
                updateResultList();
                try {
                    String responseText = response.body().string();
                    int idxStart, idxStop;
                    // Each pass consumes one row from the front of responseText, starting at its
                    // first link cell.
                    while (responseText.contains("<td><a href=\"")) {
                        // Constructing new object
                        idxStart = responseText.indexOf("<td><a href=\"");
                        // 13 is the length of the link cell marker, so the text now starts at the
                        // href value.
                        responseText = responseText.substring(idxStart + 13);
                        JSONObject object = new JSONObject();
                        // Info part 1
                        idxStop = responseText.indexOf("\"");
                        String responseText2 = responseText.substring(idxStop);
                        // From href (id)
                        String torrentUrl = responseText.substring(0, idxStop);
                        object.put("url"    , torrentUrl);
                        // The id is whatever follows the first "=" in the href, prefixed with
                        // "nnm_". An href without "=" keeps the whole string, because indexOf
                        // returns -1.
                        idxStop = torrentUrl.indexOf("=");
                        object.put("id"     , "nnm_" + torrentUrl.substring(idxStop + 1).trim());
                        // From href (title)
                        idxStart = responseText2.indexOf(">");
                        responseText2 = responseText2.substring(idxStart + 1);
                        idxStop = responseText2.indexOf("<");
                        responseText = responseText2.substring(idxStop);
                        responseText2 = responseText2.substring(0, idxStop);
                        String torrentTitle = responseText2;
                        object.put("title", torrentTitle);
                        // Proceed
                        idxStart = responseText.indexOf("<td>");
                        // The next three cells are read in order as size, seeds and leechs, each
                        // up to the following "<".
                        responseText = responseText.substring(idxStart + 4);
                        idxStop = responseText.indexOf("<");
                        responseText2 = responseText.substring(idxStop);
                        responseText = responseText.substring(0, idxStop);
                        String torrentSize = responseText;
                        object.put("size"   , torrentSize);
                        // Proceed
                        idxStart = responseText2.indexOf("<td>");
                        responseText2 = responseText2.substring(idxStart + 4);
                        idxStop = responseText2.indexOf("<");
                        responseText = responseText2.substring(idxStop);
                        responseText2 = responseText2.substring(0, idxStop);
                        String torrentSeed = responseText2;
                        object.put("seeds" , torrentSeed);
                        // Proceed
                        idxStart = responseText.indexOf("<td>");
                        responseText = responseText.substring(idxStart + 4);
                        idxStop = responseText.indexOf("<");
                        responseText2 = responseText.substring(idxStop);
                        responseText = responseText.substring(0, idxStop);
                        String torrentLeech = responseText;
                        object.put("leechs" , torrentLeech);
                        // Proceed
                        idxStart = responseText2.indexOf("<td><a href=\"/magnet");
                        // Skipping the 13-character link prefix leaves the magnet path itself,
                        // which is joined to the host to give the download URL.
                        responseText2 = responseText2.substring(idxStart + 13);
                        idxStop = responseText2.indexOf("\"");
                        responseText = responseText2.substring(idxStop);
                        responseText2 = responseText2.substring(0, idxStop);
                        // This source provides no date, so every row gets the placeholder, which
                        // sorts as the oldest.
                        String torrentDate = "01.01.1970";
                        object.put("download", "https://searchtor.to" + responseText2);
                        object.put("date"   , torrentDate);
                        object.put("service", "searchtor");

                        // Applies the same filter rule as searchPiratBit: size, skip words, audio
                        // words, and a title that must start with the search title.
                        if (isSizeInRange(torrentSize) && !isTitleSkipped(torrentTitle)
                                && !(torrentTitle.toLowerCase().contains("mp3")  | torrentTitle.toLowerCase().contains("flac") | torrentTitle.toLowerCase().contains("soundtrack") | torrentTitle.toLowerCase().contains("саундтрек") | torrentTitle.toLowerCase().contains("музыка") | torrentTitle.toLowerCase().contains("music") )
                                && torrentTitle.toLowerCase().startsWith(getTitleRu().toLowerCase())
                        )
                        {
                            if (getSkipZeroSeeds()) {
                                // Seed text is raw cell content, so a "0" cell is rejected.
                                if(!torrentSeed.startsWith("0")) {
                                    addResult(object);
                                }
                            } else {
                                addResult(object);
                            }
                        }
                    }
                    // Add data
                    updateResultList();
                } catch (Exception ex) {
                    Log.e("nnn", ex.getMessage() + " //");
                }
            }
        });
    }



    /**
     * The static getters let the anonymous callbacks and the adapter read the current search
     * terms.
     */
    public static String getYear() {
        return year;
    }
    public static String getTitleEn() {
        return titleEn;
    }
    public static String getTitleRu() {
        return titleRu;
    }
    public static String getFilmixId() {
        return filmixId;
    }

    /**
     * Replaces the whole token string and returns the new value.
     */
    public static String setActiveSources(String s) {
        activeSources = s;
        return s;
    }
    public static String getActiveSources() {
        return activeSources;
    }
    /**
     * Static accessor for an instance's list view, used by updateResultList.
     */
    public static ListView getResultList(TorrentsApi torrentsApi) {
        return torrentsApi.resultList;
    }
    /**
     * Appends a token to the string without a separator and returns the combined value.
     */
    public static String appendActiveSource(Object source) {
        activeSources += source;
        return activeSources;
    }
    /**
     * Delegates to the instance method. loadingView is assigned in onCreate, so this works only
     * after onCreate has run.
     */
    public static void setLoadingVisible(TorrentsApi torrentsApi, boolean visible) {
        torrentsApi.applyLoadingVisibility(visible);
    }
    /**
     * Uses GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
     */
    public final void applyLoadingVisibility(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Static wrapper so the Runnable in updateResultList can call the sort through an explicit
     * instance.
     */
    public static String[] toSortedStrings(TorrentsApi torrentsApi, JSONArray items) {
        return torrentsApi.sortResults(items);
    }
    /**
     * Copies items into a list and sorts it by sortKey. It then replaces the static results with
     * the sorted order and returns each item's JSON string for the adapter. Collections.sort is
     * stable, so items with equal keys keep their arrival order.
     */
    public final String[] sortResults(JSONArray items) {
        // Holds the lock across reading and replacing results, so a callback cannot append between
        // the copy and the swap.
        synchronized (RESULTS_LOCK) {
        try {
            // Raw ArrayList of JSONObjects; the later toString and put calls do not depend on the
            // element type.
            final ArrayList sorted = new ArrayList();
            for (int i = 0; i < items.length(); i++) {
                sorted.add(items.getJSONObject(i));
            }
            // Sorting here
            switch (sortKey) {
                case "seeds": {
                    // Sorts by seed count, highest first, reading the count as digits only.
                    Collections.sort(sorted, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            String seedsA = new String();
                            String seedsB = new String();
                            try {
                                // The casts work only when the value is stored as a String.
                                // Fast-torrent stores seeds and leechs as int -1, so the cast
                                // throws, the value stays "" and the count is 0. The "-1" strings from
                                // other sources lose their minus sign in parseCount and count as
                                // 1.
                                seedsA = (String) a.get("seeds");
                                seedsB = (String) b.get("seeds");

                            } catch (Exception ignored) {

                            }
                            int lhs, rhs;
                            lhs = parseCount(seedsA);
                            rhs = parseCount(seedsB);
                            // Returns rhs - lhs, so larger counts sort first. Example: with a =
                            // "12" and b = "40", the result is 28 > 0, so the item with 40 seeds
                            // comes first.
                            return rhs - lhs;
                        }
                        // Keeps only digits, so "1 234" becomes 1234 and "" becomes 0. A digit
                        // string too long for an int throws, which sends the whole sort into the
                        // fallback below.
                        private int parseCount(String s) {
                            String clean = s.replaceAll("[^0-9]", "");
                            if (clean.isEmpty()) return 0;
                            return Integer.parseInt(clean);
                        }
                    });
                    break;
                }
                case "leechs": {
                    // Same scheme as the seed sort, applied to "leechs", highest first.
                    Collections.sort(sorted, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            String leechsA = new String();
                            String leechsB = new String();
                            try {
                                leechsA = (String) a.get("leechs");
                                leechsB = (String) b.get("leechs");

                            } catch (Exception ignored) {

                            }
                            int lhs, rhs;
                            lhs = parseCount(leechsA);
                            rhs = parseCount(leechsB);
                            return rhs - lhs;
                        }
                        private int parseCount(String s) {
                            String clean = s.replaceAll("[^0-9]", "");
                            if (clean.isEmpty()) return 0;
                            return Integer.parseInt(clean);
                        }
                    });
                    break;
                }
                case "size": {
                    // Sorts by size in megabytes, largest first.
                    Collections.sort(sorted, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            String sizeA = new String();
                            String sizeB = new String();
                            try {
                                sizeA = (String) a.get("size");
                                sizeB = (String) b.get("size");
                            } catch (Exception ignored) {

                            }
                            double lhs, rhs;
                            lhs = parseSizeMb(sizeA);
                            rhs = parseSizeMb(sizeB);

                            // The difference is cut to an int, so sizes less than 1 MB apart
                            // compare as equal. For example, 700.9 and 700.4 differ by 0.5, which
                            // becomes 0.
                            return (int) (rhs - lhs);
                        }
                        private double parseSizeMb(String s) {
                            // A comma is read as a decimal point here, so "1,5 GB" -> 1.5 * 1024 =
                            // 1536 MB. isSizeInRange does the same.
                            s = s.replace(",", ".");
                            String cleaned = s.replaceAll("[^0-9.]", "");
                            // A size with no digits counts as 0 MB and sorts last.
                            if (cleaned.isEmpty()) return 0;
                            double val = Double.parseDouble(cleaned);
                            boolean isGb = s.toLowerCase().contains("gb") | s.toLowerCase().contains("гб");
                            if (isGb) val *= 1024;
                            return val;
                        }
                    });
                    break;
                }
                case "date": {
                    // Sorts by the dd.MM.yyyy date, newest first. Placeholder "01.01.1970" dates
                    // sort to the end.
                    Collections.sort(sorted, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            SimpleDateFormat smpl = new SimpleDateFormat("dd.MM.yyyy");
                            Date dateA, dateB;
                            // These defaults stay in place when parsing fails. An unreadable date
                            // is then compared as the current time and sorts with the newest
                            // items.
                            dateA    = new Date();
                            dateB    = new Date();
                            try {
                                dateA = smpl.parse((String) a.get("date"));
                                dateB = smpl.parse((String) b.get("date"));
                            } catch (Exception ignored) {

                            }
                            return dateB.compareTo(dateA);
                        }
                    });
                    break;
                }
                case "name": {
                    // Compares titles in lower case, with b before a, so the order is reverse
                    // alphabetical.
                    Collections.sort(sorted, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            String titleA = new String();
                            String titleB = new String();
                            try {
                                titleA = (String) a.get("title");
                                titleB = (String) b.get("title");

                            } catch (Exception ignored) {

                            }
                            // Comparing b to a reverses the order; swap the operands for an A to Z
                            // order.
                            int q = titleB.toLowerCase().compareTo(titleA.toLowerCase());
                            return q;
                        }
                    });
                    break;
                }
                case "service": {
                    // Compares service names in lower case, a before b, so this is the only key
                    // sorted in ascending order.
                    Collections.sort(sorted, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            String serviceA = new String();
                            String serviceB = new String();
                            try {
                                serviceA = (String) a.get("service");
                                serviceB = (String) b.get("service");

                            } catch (Exception ignored) {

                            }
                            return serviceA.toLowerCase().compareTo(serviceB.toLowerCase());
                        }
                    });
                    break;
                }
                // Any other key leaves the arrival order unchanged.
                default: {

                }
            }

            // results is reassigned only after sorting succeeds, so the click handlers' positions
            // match the strings returned below.
            results = new JSONArray();
            ArrayList sortedStrings = new ArrayList();
            for (int i = 0; i < sorted.size(); i++) {
                sortedStrings.add(sorted.get(i).toString());
                results.put(sorted.get(i));
            }
            return (String[]) sortedStrings.toArray(new String[sortedStrings.size()]);

        } catch (Exception ex) {
            // On failure results keeps its previous order. The strings returned here come from
            // that same array, so the rows and the positions still line up.
            Log.e("exx", ex.getMessage() + " / ");
            ArrayList unsorted = new ArrayList();
            for (int b = 0; b < items.length(); ++b) {
                try {
                    unsorted.add(items.getJSONObject(b).toString());
                } catch (JSONException ignored) { }
            }
            return (String[]) unsorted.toArray(new String[unsorted.size()]);
        }
        }
    }

    /**
     * Checks the sort menu entry that matches the saved sortKey, so the menu shows the current
     * order.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.torrents_api, menu);
        switch (sortKey) {
            case "name": {
                menu.findItem(R.id.tor_sorting_abc).setChecked(true);
                break;
            }
            case "date": {
                menu.findItem(R.id.tor_sorting_date).setChecked(true);
                break;
            }
            case "size": {
                menu.findItem(R.id.tor_sorting_size).setChecked(true);
                break;
            }
            case "service": {
                menu.findItem(R.id.tor_sorting_service).setChecked(true);
                break;
            }
            case "leechs": {
                menu.findItem(R.id.tor_sorting_leech).setChecked(true);
                break;
            }
            case "seeds": {
                menu.findItem(R.id.tor_sorting_seed).setChecked(true);
                break;
            }
            default: {

            }
        }
        return true;
    }
    /**
     * Closes the activity when the action bar's up arrow is used.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return super.onSupportNavigateUp();
    }
    /**
     * On the first callback (state 0), a request code of 127, 128 or 129 hands control to
     * AdManager, and the state becomes 1. The next callback only resets the state to 0, so results
     * alternate between handled and ignored.
     */
    @Override  public void onActivityResult(int requestCode,int resultCode,Intent data){super.onActivityResult(requestCode,resultCode,data);if(activityResultState==0){if(requestCode==128|requestCode==127|requestCode==129){ AdManager.showInterstitialOrFinish(this, false); } activityResultState = 1; }else{activityResultState=0;}}

    /**
     * Handles home, the filter dialog and settings first. Any remaining recognised id selects a
     * sort key, which is saved and applied at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Marks every selected item as checked, including non-sort items; for the sort entries
        // this moves the check to the new choice.
        item.setChecked(true);
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        if (id == R.id.torrent_api_filters) {
            showFilterDialog();
            return true;
        }
        // Opens the settings screen and closes this one, so the new settings take effect when a
        // search screen is next created.
        if (id == R.id.torrent_api_settings) {
            startActivity(new Intent(this, Settings.class));
            this.finish();
            return true;
        }
        switch (id) {
            case R.id.tor_sorting_abc: {
                sortKey = "name";
                break;
            }
            case R.id.tor_sorting_date: {
                sortKey = "date";
                break;
            }
            case R.id.tor_sorting_leech: {
                sortKey = "leechs";
                break;
            }
            case R.id.tor_sorting_seed: {
                sortKey = "seeds";
                break;
            }
            case R.id.tor_sorting_size: {
                sortKey = "size";
                break;
            }
            case R.id.tor_sorting_service: {
                sortKey = "service";
                break;
            }
            // Unknown items return early, so nothing is saved and the list is not refreshed.
            default: {
                return true;
            }
        }
        // The saved key becomes the default sort the next time the screen opens, and
        // updateResultList re-sorts the current list right away.
        TorrentSortingPrefs.setTorrentSorting(this, sortKey);
        updateResultList();
        return true;
    }


    /**
     * Static helpers that turn a clicked download URL into a magnet intent or a downloaded torrent
     * file. Several public entry points just forward to one of the worker methods below.
     */
    public static class LinkOpener {
        public static void openLabtorLink(String url, Activity activity) {
            openKinopadLink(url, activity);
        }
        public static void openSearchtorLink(String url, Activity activity) {
            resolveRedirect(url, activity);
        }
        public static void openVidakLink(String url, Activity activity) {
            scrapeMagnetLink(url, activity);
        }
        /**
         * Fetches the page with the fixed cookies. It takes the first "magnet:?xt=" link, up to
         * the next double quote, and opens it on the UI thread. A page without such a link, or a
         * failed request, only produces a log entry.
         */
        public static void openKinopadLink(String url, final Activity activity) {
            String cookies = "dle_user_id=YOUR_USER_ID; dle_password=YOUR_PASSWORD_HASH; dle_newpm=0;";
            Request request = new Request.Builder().url(url).header("Cookie", cookies).header("User-Agent", BaseClientManager.getUserAgent()).build();
            NetworkClients.InterceptedClient.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("KINOPAD_ERR", e.getMessage());
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    try {
                        int idxStart, idxStop;
                        String word    = "magnet:?xt=";
                        String data = response.body().string();
                        if (data.contains(word)) {
                            // The link runs up to the next double quote, which closes the href
                            // attribute around it.
                            idxStart = data.indexOf(word);
                            data = data.substring(idxStart);
                            idxStop = data.indexOf("\"");
                            data = data.substring(0, idxStop);
                            final String link = data;
                            // The callback runs on an OkHttp thread, so the intent is started
                            // through the activity's UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TorrentIntents.openMagnet(activity, link);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        Log.e("KINOPAD_EX", ex.getMessage());
                    }

                }
            });
        }
        public static void openTorlookLink(String url, Activity activity) {
            openTorlookPage(url, activity);
        }
        public static void openFastTorrentLink(String url, Activity activity) {
            downloadTorrentFile(url, activity);
        }
        public static void openTolokaLink(String url, Activity activity) {
            downloadTolokaFile(url, activity);
        }


        /**
         * Redirects are disabled, so the first response's Location header is read directly and
         * passed on as a magnet link. If there is no Location header, null is passed to
         * openMagnet.
         */
        public static void resolveRedirect(String url, final Activity activity) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // If redirects were followed, OkHttp would try to load the target itself instead of
            // returning the header.
            builder.followRedirects(false);
            OkHttpClient client = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {

                }

                @Override
                public void onResponse(okhttp3.Call call, final Response response) {
                        try {
                            // The header is read on the callback thread; only the intent is
                            // started on the UI thread.
                            String location = response.header("Location");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TorrentIntents.openMagnet(activity, location);
                                }
                            });
                        }
                        catch (Exception ex) {
                            Log.e("EXXX", ex.getMessage() + " / ");
                        }
                }
            });
        }
        /**
         * Works like openKinopadLink, with a browser user agent and no cookies; the marker here
         * also requires the "u" after "xt=".
         */
        public static void scrapeMagnetLink(String url, final Activity activity) {
            OkHttpClient client = NetworkClients.createSimpleClient();
            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("pb, faile", "f: " + e.getMessage());
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    try {
                        // Only the first occurrence on the page is used.
                        String word = "magnet:?xt=u";
                        String result = response.body().string();
                        if (result.contains(word)) {
                            int idxStart = result.indexOf(word);
                            result = result.substring(idxStart);
                            int idxStop = result.indexOf("\"");
                            result = result.substring(0, idxStop);
                            final String link = result;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TorrentIntents.openMagnet(activity, link);
                                }
                            });
                        }
                    }
                    catch (Exception ex) {
                        Log.e("ex", ex.getMessage() + "/");
                    }
                }
            });
        }
        /**
         * Shows a progress dialog, then requests the page as an XMLHttpRequest with
         * "?fancybox=true" appended. From the reply, a regex takes the href written into the
         * #seconds_timer element, and that link is opened. Both outcomes hide the dialog on the UI
         * thread, and errors are shown as a toast.
         */
        public static void openTorlookPage(String url, final Activity activity) {
            // Every path below hides this dialog again, on failure as well as on response.
            DialogHelper.toggleDialog(activity, true);
            OkHttpClient client = NetworkClients.createProxyClient();
            Request request = new Request.Builder()
                    .url(url + "?fancybox=true")
                    .header("x-requested-with", "XMLHttpRequest")
                    .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.toggleDialog(activity, false);
                            Toast.makeText(App.getPellatoContext(), "Не удалось загрузить страницу torlook: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, final Response response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.toggleDialog(activity, false);
                            try {
                                String data = response.body().string();
                                // The single capture group is the href text between the single
                                // quotes, up to the first double quote.
                                String pattern = "\\$\\(\"#seconds_timer\"\\).html\\(\"<a href='([^\"]+)'>";
                                String link = RegexUtils.match(data, pattern);
                                TorrentIntents.openMagnet(activity, link);
                            }
                            catch (Exception ex) {
                                Toast.makeText(App.getPellatoContext(), "Не удалось загрузить страницу torlook: " + ex.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                }
            });

        }
        /**
         * Downloads the file with a blocking execute() on the calling thread and writes it to
         * TorrentPaths.torrentFile, replacing any earlier file. It then opens that file. Any
         * failure, including a non-2xx status, ends in the download-error toast.
         */
        public static void downloadTorrentFile(final String url, final Activity activity) {
            try {
                File destination = TorrentPaths.torrentFile;
                OkHttpClient client = NetworkClients.createProxyClient();
                Request request = new Request.Builder()
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                        .url(url)
                        .build();
                Response response = client.newCall(request).execute();
                // An unsuccessful status closes the response to release the connection, then
                // throws so the catch shows the toast.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IllegalStateException("HTTP " + response.code());
                }
                // The body is streamed into the sink, then flushed and closed before the file is
                // opened, so the torrent app receives a complete file.
                okio.BufferedSink sink = Okio.buffer(Okio.sink(destination));
                sink.writeAll(response.body().source());
                sink.flush();
                sink.close();
                TorrentIntents.openTorrentFile(activity, destination);
            }
            catch (Exception ex) {
                Toast.makeText(activity, activity.getString(R.string.torrent_download_error), Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Same download flow as downloadTorrentFile, but it writes to TorrentPaths.tolokaFile and
         * sends the stored toloka_sid cookie. The error toast includes the exception message.
         */
        public static void downloadTolokaFile(final String url, final Activity activity) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        File destination = TorrentPaths.tolokaFile;
                        OkHttpClient client = NetworkClients.InterceptedClient.getInstance();
                        Request request = new Request.Builder()
                                .url(url)
                                .header("Cookie", String.format("toloka_sid=%s;", HurtomSidPrefs.getHurtomSid(App.getPellatoContext())))
                                .build();
                        // The call is executed synchronously inside the Runnable, so it runs on
                        // whichever thread the Runnable runs on.
                        Response response = client.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IllegalStateException("HTTP " + response.code());
                        }
                        okio.BufferedSink sink = Okio.buffer(Okio.sink(destination));
                        sink.writeAll(response.body().source());
                        sink.flush();
                        sink.close();
                        TorrentIntents.openTorrentFile(activity, destination);
                    }
                    catch (Exception ex) {
                        Toast.makeText(activity, "Не удалось загрузить торрент файл: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
            // otherwise; either way, the download runs on the UI thread.
            activity.runOnUiThread(run);
        }

    }

}
