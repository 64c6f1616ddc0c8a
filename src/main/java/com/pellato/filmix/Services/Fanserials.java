/*
 * Lists one show's seasons and then its episodes, and turns a tapped episode into a playable
 * stream for the video player. onCreate reads the intent extras, restores any saved season and
 * voice, and passes the "u" extra to ParseSeasons, which fills the season list. A season tap calls
 * SelectSeason, whose EpisodeCallback loads page after page of episode markup until no next-page
 * marker is left. An episode tap runs LoadEpisode (voice choice), then PlayerDetect (stream config
 * and subtitles), then LinkDetect and parser (quality choice), and finally VideoLauncher. State
 * passes between these callbacks through static fields, and every network callback switches to the
 * UI thread before it touches views or dialogs.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.adapters.SeasonsAdapter;

import app.ads5.AdManager;

import com.afollestad.materialdialogs.MaterialDialog;

import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import app.pellato.json.RegexUtils;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

/**
 * One ListView serves both levels. curr_view_flag tells whether it currently shows seasons (true)
 * or episodes (false), and the click listener, back handling and ad logic all branch on it.
 */
public class Fanserials extends AppCompatActivity {
    /**
     * The same list view is reused for seasons and episodes; only its adapter is swapped.
     */
    public ListView serials_list_view;
    /**
     * Season labels, kept so that going back can restore the season list without fetching it
     * again.
     */
    public ArrayList<String> serials;

    /**
     * Show title from the "t" extra, used as the base of each episode title.
     */
    public static String utitle;
    /**
     * History key of the form "fan_" plus the show id, used to mark watched episodes.
     */
    public static String serial;
    /**
     * Number of the next episode page to request; it is reset to 1 once the last page arrives.
     */
    public static Integer page = 1;
    /**
     * JSON row strings for the episode rows, in page order, accumulated across all pages of a
     * season.
     */
    public static ArrayList<String> anime = new ArrayList<>();
    /**
     * Episode URLs in displayed order, so a list position indexes straight into this list.
     */
    public static ArrayList<String> episodes = new ArrayList<>();
    /**
     * Episode URLs in page order, parallel to anime, before reversal.
     */
    public static ArrayList<String> links = new ArrayList<>();
    /**
     * True while the current season has more pages; SelectSeason keeps the lists it has already
     * collected when this is set.
     */
    public static boolean nextpage = false;
    public static boolean curr_view_flag = true;
    /**
     * Counter that cycles 0, 1, 2 in onActivityResult to space out interstitial ads.
     */
    public int stop_flag;
    public MaterialDialog mProgressDialog;
    /**
     * Zero-based season index, either restored from saved data or set by a season tap; it is also
     * written back on save.
     */
    public static Integer seas = null;
    /**
     * One-based episode number as text, reported when playback starts.
     */
    public static String epiz = null;

    /**
     * One-based season number as text, reported when playback starts.
     */
    public static String LastSerial;
    /**
     * Name of the chosen or saved voice, matched against the names offered by LoadEpisode.
     */
    public static String LastBalans = null;
    public static String fxid;
    public static String title;
    /**
     * Key of the form serial + "s0e" + episode code, under which the player result is stored.
     */
    public static String episode_key;

    /**
     * Voice name reported with the watched event.
     */
    public static String subj_name;

    /**
     * Subtitle URIs and display names, parallel arrays filled by PlayerDetect and handed to the
     * player.
     */
    public static Uri[] sub_uris;
    public static String[] sub_names;

    /**
     * Key for saved season and voice data; it holds the same value as serial, and it differs from
     * LastBalans only by letter case.
     */
    public static String Lastbalans = null;

    /**
     * Base URL put in front of relative season and episode links; onCreate overwrites it.
     */
    public static String AO_URL = "http://fanserials.tel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate so that it takes effect for the
        // inflated views; any other theme value keeps the default.
        if (AppThemePrefs.getTheme(this).contains("White")) this.setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            this.setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            this.setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanserials);
        // These statics outlive the activity instance, so each launch clears what an earlier show
        // left behind.
        seas = null;
        LastBalans = null;
        if (getIntent().hasExtra("fxid")) fxid = getIntent().getExtras().getString("fxid");
        else fxid = null;
        LastSerial = null;
        epiz = null;
        subj_name = null;
        stop_flag = 0;
        // From here on, this base is what every season and episode link is resolved against.
        AO_URL = "http://fanserial.net";
        setTitle(R.string.video_from_fanserials);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Paging state is reset so that the first season tap starts with empty lists.
        anime = new ArrayList<>();
        page = 1;
        nextpage = false;
        curr_view_flag = true;
        // One indeterminate progress dialog is shared by every request and is toggled through
        // showProgressDialog.
        mProgressDialog = new MaterialDialog.Builder(this).progress(true, 0).progressIndeterminateStyle(true).build();

        serials_list_view = (ListView) findViewById(R.id.fanserials_list_view);
        serials_list_view.setOnItemClickListener((parent, view, position, id) -> {

            // In season mode, the tap records the season both zero-based (seas, current_seas) and
            // one-based (LastSerial) before the episodes are fetched.
            if (curr_view_flag) {
                seas = position;
                LastSerial = Integer.toString(position + 1);

                current_seas = position;
                // Season hrefs are relative, so the base URL is put in front; hrefs shares its
                // index with the visible season rows.
                String url = Fanserials.AO_URL + hrefs.get(position);
                SelectSeason(url);
            } else {

                // In episode mode, episodes is already in displayed order, so the position picks
                // the tapped episode's URL directly.
                String currepisapi = episodes.get(position);

                int i = position + 1;
                epiz = Integer.toString(i);

                // LoadEpisode only enqueues a request, so episode_key and title below are set
                // before its voice choice and playback run.
                LoadEpisode(currepisapi);
                // For example, serial "fan_42" and an episode path "/123-name/" give code "123"
                // and the key "fan_42s0e123"; history always uses season "0".
                episode_key = serial + "s0e" + episodeCode(currepisapi);
                if (!PlaybackPositions.SeasonHistory.hasSeason(serial, "0", episodeCode(currepisapi)))
                    PlaybackPositions.SeasonHistory.saveSeason(serial, "0", episodeCode(currepisapi));

                // For example, utitle "Show" with current_seas 1 and i 3 gives "Show (2x3)".
                title = String.format("%s (%dx%d)", utitle, current_seas + 1, i);

                // The tapped row gets the played icon at once, without a reload; the drawable
                // depends on whether the theme is the white one.
                ImageView imageView = (ImageView) view.findViewById(R.id.seasons_pointer_icon);

                imageView.setImageResource(
                        AppThemePrefs.getTheme(getApplicationContext()).contains("White")
                                ? R.drawable.episode_played
                                : R.drawable.episode_played_white);
            }
        });
        // Missing extras or any other failure here ends the activity after a toast.
        try {

            String url = getIntent().getExtras().getString("u");

            String serial = getIntent().getExtras().getString("id");

            // The same "fan_" key is used for watched history (serial) and for saved season and
            // voice data (Lastbalans).
            Fanserials.serial = "fan_" + serial;
            Lastbalans = ("fan_" + serial);

            // Saved data holds the season index under "s" and the voice name under "t"; both are
            // restored before ParseSeasons so it can replay the season tap.
            if (ShowsSavedStore.hasShowSaved(Lastbalans)) {
                seas = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(Lastbalans).get("s"));
                LastBalans = ShowsSavedStore.getShowTranslationSeason(Lastbalans).get("t");
            }
            // ParseSeasons scans this string as season-page markup and builds the season list from
            // it.
            ParseSeasons(url);

            utitle = getIntent().getExtras().getString("t");

            getSupportActionBar().setSubtitle(utitle);

            title = utitle;
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.wrong_request_page), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Removes the saved season and voice for this show, so the next season and voice are
        // chosen by hand.
        if (item.getItemId() == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(Lastbalans);
            LastBalans = null;
            seas = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.clear_checks) {
            // Removes this show's watched marks only after the user confirms; rows already on
            // screen keep their eye until the list is built again.
            new MaterialDialog.Builder(this).title(R.string.clear_checks).content(getString(R.string.checks_remove_text)).positiveText(R.string.yes).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                    PlaybackPositions.SeasonHistory.removeSeasons(serial);
                    Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                }
            }).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A banner ad is requested every time the activity starts.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // In episode mode, the up arrow goes back to the stored season list and does not leave the
        // activity.
        if (curr_view_flag) super.onBackPressed();
        else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter adapter = new SeasonsAdapter(Fanserials.this, serials);
            serials_list_view.setAdapter(adapter);
            curr_view_flag = true;
        }
        return true;
    }

    /**
     * Relative season links, sharing their index with serials.
     */
    public ArrayList<String> hrefs;
    /**
     * Zero-based index of the season whose episodes are shown, used in episode titles.
     */
    public int current_seas;

    /**
     * On the first call for a season (nextpage false), the three lists start empty;
     * EpisodeCallback calls again with nextpage true for further pages, so those pages are
     * appended. The response is read as JSON with "episodes" and "pagination" fields.
     */
    public final void SelectSeason(String urls) {
        if (!nextpage) {
            anime = new ArrayList<>();
            episodes = new ArrayList<>();
            links = new ArrayList<>();
        }

        showProgressDialog(true);
        NetworkClients.getClient().newCall(
                new Request.Builder()
                        .url(urls)
                        .header("X-Requested-With", "XMLHttpRequest")
                        .build()
        ).enqueue(new EpisodeCallback(urls));

    }

    public final void ParseSeasons(String html) {
        // When a season navigation block exists, each link in it becomes one season; otherwise the
        // show is treated as having a single season.
        if (html.contains("<div class=\"serial-page-nav\">")) {
            try {
                String nav = html.substring(html.indexOf("<div class=\"serial-page-nav\">"));
                // The scan stops at the first closing div after the nav start, so only season
                // links are read.
                String rest = nav.substring(0, nav.indexOf("</div>"));
                serials = new ArrayList<>();
                hrefs = new ArrayList<>();
                // Every season entry looks like <a href="...">...<span>N</span>
                while (rest.contains("<a href=")) {
                    // The offset 9 skips the opening of the href attribute, including its quote.
                    // For example, <a href="/s2/"><span>2</span> yields the href "/s2/" and the
                    // label "2" plus the season suffix.
                    String afterHref = rest.substring(rest.indexOf("<a href=") + 9);
                    int quote = afterHref.indexOf("\"");
                    String tail = afterHref.substring(quote);
                    String href = afterHref.substring(0, quote);
                    hrefs.add(href);
                    String afterSpan = tail.substring(tail.indexOf("<span>") + 6);
                    int spanEnd = afterSpan.indexOf("</span>");
                    // The rest of the text restarts at the closing span, so each pass consumes one
                    // link and the loop ends when no link is left.
                    rest = afterSpan.substring(spanEnd);
                    String season = String.format("%s - Сезон", afterSpan.substring(0, spanEnd));
                    serials.add(season);
                }
                setTitle(getString(R.string.mw_choos_season));
                SeasonsAdapter adapter = new SeasonsAdapter(this, serials);
                serials_list_view.setAdapter(adapter);
                // With saving enabled and a season restored, a tap on that season is replayed so
                // that its episodes open straight away.
                if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & seas != null) {
                    serials_list_view.performItemClick(
                            serials_list_view.findViewWithTag(serials_list_view.getAdapter().getItem(seas)),
                            seas, serials_list_view.getAdapter().getItemId(seas));
                }
            } catch (Exception e) {
                // Any parse failure shows the generic error toast and leaves the season list as it
                // was before.
                showFileLocked();
            }
        } else {
            serials = new ArrayList<>();
            hrefs = new ArrayList<>();
            // The only season's link is taken from the first h2 anchor on the page.
            hrefs.add(RegexUtils.firstGroup(html, "<h2> <a href=\"(.*?)\" "));
            serials.add("1 - Сезон");
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter adapter = new SeasonsAdapter(this, serials);
            serials_list_view.setAdapter(adapter);
            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & seas != null) {
                serials_list_view.performItemClick(
                        serials_list_view.findViewWithTag(serials_list_view.getAdapter().getItem(seas)),
                        seas, serials_list_view.getAdapter().getItemId(seas));
            }
        }
    }

    /**
     * An empty stream URL skips the request and shows the error toast right away.
     */
    public final void LinkDetect(String url) {
        if (url.length() > 0) {
            showProgressDialog(true);
            NetworkClients.getClient().newCall(new Request.Builder()
                    .url(url)
                    .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call c, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgressDialog(false);
                                    showFileLocked();
                                }
                            });
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {
                            // The playlist body is handed to parser, which does its work on the UI
                            // thread.
                            parser(url, response);
                        }
                    });
        } else {
            showFileLocked();
        }
    }

    /**
     * Finds the quality subfolders named in the playlist text and builds one variant URL for each
     * by replacing "index.m3u8". For example, ".../index.m3u8" with "/720/" in the body yields
     * ".../720/index.m3u8". Variants are added from lowest to highest, so the first is the lowest
     * quality and the last the highest.
     */
    private void parser(final String url, final Response response) throws IOException {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false);
                try {
                    ArrayList<String> links = new ArrayList<>();
                    ArrayList<String> qualities = new ArrayList<>();

                    String rawData = response.body().string();

                    if (rawData.contains("/240/")) {
                        links.add(url.replace("index.m3u8", "240/index.m3u8"));
                        qualities.add(getString(R.string._240));
                    }
                    if (rawData.contains("/360/")) {
                        links.add(url.replace("index.m3u8", "360/index.m3u8"));
                        qualities.add(getString(R.string._360p));
                    }
                    if (rawData.contains("/480/")) {
                        links.add(url.replace("index.m3u8", "480/index.m3u8"));
                        qualities.add(getString(R.string._480p));
                    }
                    if (rawData.contains("/720/")) {
                        links.add(url.replace("index.m3u8", "720/index.m3u8"));
                        qualities.add(getString(R.string._720p));
                    }
                    if (rawData.contains("/1080/")) {
                        links.add(url.replace("index.m3u8", "1080/index.m3u8"));
                        qualities.add(getString(R.string._1080p));
                    }

                    // With several qualities the user preference decides; any value other than
                    // "0", "1" or "2" matches no case, and nothing is launched.
                    if (links.size() > 1) {
                        // Quality preference: "0" asks, "1" takes the first, "2" takes the last
                        String pref = QualityPrefs.getQuality(Fanserials.this);
                        switch (pref) {
                            case "0":
                                new MaterialDialog.Builder(Fanserials.this)
                                        .title(R.string.mw_choose_quality)
                                        .items(qualities)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                String choosenLink = links.get(which);
                                                // The watched event is reported before the player is
                                                // started, with the season, episode and voice values
                                                // set by earlier steps.
                                                PlayerLauncher.reportWatched(Fanserials.this, fxid, LastSerial, epiz, subj_name);
                                                VideoLauncher.launch(Fanserials.this, choosenLink, title, null,
                                                        episode_key, null, sub_uris, sub_names);
                                            }
                                        })
                                        .show();
                                break;

                            case "1":
                                String choosenLink = links.get(0);
                                PlayerLauncher.reportWatched(Fanserials.this, fxid, LastSerial, epiz, subj_name);
                                VideoLauncher.launch(Fanserials.this, choosenLink, title, null,
                                        episode_key, null, sub_uris, sub_names);
                                break;

                            case "2":
                                choosenLink = links.get(links.size() - 1);
                                PlayerLauncher.reportWatched(Fanserials.this, fxid, LastSerial, epiz, subj_name);
                                VideoLauncher.launch(Fanserials.this, choosenLink, title, null, episode_key, null, sub_uris, sub_names);
                                break;
                        }
                    } else {
                        // With exactly one variant it is played directly; with none, get(0) throws
                        // and the catch shows the error toast.
                        String choosenLink = links.get(0);
                        PlayerLauncher.reportWatched(Fanserials.this, fxid, LastSerial, epiz, subj_name);
                        VideoLauncher.launch(Fanserials.this, choosenLink, title, null,
                                episode_key, null, sub_uris, sub_names);
                    }

                } catch (Exception e) {
                    showFileLocked();
                }
            }
        });
    }

    /**
     * Loads the player page with a Referer header, then reads the stream config and up to three
     * subtitle tracks from its attributes.
     */
    public final void PlayerDetect(String url) {
        showProgressDialog(true);
        NetworkClients.getClient().newCall(new Request.Builder()
                .url(url)
                .header("Referer", "http://fanserial.net/")
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(false);
                                try {
                                    String body = response.body().string();
                                    ArrayList<Uri> uris = new ArrayList<>();
                                    ArrayList<String> names = new ArrayList<>();
                                    // Each attribute is read on its own; a failed one is skipped
                                    try {
                                        // The offset 13 is the length of the data-config=' prefix;
                                        // the JSON between it and the next single quote must hold
                                        // an "hls" stream URL.
                                        String config = body.substring(body.indexOf("data-config='") + 13);
                                        String json = config.substring(0, config.indexOf("'")).trim();
                                        String hls = new JSONObject(json.trim()).getString("hls");
                                        // LinkDetect only enqueues a request, and its parser runs
                                        // in a later UI-thread task, so the subtitle arrays filled
                                        // below are in place before playback starts.
                                        LinkDetect(hls);
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // The offset 24 is the length of the attribute prefix. The
                                        // contains test is needed because a missing attribute
                                        // makes indexOf return -1, and the substring would still
                                        // start at position 23.
                                        String sub = body.substring(body.indexOf("data-original_subtitle=\"") + 24);
                                        String link = sub.substring(0, sub.indexOf("\"")).trim();
                                        if (link.length() != 0 && body.contains("data-original_subtitle=\"")) {
                                            uris.add(Uri.parse(link));
                                            names.add("Original");
                                        }
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // The offset 18 is the length of this attribute prefix;
                                        // the same contains guard applies.
                                        String sub = body.substring(body.indexOf("data-ru_subtitle=\"") + 18);
                                        String link = sub.substring(0, sub.indexOf("\"")).trim();
                                        if (link.length() != 0 && body.contains("data-ru_subtitle=\"")) {
                                            uris.add(Uri.parse(link));
                                            names.add("Русский");
                                        }
                                    } catch (Exception e) {
                                    }
                                    try {
                                        String sub = body.substring(body.indexOf("data-en_subtitle=\"") + 18);
                                        String link = sub.substring(0, sub.indexOf("\"")).trim();
                                        if (link.length() != 0 && body.contains("data-en_subtitle=\"")) {
                                            uris.add(Uri.parse(link));
                                            names.add("English");
                                        }
                                    } catch (Exception e) {
                                    }
                                    // The arrays are rebuilt on every call, in the order Original,
                                    // Русский, English for the tracks that are present; a page
                                    // with no subtitles leaves both arrays empty.
                                    sub_names = new String[names.size()];
                                    sub_names = names.toArray(sub_names);
                                    sub_uris = new Uri[uris.size()];
                                    sub_uris = uris.toArray(sub_uris);
                                } catch (Exception e) {
                                    showFileLocked();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the episode page through the alternate client and reads the playerData JSON array;
     * only entries whose "player" URL contains "/play" are offered as voices.
     */
    public final void LoadEpisode(String url) {
        showProgressDialog(true);
        NetworkClients.getAltClient().newCall(new Request.Builder()
                .url(url)
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(false);
                                showFileLocked();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(false);
                                try {
                                    String body = response.body().string();
                                    if (body.contains("playerData = '")) {
                                        // The offset 14 is the length of the playerData = '
                                        // prefix; the JSON runs up to the closing quote and
                                        // semicolon. A page without playerData only closes the
                                        // dialog.
                                        String data = body.substring(body.indexOf("playerData = '") + 14);
                                        String json = data.substring(0, data.indexOf("';")).trim();
                                        JSONArray array = new JSONArray(json);
                                        ArrayList<String> voices = new ArrayList<>();
                                        ArrayList<String> players = new ArrayList<>();
                                        for (int i = 0; i < array.length(); i++) {
                                            if (array.getJSONObject(i).getString("player").contains("/play")) {
                                                players.add(array.getJSONObject(i).getString("player"));
                                                voices.add(array.getJSONObject(i).getString("name")
                                                        .replace("Оригинал", "Original / Оригинал"));
                                            }
                                        }
                                        // Every branch that finds a player calls PlayerDetect and
                                        // then saves the voice together with the current season
                                        // index.
                                        if (players.size() == 0) {
                                            showFileLocked();
                                        } else if (players.size() > 1) {
                                            // A saved voice is reused only when saving is enabled and it is still offered
                                            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Fanserials.this) & LastBalans != null
                                                    && voices.contains(LastBalans)) {
                                                String player = players.get(voices.indexOf(LastBalans));
                                                subj_name = LastBalans;
                                                LastBalans = subj_name;
                                                PlayerDetect(player);
                                                // The save stores seas as text, so a season must
                                                // have been tapped or restored before an episode is
                                                // played.
                                                ShowsSavedStore.saveShowData(Lastbalans, LastBalans, Integer.toString(seas));
                                            } else {
                                                new MaterialDialog.Builder(Fanserials.this)
                                                        .title(R.string.mw_choose_voice)
                                                        .items(voices)
                                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                                            @Override
                                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                                String player = players.get(which);
                                                                subj_name = text.toString();
                                                                LastBalans = subj_name;
                                                                PlayerDetect(player);
                                                                ShowsSavedStore.saveShowData(Lastbalans, LastBalans,
                                                                        Integer.toString(seas.intValue()));
                                                            }
                                                        })
                                                        .show();
                                            }
                                        } else {
                                            // A single voice is used without asking and becomes
                                            // the saved voice.
                                            String player = players.get(0);
                                            subj_name = voices.get(0);
                                            LastBalans = subj_name;
                                            PlayerDetect(player);
                                            ShowsSavedStore.saveShowData(Lastbalans, LastBalans, Integer.toString(seas));
                                        }
                                    }
                                } catch (Exception e) {
                                    showFileLocked();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Generic error toast, used for every failed request or parse in this activity.
     */
    public final void showFileLocked() {
        Toast.makeText(this, R.string.file_locked, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the first path segment up to its first hyphen: "/123-name/" gives "123". A path
     * without a hyphen, or any exception, gives "".
     */
    public final String episodeCode(String url) {
        try {
            String cut_url = Uri.parse(url).getPath().substring(1);
            return cut_url.substring(0, cut_url.indexOf("-"));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Remembers the URL it was made for, so the next page URL can be derived from it.
     */
    public class EpisodeCallback implements Callback {
        private final String url;

        EpisodeCallback(String url) {
            this.url = url;
        }

        @Override
        public void onFailure(Call c, IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(false);
                    showFileLocked();
                }
            });
        }

        @Override
        public void onResponse(final Call call, final Response response) throws IOException {

            Fanserials.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(false);
                    try {

                        String srsr = response.body().string();
                        JSONObject json = new JSONObject(srsr);

                        String episode_data = json.getString("episodes");

                        String insp = json.getString("pagination");

                        // A right-chevron icon in the pagination markup means another page exists.
                        if (insp.contains("<span class=\"icon-chevron-thin-right\">")) {
                            nextpage = true;
                        } else nextpage = false;
                        LongLog.logLong("ITEMS", episode_data);

                        // Splitting on the item div leaves the text before the first item at index
                        // 0, so the loop starts at 1.
                        String[] episode_list = episode_data.split("<div class=\"item-serial\">");

                        for (int igh = 1; igh < episode_list.length; igh++) {
                            JSONObject mainObject = new JSONObject();
                            String n = episode_list[igh];

                            String regex = "<div class=\"field-description\">.*?<a href=\"(.*?)\">";
                            String href = Fanserials.AO_URL + RegexUtils.firstGroup(n, regex);
                            Fanserials.links.add(href);

                            regex = "<div class=\"field-description\">.*?<a href=\".*?\">(.*?)<";
                            String title = RegexUtils.firstGroup(n, regex);
                            String anime_title;
                            // When the title contains the season word, the number between the
                            // season and episode words is used; otherwise the text before the
                            // episode word is used.
                            if (title.toLowerCase().contains("сезон")) {
                                anime_title = RegexUtils.firstGroup(title, "сезон (.*?) серия") + " - Серия";
                            } else {
                                anime_title = RegexUtils.firstGroup(title, "(.*?) серия") + " - Серия";
                            }

                            // Both patterns are the same; they capture whatever follows the
                            // episode word, which becomes the row subtitle.
                            String curr = title.toLowerCase().contains("сезон") ? ".*? серия (.*)" : ".*? серия (.*)";
                            String inffs = RegexUtils.firstGroup(title, curr);

                            // Already watched episodes are marked with an eye
                            String code = episodeCode(href);
                            // Episodes already in the watched history get the eye prefix; the
                            // lookup uses the same code as episode_key.
                            if (PlaybackPositions.SeasonHistory.hasSeason(Fanserials.serial, Integer.toString(0), code)) {
                                anime_title = getResources().getString(R.string.eye) + " " + anime_title;
                            }

                            mainObject.put("title", anime_title);
                            mainObject.put("subtitle", inffs);
                            mainObject.put("folder", false);

                            Fanserials.anime.add(mainObject.toString());
                        }

                        // episodes is rebuilt from all rows collected so far, so it always matches
                        // the adapter built below.
                        episodes = new ArrayList<>();

                        ArrayList<String> reversed_data = new ArrayList<>();

                        // The rows are reversed for display. For example, anime [a, b, c] with
                        // links [la, lb, lc] shows rows c, b, a and gives episodes [lc, lb, la].
                        int i = Fanserials.anime.size();
                        while (i > 0) {
                            reversed_data.add(Fanserials.anime.get(i - 1));
                            Fanserials.episodes.add(Fanserials.links.get(i - 1));
                            i--;
                        }

                        setTitle(getString(R.string.mw_choose_episode));
                        // The adapter is replaced after every page, so the list grows as more
                        // pages arrive.
                        curr_view_flag = false;
                        SeasonsAdapter adapter = new SeasonsAdapter(Fanserials.this, reversed_data);
                        serials_list_view.setAdapter(adapter);
                        if (nextpage) {
                            page += 1;
                            // Appends "page/N/" to the season URL, for example ".../season/"
                            // becomes ".../season/page/2/"; nextpage stays true so the next call
                            // keeps earlier items.
                            SelectSeason(String.format("%spage/%d/", url.replaceFirst("page/\\d+/$", ""), page));
                        } else {
                            // On the last page, the paging state returns to its start so that the
                            // next season tap begins with fresh lists.
                            page = 1;
                            nextpage = false;
                        }

                    } catch (Exception e) {
                        // The exception message is logged and the generic error toast is shown.
                        Log.e("ex", e.getMessage());
                        showFileLocked();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back works like the up arrow: in episode mode it returns to the season list, and
        // otherwise it leaves the activity.
        if (curr_view_flag) super.onBackPressed();
        else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter adapter = new SeasonsAdapter(Fanserials.this, serials);
            serials_list_view.setAdapter(adapter);
            curr_view_flag = true;
        }
    }

    /**
     * Shows or hides the shared dialog only when its state would change; any exception is
     * swallowed.
     */
    public final void showProgressDialog(boolean show) {
        try {
            if (show) {
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            } else {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player result is stored under the episode_key of the episode that was last started.
        VideoLauncher.handleResult(requestCode, resultCode, data, episode_key);
        // While episodes are listed, the ad is shown on every third return
        if (!curr_view_flag) {
            // Traced from 0: the first return shows an ad and sets 1, the second sets 2, the third
            // resets to 0 without an ad, and the fourth shows an ad again.
            if (stop_flag == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                stop_flag ++;
            } else if(stop_flag == 2) {
                stop_flag =  0;
                return;
            } else
                stop_flag ++;
        } else {
            // In season mode, every return asks for an interstitial with the finishing flag set.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }
}
