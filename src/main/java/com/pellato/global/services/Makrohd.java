/*
 * An Android activity that takes the user from a source page URL to a playing video through a
 * chain of requests. loadVoices fetches a JSON list of translations, loadPlayer fetches the chosen
 * iframe page, and PlayerResponseTask parses that page and calls loadSeasons for serials or
 * loadPlaylist otherwise. SeasonLoadCallback then either passes a stream URL to loadQualityStreams
 * or offers a list of voices, and loadQualityStreams picks a quality and starts VideoLauncher.
 * Each OkHttp callback returns to the UI thread through runOnUiThread before it touches views or
 * fields. One ListView shows either seasons or episodes, and showingSeasons tells onItemClick
 * which one is on screen. Static fields carry fxId, season, episode and translator to
 * PlayerLauncher.reportWatched, and ShowsSavedStore keeps the last voice and season of each show
 * so they can be applied again without asking.
 */
package com.pellato.global.services;

import app.ads5.AdManager;

import app.ui.adapters.SeasonsAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import app.domain.TrailerOpener;

import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import client.BaseClientManager;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import app.settings.AppThemePrefs;
import app.settings.MakroAlertPrefs;
import app.settings.MakrohdDomain;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

public class Makrohd extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Returns the static voice label, so the value is shared by every instance and outlives a
     * finished activity until onCreate clears it or restores it from ShowsSavedStore.
     */
    public static String getVoiceName() {
        return voiceName;
    }

    /**
     * Holds the full label shown in the translation dialog (translator plus any " - quality" and "
     * (BLOCK: ...)" suffix), not the bare translator name, because loadVoices matches it against
     * those labels to skip the dialog.
     */
    public static String voiceName;

    /**
     * Stores the value in the static field and returns that same value.
     */
    public static String setTranslator(String translator) {
        Makrohd.translator = translator;
        return translator;
    }

    public static String getTranslator() {
        return translator;
    }

    /**
     * Raw "translator" field of the chosen translation entry; it stays null until a translation is
     * picked and is used in episode subtitles and in reportWatched.
     */
    public static String translator;

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static String getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * Zero-based list position of the season last opened, restored from the "s" entry of
     * ShowsSavedStore; it is boxed so that null can mean no saved season.
     */
    public static Integer savedSeason;

    public static Integer getSavedSeason() {
        return savedSeason;
    }

    public static String getFxId() {
        return fxId;
    }

    /**
     * Comes from the "fxid" intent extra and builds cacheKey, e.g. fxid "123" gives "makro_123";
     * it is null when the extra is absent.
     */
    public static String fxId;
    /**
     * Zero-based index into seasonData; seasonNumber is this index plus one as text, so tapping
     * position 2 gives seasonIndex 2 and seasonNumber "3".
     */
    public static int seasonIndex;
    public static String seasonNumber;
    /**
     * Zero-based episode index as text, unlike the one-based seasonNumber; both are passed to
     * reportWatched as they are.
     */
    public static String episodeNumber;

    /**
     * Page URL from the "u" extra, with its scheme and host replaced by the configured domain; its
     * host is also the Referer for loadVoices and loadPlayer, and the whole URL is the referer for
     * loadSeasons and loadPlaylist.
     */
    public String sourceUrl;

    public ListView listView;
    /**
     * Each entry is a JSON string for one season row; a non-empty list marks the show as a serial,
     * which back navigation, quality-dialog cancel and onActivityResult all test.
     */
    public ArrayList<String> seasonItems = new ArrayList<String>();
    /**
     * True while the list shows seasons, false while it shows episodes; onItemClick and back
     * navigation branch on it.
     */
    public boolean showingSeasons;
    /**
     * Season array from loadSeasons: each element has a "title" and a "folder" array of episodes,
     * and each episode has its own "folder" array whose first element carries "file".
     */
    public JSONArray seasonData;
    /**
     * Maps a list position to an episode index; in the shown code position i always holds i.
     */
    public ArrayList<Integer> episodeIndexes;
    /**
     * Maps a season row position to an index in seasonData; as with episodeIndexes, position i
     * holds i.
     */
    public ArrayList<Integer> seasonIndexes;
    /**
     * Set by PlayerResponseTask to "makro_" plus the config's cuid; it keys the watched-episode
     * history and the playback result handling.
     */
    public String seriesKey;
    public String episodeKey;
    /**
     * Initialized to an empty string in onCreate.
     */
    public String playlistKey;
    public String videoTitle;
    /**
     * The "key" value from the player config, sent as x-csrf-token by loadSeasons and
     * loadPlaylist, so those requests must follow PlayerResponseTask.
     */
    public String csrfToken;
    /**
     * Key for ShowsSavedStore, "makro_" plus fxId; it is static, so it keeps the last show's key
     * until the next onCreate that has an "fxid" extra.
     */
    public static String cacheKey;
    /**
     * Cycles 0, 1, 2 in onActivityResult so that a serial offers an interstitial ad only on every
     * third return from the player.
     */
    public int resumeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates anything; "White" and "Dark" match
        // as substrings, "Black" only as the whole name ignoring case, and any other value keeps
        // the manifest theme.
        if(AppThemePrefs.getTheme(this).contains("White")) {
            this.setTheme(R.style.AppTheme);
        } else if(AppThemePrefs.getTheme(this).contains("Dark")) {
            this.setTheme(R.style.AppDarkTheme_actionBar);
        } else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            this.setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makrohd);

        // These statics survive from an earlier instance, so they are cleared first and then
        // refilled only from this show's saved data.
        savedSeason = null;
        voiceName = null;

        // INITIALIZING
        episodeIndexes = new ArrayList<>();
        seasonIndexes = new ArrayList<>();
        seasonItems = new ArrayList<>();
        showingSeasons = false;
        seasonData = new JSONArray();
        // The season index starts at 1 and is replaced by the tapped row's index in onItemClick
        // before any episode uses it.
        seasonIndex = 1;
        playlistKey = "";
        seriesKey = "";
        resumeCount = 0;



        // The saved record holds the season position as text under "s" and the voice label under
        // "t", matching what onItemClick writes with saveShowData(cacheKey, voiceName, season).
        if (getIntent().hasExtra("fxid")) { // полчаем id
            fxId = getIntent().getExtras().getString("fxid");
            cacheKey = "makro_" + fxId;
            if (ShowsSavedStore.hasShowSaved(cacheKey)) {
                savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(cacheKey).get("s"));
                voiceName = ShowsSavedStore.getShowTranslationSeason(cacheKey).get("t");
            }
        } else {
            fxId = null;
        }
        // Season, episode and translator always start empty for a new launch, whatever the
        // previous instance left in these statics.
        seasonNumber = null;
        episodeNumber = null;
        translator = null;

        listView = (ListView) findViewById(R.id.makrohd_list_view);
        listView.setOnItemClickListener(this);

        // Without a "u" extra there is nothing to load, so the activity closes at once.
        if (getIntent().hasExtra("u")) {
            sourceUrl = getIntent().getStringExtra("u");
            sourceUrl = sourceUrl.replaceAll("http.*?\\/\\/.*?\\/", MakrohdDomain.getMakrohdDomain(this) + "/");
            setTitle(R.string.video_from_makrohd);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("t"));
            videoTitle = getIntent().getStringExtra("t");

            // alert
            if (!MakroAlertPrefs.getMakroAlert(this)) {
                new MaterialDialog.Builder(this)
                        .title(R.string.zombie_alert_title)
                        .content(R.string.zombie_alert_msg)
                        .positiveText(R.string.understand)
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                loadVoices();
                            }
                        })
                        .show();

                MakroAlertPrefs.setMakroAlert(this, true);

            } else {
                loadVoices();
            }
        } else {
            finish();
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        // On the episode list of a serial, Up returns to the season list instead of leaving; both
        // operands are plain booleans, so the non-short-circuit & gives the same result as &&.
        if (!this.seasonItems.isEmpty() & !this.showingSeasons) {
            SeasonsAdapter seasonsArrayAdapter = new SeasonsAdapter(this, this.seasonItems);
            this.listView.setAdapter(seasonsArrayAdapter);
            this.setTitle(R.string.mw_choos_season);
            this.showingSeasons = true;
        } else {
            finish();
        }
        // The super result is returned in both branches, after the list was swapped or finish was
        // requested.
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStart() {
        // The banner request is made on every start, before the superclass call.
        AdManager.loadBannerAd(this);
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        // Same rule as Up navigation; super is not called, so leaving happens only through finish
        // in the else branch.
        if (!this.seasonItems.isEmpty() & !this.showingSeasons) {
            SeasonsAdapter seasonsArrayAdapter = new SeasonsAdapter(this, this.seasonItems);
            this.listView.setAdapter(seasonsArrayAdapter);
            this.setTitle(R.string.mw_choos_season);
            this.showingSeasons = true;

        } else {
            finish();
        }
    }

    /**
     * Shows the progress dialog and GETs the page with a Referer made from its own host; the body
     * must be a JSON array whose entries hold "translator", "block", "iframe_url" and optionally
     * "quality".
     */
    public final void loadVoices() {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url(sourceUrl)
                .header("Referer", "https://" + Uri.parse(sourceUrl).getHost() + "/")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure hides the dialog, shows the parse-error toast and closes the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Makrohd.this, false);
                        Toast.makeText(Makrohd.this, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Makrohd.this, false);
                        try {
                            String playlistText = response.body().string();
                            final JSONArray translations = new JSONArray(playlistText);

                            // More than one translation needs a choice, exactly one is played at
                            // once, and an empty array only shows a toast and leaves the activity
                            // open.
                            if (translations.length() > 1) {
                                final ArrayList<String> az = new ArrayList<String>(); // строки с переводами
                                final ArrayList<String> iframes = new ArrayList<String>();

                                for (int i = 0; i < translations.length(); i++) {
                                    // A label is built per entry, e.g. translator "A", quality
                                    // "HD" and block ["UA"] give "A - HD (BLOCK: UA)"; an empty
                                    // quality adds nothing and a block of "false" adds nothing.
                                    String translator_and_quality = translations.getJSONObject(i).getString("translator");
                                    if (translations.getJSONObject(i).has("quality") && translations.getJSONObject(i).getString("quality").length() > 0) {
                                        translator_and_quality = translator_and_quality + " - " + translations.getJSONObject(i).getString("quality");
                                    }

                                    // getString throws when "block" is missing, and the outer
                                    // catch then shows the parse-error toast and finishes.
                                    String isBlock = translations.getJSONObject(i).getString("block");
                                    if (!isBlock.equals("false")) {
                                        translator_and_quality = translator_and_quality + " (BLOCK: " + isBlock.replace("[", "").replace("]", "").replace("\"", "") + ")";
                                    }

                                    String translationIframe = translations.getJSONObject(i).getString("iframe_url");

                                    az.add(translator_and_quality);
                                    iframes.add(translationIframe);

                                }

                                // The saved label skips the dialog only when saving is enabled and
                                // the same full label is still in the list; a changed quality or
                                // block text stops the match and brings the dialog back.
                                if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Makrohd.this) & Makrohd.getVoiceName() != null){
                                    if(az.contains(Makrohd.getVoiceName())) {
                                        // indexOf returns the first equal label, so with duplicate
                                        // labels the first translation is chosen.
                                        String link = iframes.get(az.indexOf(Makrohd.getVoiceName()));
                                        try {
                                            // A missing "translator" is ignored here, leaving
                                            // translator as it was, so playback still goes ahead.
                                            setTranslator(translations.getJSONObject(az.indexOf(Makrohd.getVoiceName())).getString("translator"));
                                        } catch (JSONException jsonException) {
                                            // ничего не происходит)))
                                        }
                                        loadPlayer(link, false);
                                    } else {
                                        // Same picker as in the branch below; cancelling it closes
                                        // the activity because nothing else can be loaded.
                                        new MaterialDialog.Builder(Makrohd.this)
                                                .title(R.string.mw_choose_voice)
                                                .items(az)
                                                .itemsCallback(new MaterialDialog.ListCallback() {
                                                    /**
                                                     * @param dialog   The related dialog.
                                                     * @param which    The new selected index.
                                                     * @param selected The new selected value.
                                                     */
                                                    @Override
                                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                                                            selected) {
                                                        String link = iframes.get(which);
                                                        // The full label is stored, not the translator, so
                                                        // the next automatic match in loadVoices can find
                                                        // it.
                                                        Makrohd.voiceName = selected.toString();
                                                        try {
                                                            Makrohd.this.setTranslator(translations.getJSONObject(which).getString("translator"));
                                                        } catch (JSONException jsonException) {
                                                            // ничего не происходит)))
                                                        }
                                                        loadPlayer(link, false);
                                                    }
                                                })
                                                .cancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialogInterface) {
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    }
                                } else {
                                    new MaterialDialog.Builder(Makrohd.this)
                                            .title(R.string.mw_choose_voice)
                                            .items(az)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                /**
                                                 * @param dialog   The related dialog.
                                                 * @param which    The new selected index.
                                                 * @param selected The new selected value.
                                                 */
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                                                        selected) {
                                                    String link = iframes.get(which);
                                                    Makrohd.voiceName = selected.toString();
                                                    try {
                                                        Makrohd.this.setTranslator(translations.getJSONObject(which).getString("translator"));
                                                    } catch (JSONException jsonException) {
                                                        // ничего не происходит)))
                                                    }
                                                    loadPlayer(link, false);
                                                }
                                            })
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    finish();
                                                }
                                            })
                                            .show();
                                }
                            } else if (translations.length() == 1) {
                                // A single translation is played without a dialog and voiceName is
                                // left unchanged; the translator is set before the callback of
                                // loadPlayer can run, since that callback is posted to this same
                                // UI thread.
                                String iframe_link = translations.getJSONObject(0).getString("iframe_url");
                                loadPlayer(iframe_link, false);
                                Makrohd.this.setTranslator(translations.getJSONObject(0).getString("translator"));

                            } else {
                                Toast.makeText(Makrohd.this, R.string.file_is_not_found, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any error, such as a body that is not a JSON array or a missing key,
                            // closes the activity.
                            Toast.makeText(Makrohd.this, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * The parameter shadows the field: the iframe URL gets its host rewritten for the request,
     * while the Referer uses the host of the page URL field. PlayerLoadCallback receives the URL
     * unchanged, and PlayerResponseTask checks it for "/serial/".
     */
    public final void loadPlayer(String sourceUrl, boolean withPacker) {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url(sourceUrl.replaceAll("http.*?\\/\\/.*?\\/", MakrohdDomain.getMakrohdDomain(this) + "/"))
                .header("Referer", "https://"+ Uri.parse(this.sourceUrl).getHost() +"/")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new PlayerLoadCallback(this, sourceUrl));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.clear_data) {
            // Removes the saved voice and season for this show and clears the statics, so the next
            // load asks for the translation again.
            ShowsSavedStore.removeShowSaved(cacheKey);
            voiceName = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {




            // Watched marks are removed only after the user confirms; seriesKey stays empty until
            // PlayerResponseTask has parsed a player page.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(seriesKey);
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();


        } else if (id == R.id.service_site) {
            // Opened through the application context from App rather than this activity.
            TrailerOpener.openLink(App.getPellatoContext(), "https://service-site.example/");
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Must run after PlayerResponseTask has set csrfToken; the body is expected to be a JSON array
     * of seasons.
     */
    public final void loadSeasons(final String url) {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url(url)
                .header("x-csrf-token", csrfToken)
                .header("referer", sourceUrl)
                .header("user-agent", BaseClientManager.getUserAgent())
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Makrohd.this, false);
                        Toast.makeText(Makrohd.this, "данные не загружены!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Makrohd.this, false);
                        try {
                            String playlistText = response.body().string();

                            // The parsed array is kept on the activity because onItemClick later
                            // reads episodes and files from it by index.
                            Makrohd.this.seasonData = new JSONArray(playlistText);


                            // Lists are rebuilt rather than appended to, so a repeat load never
                            // doubles the rows.
                            Makrohd.this.seasonItems = new ArrayList<String>();
                            Makrohd.this.seasonIndexes = new ArrayList<Integer>();

                            for (int i = 0; Makrohd.this.seasonData.length() > i; i++) {
                                String seasonTitle = Makrohd.this.seasonData.getJSONObject(i).getString("title");
                                // The subtitle counts the episodes in the season's "folder", e.g.
                                // ten episodes give "10 СЕРИЙ".
                                String seasonSubtitle = String.format("%s СЕРИЙ", Makrohd.this.seasonData.getJSONObject(i).getJSONArray("folder").length());
                                String jsonStringSeason = new JSONObject()
                                        .put("title", seasonTitle)
                                        .put("subtitle", seasonSubtitle)
                                        .put("folder", true)
                                        .toString();
                                Makrohd.this.seasonItems.add(jsonStringSeason);
                                Makrohd.this.seasonIndexes.add(i);
                            }
                            SeasonsAdapter seasonsArrayAdapter = new SeasonsAdapter(Makrohd.this, Makrohd.this.seasonItems);
                            Makrohd.this.listView.setAdapter(seasonsArrayAdapter);
                            Makrohd.this.showingSeasons = true;
                            Makrohd.this.setTitle(R.string.mw_choos_season);

                            // With saving enabled and a saved season present, a click on that row
                            // is simulated so the user lands on its episodes; onItemClick reads
                            // only the position in season mode, so the looked-up view may be
                            // absent.
                            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Makrohd.this) & Makrohd.getSavedSeason() != null) {
                                listView.performItemClick(
                                        listView.findViewWithTag(listView.getAdapter().getItem(Makrohd.getSavedSeason())),
                                        Makrohd.getSavedSeason(),
                                        listView.getAdapter().getItemId(Makrohd.getSavedSeason()));
                            }

                        } catch (Exception e) {
                            Toast.makeText(Makrohd.this, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.showingSeasons) {
            String seasonTitle;
            // Each time a season is opened, its position is saved together with the current voice
            // label.
            savedSeason = position;
            ShowsSavedStore.saveShowData(cacheKey, voiceName, Integer.toString(savedSeason));
            seasonIndex = Makrohd.this.seasonIndexes.get(position);
            seasonNumber = Integer.toString(seasonIndex+1);
            try {
                JSONArray seasonEpisodes = Makrohd.this.seasonData.getJSONObject(seasonIndex).getJSONArray("folder");
                ArrayList<String> episodeList = new ArrayList<String>();
                Makrohd.this.episodeIndexes = new ArrayList<Integer>();
                for (int i = 0; seasonEpisodes.length() > i; i++) {
                            Makrohd.this.episodeIndexes.add(i);
                    seasonTitle = seasonEpisodes.getJSONObject(i).getString("title");
                    // Watched episodes get the R.string.eye prefix; history is keyed by seriesKey,
                    // the zero-based season index and the episode index, all as text.
                    if(PlaybackPositions.SeasonHistory.hasSeason(seriesKey, Integer.toString(seasonIndex), Integer.toString(i))){
                        seasonTitle = this.getString(R.string.eye)+seasonTitle;
                    }

                    String jsonStringEpisode;
                    // With translator "A" and seasonNumber "2" the subtitle reads "A・2 - Сезон";
                    // without a translator only "2 - Сезон".
                    if (translator != null){
                        jsonStringEpisode = new JSONObject()
                                .put("title", seasonTitle)
                                .put("folder", false)
                                .put("subtitle", translator + "・" + seasonNumber + " - Сезон")
                                .toString();


                    } else{

                        jsonStringEpisode = new JSONObject()
                                .put("title", seasonTitle)
                                .put("folder", false)
                                .put("subtitle", seasonNumber + " - Сезон")
                                .toString();
                    }
                    episodeList.add(jsonStringEpisode);

                }
                SeasonsAdapter seasonsArrayAdapter = new SeasonsAdapter(Makrohd.this, episodeList);
                Makrohd.this.listView.setAdapter(seasonsArrayAdapter);
                Makrohd.this.setTitle(R.string.mw_choose_episode);
                // Switching to episode mode makes the next click play an episode and makes Back
                // return to the seasons.
                Makrohd.this.showingSeasons = false;

            } catch (Exception e) {
                Toast.makeText(this, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
                Makrohd.this.finish();
            }
        } else {

            String playlistFile;
            // Episode number is the zero-based index as text; e.g. seriesKey "makro_x",
            // seasonIndex 0 and position 3 give episodeKey "makro_xs0e3".
            Makrohd.episodeNumber = Integer.toString(Makrohd.this.episodeIndexes.get(position));
            this.episodeKey = this.seriesKey +
                    "s" +
                    seasonIndex +
                    "e" +
                    Makrohd.episodeNumber;
            try {
                // Only the first entry of the episode's "folder" is used, and the episode is found
                // by list position, which equals its index here.
                playlistFile = Makrohd.this.seasonData.getJSONObject(seasonIndex).getJSONArray("folder").getJSONObject(position).getJSONArray("folder").getJSONObject(0).getString("file");

                // The first character of "file" is dropped and the rest wrapped, e.g. "/abc"
                // becomes domain + "/playlist/abc.txt".
                this.loadPlaylist(MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + "/playlist/" + playlistFile.substring(1) + ".txt");
                // The watched mark is written only once per episode.
                if(!PlaybackPositions.SeasonHistory.hasSeason(this.seriesKey, Integer.toString(this.seasonIndex), Makrohd.episodeNumber))
                PlaybackPositions.SeasonHistory.saveSeason(this.seriesKey, Integer.toString(this.seasonIndex), Makrohd.episodeNumber);


                // The row icon is switched right away so the list shows the episode as played
                // without a reload; the icon variant follows the theme.
                ImageView imageView = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                if(AppThemePrefs.getTheme(this.getApplicationContext()).contains("White")){
                    imageView.setImageResource(R.drawable.episode_played);
                }  else {
                    imageView.setImageResource(R.drawable.episode_played_white);
                }
            } catch (Exception e) {
                // Errors here show a toast but keep the activity open, unlike the season branch,
                // which finishes.
                Toast.makeText(this, "parser is broken :(", Toast.LENGTH_SHORT).show();

            }

        }


    }

    /**
     * Sends the same token and referer as loadSeasons but does not open the progress dialog;
     * SeasonLoadCallback hides it when the response arrives.
     */
    public final void loadPlaylist(String url) {
        Request request = new Request.Builder()
                .url(url)
                .header("x-csrf-token", this.csrfToken)
                .header("referer", this.sourceUrl)
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new SeasonLoadCallback(this));
    }

    public final void loadQualityStreams(String url) {
        DialogHelper.toggleDialog(this, true);

        final String baseUrl = url.substring(0, url.lastIndexOf("/"));

        Request request = new Request.Builder()
                .header("Referer", url)
                .url(url)
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Makrohd.this, false);
                        Toast.makeText(Makrohd.this, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Makrohd.this, false);
                        try {
                            String playlistText = response.body().string();
                            Log.e("RES", playlistText); // debug data

                            // A "404 Not Found" body, in any letter case, shows the blocked
                            // notice, and parsing continues, usually with no qualities found.
                            if (playlistText.toLowerCase().contains("404 Not Found".toLowerCase())) {
                                DialogHelper.ToastHelper.showVideoBlocked(Makrohd.this);
                            }

                            final ArrayList<String> az = new ArrayList<String>();
                            final ArrayList<String> qualityLinks = new ArrayList<String>();
                            // Two naming forms are recognised: "/360/" maps to base +
                            // "/360/index.m3u8" and "/360.m3u8" maps to base + "/hls/360.m3u8".
                            // Checks run from low to high, so index 0 is the lowest quality found
                            // and the last index the highest.
                            if (playlistText.contains("/360/")) {
                                az.add(Makrohd.this.getString(R.string._360p));
                                qualityLinks.add(baseUrl + "/360/index.m3u8");
                            }
                            if (playlistText.contains("/480/")) {
                                az.add(Makrohd.this.getString(R.string._480p));
                                qualityLinks.add(baseUrl + "/480/index.m3u8");
                            }
                            if (playlistText.contains("/720/")) {
                                az.add(Makrohd.this.getString(R.string._720p));
                                qualityLinks.add(baseUrl + "/720/index.m3u8");
                            }
                            if (playlistText.contains("/1080/")) {
                                az.add(Makrohd.this.getString(R.string._1080p));
                                qualityLinks.add(baseUrl + "/1080/index.m3u8");
                            }
                            if (playlistText.contains("/2160/")) {
                                az.add(Makrohd.this.getString(R.string._2160p));
                                qualityLinks.add(baseUrl + "/2160/index.m3u8");
                            }

                            if (playlistText.contains("/360.m3u8")) {
                                az.add(Makrohd.this.getString(R.string._360p));
                                qualityLinks.add(baseUrl + "/hls/360.m3u8");
                            }
                            if (playlistText.contains("/480.m3u8")) {
                                az.add(Makrohd.this.getString(R.string._480p));
                                qualityLinks.add(baseUrl + "/hls/480.m3u8");
                            }
                            if (playlistText.contains("/720.m3u8")) {
                                az.add(Makrohd.this.getString(R.string._720p));
                                qualityLinks.add(baseUrl + "/hls/720.m3u8");
                            }
                            if (playlistText.contains("/1080.m3u8")) {
                                az.add(Makrohd.this.getString(R.string._1080p));
                                qualityLinks.add(baseUrl + "/hls/1080.m3u8");
                            }
                            if (playlistText.contains("/2160.m3u8")) {
                                az.add(Makrohd.this.getString(R.string._2160p));
                                qualityLinks.add(baseUrl + "/hls/2160.m3u8");
                            }

                            // Preference "0" asks, "1" takes the first (lowest) link and "2" the
                            // last (highest); any other value starts nothing. With no links found,
                            // "1" and "2" throw, and the catch shows the parse-error toast and
                            // finishes.
                            switch (QualityPrefs.getQuality(Makrohd.this)) {
                                case "0":
                                    new MaterialDialog.Builder(Makrohd.this)
                                            .title(R.string.mw_choose_quality)
                                            .items(az)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                    String link = qualityLinks.get(which);

                                                    // The watch report is sent before the player starts,
                                                    // using the static fxId, season, episode and
                                                    // translator.
                                                    PlayerLauncher.reportWatched(Makrohd.this, Makrohd.getFxId(), Makrohd.getSeasonNumber(), Makrohd.getEpisodeNumber(), Makrohd.getTranslator());
                                                    Log.e("SEL", link);
                                                    VideoLauncher.launch(Makrohd.this, link, Makrohd.this.videoTitle, null, "0", null, null, null);
                                                }
                                            })
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    // Cancelling closes a single video, but for a serial
                                                    // it keeps the episode list open.
                                                    if (seasonItems.isEmpty())
                                                        finish();

                                                }
                                            })
                                            .show();
                                    break;
                                case "1":
                                    String link1 = qualityLinks.get(0);
                                    PlayerLauncher.reportWatched(Makrohd.this, Makrohd.getFxId(), Makrohd.getSeasonNumber(), Makrohd.getEpisodeNumber(), Makrohd.getTranslator());

                                    VideoLauncher.launch(Makrohd.this, link1, Makrohd.this.videoTitle, null, "0", null, null, null);

                                    break;
                                case "2":
                                    String linkU = qualityLinks.get(qualityLinks.size() - 1);

                                    PlayerLauncher.reportWatched(Makrohd.this, Makrohd.getFxId(), Makrohd.getSeasonNumber(), Makrohd.getEpisodeNumber(), Makrohd.getTranslator());


                                    VideoLauncher.launch(Makrohd.this, linkU, Makrohd.this.videoTitle, null, "0", null, null, null);

                                    break;
                            }


                        } catch (Exception e) {
                            Toast.makeText(Makrohd.this, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every player result is handed on with seriesKey before the ad logic runs.
        VideoLauncher.handleResult(requestCode, resultCode, data, this.seriesKey);



        // For a serial the counter goes 0 (ad, becomes 1), 1 (becomes 2), 2 (becomes 0), so the ad
        // is offered on the first, fourth, seventh return and so on; a single video always takes
        // the ad-or-finish path with true.
        if (!this.seasonItems.isEmpty()) {
            if (resumeCount == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                resumeCount++;

            } else if (resumeCount == 2) {
                resumeCount = 0;

            } else {
                resumeCount++;

            }

        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }

    }



}
