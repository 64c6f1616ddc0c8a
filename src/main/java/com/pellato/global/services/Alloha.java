/*
 * Shows the seasons and episodes of one title from a JSON playlist passed in the intent, and
 * starts playback of the chosen episode or of a single file. onCreate parses the playlist and
 * either fills the list with seasons through loadSeasons or calls playSingleFile. A season tap
 * swaps the list to its episodes, and an episode tap builds a playlist from that episode to the
 * season's end, asking for a voice first when an episode offers several. Activities that are not
 * activated go through IMA3 first, and onActivityResult then launches the player. Static fields
 * hold the current season, episode and storage key, and onCreate resets them.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;
import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.ShowsSavedStore;
import app.ui.adapters.SeasonsAdapter;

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
import com.pellato.global.helpers.Library;
import com.pellato.global.widgets.IMA3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import app.movies2.PlayerLauncher;

public class Alloha extends AppCompatActivity {
    /**
     * JSON strings of the season rows, one per season key, sorted by the digits in their titles;
     * onBackPressed reuses them to rebuild the season list.
     */
    public ArrayList<String> seasonItems;
    public ListView listView;
    /**
     * True while the list shows seasons and false while it shows episodes; the click handler, back
     * navigation, the menu and the ad logic all branch on it.
     */
    public boolean showingSeasons;
    /**
     * Used as the prefix of every stream title; onCreate replaces it with the "t" extra when a
     * playlist is given.
     */
    public String videoTitle = "TEST";
    /**
     * Key for watched-episode history; onCreate sets it to the same "alloha_" string as
     * storageKey.
     */
    public String itemId = "0";
    /**
     * The "serial" object: season keys map to episode objects, episode keys map to voice objects,
     * and each voice object holds "player" and "translation".
     */
    public JSONObject playlistJson;
    /**
     * Season keys sorted by their digits; a list position indexes this list, so it must stay in
     * the same order as seasonItems.
     */
    public ArrayList<String> seasonKeys;
    /**
     * Keys of the open season sorted by their digits, rebuilt on each season tap and indexed by
     * episode row position.
     */
    public ArrayList<String> episodeKeys;
    /**
     * Counts returns from the player on the episode list and cycles 0, 1, 2 so that only some
     * returns show an interstitial.
     */
    public int adCounter;
    /**
     * Position of the open season in seasonKeys, also used as the season part of history keys and
     * of the m3u label.
     */
    public int seasonIndex;
    /**
     * Static so the values outlive one activity instance; onCreate clears them so nothing carries
     * over from the previous title.
     */
    public static String savedVoice;
    public static String currentEpisode;
    public static String currentSeason;
    public static Integer savedSeason;
    public static String playerTag;
    public static String fxId;
    /**
     * Key for ShowsSavedStore, "alloha_" followed by the "kp" extra; it stays null when no "u"
     * extra arrives.
     */
    public static String storageKey;

    /**
     * Picks the theme first because setTheme only takes effect before super.onCreate and
     * setContentView inflate the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A theme name containing "White" wins over "Dark", and "Black" must match whole; any
        // other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);

        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alloha);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_alloha);
        // The saved season and voice start empty and are filled below only when the store already
        // has data for this show.
        savedSeason = null;
        savedVoice = null;

        // The fxid extra is optional; without it reportWatched later receives null.
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }

        currentSeason = null;
        currentEpisode = null;
        playerTag = null;

        adCounter = 0;
        seasonItems = new ArrayList<>();
        listView = (ListView) findViewById(R.id.alloha_list_view);
        // One listener serves both levels, and showingSeasons decides whether a tap opens a season
        // or plays an episode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Any JSON or index error in either branch lands in the outer catch and shows
                // toast #2.
                try {
                    if (showingSeasons) {
                        // The row position doubles as the index into seasonKeys; this holds only
                        // because seasonItems and seasonKeys are sorted by the same digit rule.
                        seasonIndex = position;
                        savedSeason = position;
                        // Remembers the chosen season under storageKey, together with whatever
                        // voice is currently saved.
                        ShowsSavedStore.saveShowData(storageKey, savedVoice, Integer.toString(savedSeason));
                        currentSeason = seasonKeys.get(position);

                        JSONObject seasonJson = playlistJson.getJSONObject(seasonKeys.get(position));
                        episodeKeys = new ArrayList<>();
                        ArrayList<String> episodeItems = new ArrayList<>();

                        // Episode keys come from the season object in its own order and are sorted
                        // afterwards, so the add order does not matter.
                        for (int i = 0; i < seasonJson.length(); i++) {
                            String episodeKey = seasonJson.names().getString(i);
                            episodeKeys.add(episodeKey);
                            String episodeTitle = String.format("%s - Серия", episodeKey);
                            // History is looked up by item, season position and episode key, so a
                            // row gets the eye marker only for that exact triple.
                            if (PlaybackPositions.SeasonHistory.hasSeason(itemId, String.valueOf(seasonIndex), episodeKey)) {
                                episodeTitle = getResources().getString(R.string.eye) + " " + episodeTitle;
                            }
                            JSONObject episodeObj = new JSONObject()
                                    .put("title", episodeTitle)
                                    .put("folder", false);
                            episodeItems.add(episodeObj.toString());
                        }

                        // Sorts keys by the number formed from all their digits, so "1", "10", "2"
                        // become 1, 2, 10 instead of string order; a key with no digits counts as
                        // 0.
                        Collections.sort(episodeKeys, new Comparator<String>() {
                            @Override
                            public int compare(String a, String b) {
                                return parseNumber(a) - parseNumber(b);
                            }

                            private int parseNumber(String key) {
                                String digits = key.replaceAll("\\D", "");
                                return digits.isEmpty() ? 0 : Integer.parseInt(digits);
                            }
                        });
                        // Sorts rows by the digits of their "title" field so the rows line up with
                        // episodeKeys; if a row does not parse, its raw string is used instead.
                        Collections.sort(episodeItems, new Comparator<String>() {
                            @Override
                            public int compare(String a, String b) {
                                return parseNumber(a) - parseNumber(b);
                            }

                            private int parseNumber(String item) {
                                try {
                                    JSONObject row = new JSONObject(item);
                                    item = row.getString("title");
                                } catch (Exception e) {
                                    // ignore
                                }
                                String digits = item.replaceAll("\\D", "");
                                return digits.isEmpty() ? 0 : Integer.parseInt(digits);
                            }
                        });

                        // Switching to the episode level also makes the m3u menu item visible
                        // through onPrepareOptionsMenu.
                        setTitle(R.string.mw_choose_episode);
                        showingSeasons = false;
                        SeasonsAdapter adapter = new SeasonsAdapter(Alloha.this, episodeItems);
                        listView.setAdapter(adapter);
                    } else {
                        // Kept in a static field so reportWatched and the later player result know
                        // which episode was started.
                        currentEpisode = episodeKeys.get(position);

                        JSONObject seasonJson = playlistJson.getJSONObject(seasonKeys.get(seasonIndex));
                        JSONObject episodeJson = seasonJson.getJSONObject(episodeKeys.get(position));
                        // More than one key in the episode object means several voices, so the
                        // user must pick one before any stream is built.
                        if (episodeJson.length() > 1) {
                            final ArrayList<String> voiceKeys = new ArrayList<>();
                            ArrayList<String> voiceNames = new ArrayList<>();
                            // voiceKeys and voiceNames share indexes, so the dialog's "which" maps
                            // straight back to a voice key.
                            for (int j = 0; j < episodeJson.length(); j++) {
                                String voiceKey = episodeJson.names().getString(j);
                                voiceKeys.add(voiceKey);
                                String voiceName = episodeJson.getJSONObject(voiceKey).getString("translation");
                                voiceNames.add(voiceName);
                            }

                            new MaterialDialog.Builder(Alloha.this)
                                    .title(R.string.mw_choose_voice)
                                    .items(voiceNames)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            try {
                                                String selectedVoice = voiceKeys.get(which);
                                                ArrayList<Uri> streamUris = new ArrayList<>();
                                                ArrayList<String> streamTitles = new ArrayList<>();
                                                ArrayList<String> streamHls = new ArrayList<>();
                                                // Queues the tapped episode and every later one in
                                                // sorted order; tapping position 3 of a 10-episode
                                                // season gives 7 streams, the first being the tapped
                                                // one.
                                                for (int ep = position; ep < seasonJson.length(); ep++) {
                                                    JSONObject epJson = seasonJson.getJSONObject(episodeKeys.get(ep));
                                                    String streamTitle;
                                                    // Uses the chosen voice where the episode has it and
                                                    // otherwise falls back to that episode's first voice
                                                    // key, so every episode still gets a stream.
                                                    if (epJson.has(selectedVoice)) {
                                                        JSONObject voiceObj = epJson.getJSONObject(selectedVoice);
                                                        String hlsUrl = voiceObj.getString("player");
                                                        streamHls.add(hlsUrl);
                                                        streamUris.add(Uri.parse(hlsUrl));
                                                        streamTitle = String.format("%s (%sx%s)", videoTitle, seasonKeys.get(seasonIndex), episodeKeys.get(ep));
                                                    } else {
                                                        JSONObject firstVoice = epJson.getJSONObject(epJson.names().getString(0));
                                                        String hlsUrl = firstVoice.getString("player");
                                                        streamHls.add(hlsUrl);
                                                        streamUris.add(Uri.parse(hlsUrl));
                                                        streamTitle = String.format("%s (%sx%s)", videoTitle, seasonKeys.get(seasonIndex), episodeKeys.get(ep));
                                                    }
                                                    streamTitles.add(streamTitle);
                                                }
                                                String[] streamTitleArray = streamTitles.toArray(new String[streamTitles.size()]);
                                                Uri[] streamUriArray = streamUris.toArray(new Uri[streamUris.size()]);
                                                // A non-activated library first goes through IMA3
                                                // with request code 255; its result reaches
                                                // onActivityResult, which starts the player.
                                                if (!Library.isActivated()) {
                                                    startActivityForResult(
                                                            new Intent(Alloha.this, IMA3.class)
                                                                    .putExtra("service", "Alloha")
                                                                    .putExtra("t", streamTitleArray[0])
                                                                    .putExtra("u", streamUriArray[0].toString())
                                                                    .putExtra("id", "0")
                                                                    .putExtra("uris", streamHls)
                                                                    .putExtra("titles", streamTitleArray),
                                                            255
                                                    );
                                                } else {
                                                    // Activated users skip IMA3: the watch is reported
                                                    // and the player starts on the first stream with the
                                                    // rest queued.
                                                    PlayerLauncher.reportWatched(Alloha.this, fxId, currentSeason, currentEpisode, playerTag);
                                                    VideoLauncher.launch(Alloha.this, streamUriArray[0].toString(), streamTitleArray[0], streamUriArray, "0", streamTitleArray, null, null);
                                                }
                                            } catch (Exception e) {
                                                Log.e("EX", e.getMessage() + " / ");
                                                Toast.makeText(Alloha.this, "Не удалось запустить плеер #1", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).show();
                        } else {
                            ArrayList<Uri> streamUris = new ArrayList<>();
                            ArrayList<String> streamTitles = new ArrayList<>();
                            ArrayList<String> streamHls = new ArrayList<>();
                            // With one voice the same from-here-to-the-end playlist is built,
                            // always taking the first voice key of each episode.
                            for (int ep = position; ep < seasonJson.length(); ep++) {
                                JSONObject epJson = seasonJson.getJSONObject(episodeKeys.get(ep));
                                JSONObject voiceObj = epJson.getJSONObject(epJson.names().getString(0));
                                String hlsUrl = voiceObj.getString("player");
                                streamHls.add(hlsUrl);
                                streamUris.add(Uri.parse(hlsUrl));
                                streamTitles.add(String.format("%s (%sx%s)", videoTitle, seasonKeys.get(seasonIndex), episodeKeys.get(ep)));
                            }
                            String[] streamTitleArray = streamTitles.toArray(new String[streamTitles.size()]);
                            Uri[] streamUriArray = streamUris.toArray(new Uri[streamUris.size()]);
                            if (!Library.isActivated()) {
                                startActivityForResult(
                                        new Intent(Alloha.this, IMA3.class)
                                                .putExtra("service", "Alloha")
                                                .putExtra("t", streamTitleArray[0])
                                                .putExtra("u", streamUriArray[0].toString())
                                                .putExtra("id", "0")
                                                .putExtra("uris", streamHls)
                                                .putExtra("titles", streamTitleArray),
                                        255
                                );
                            } else {
                                PlayerLauncher.reportWatched(Alloha.this, fxId, currentSeason, currentEpisode, playerTag);
                                VideoLauncher.launch(Alloha.this, streamUriArray[0].toString(), streamTitleArray[0], streamUriArray, "0", streamTitleArray, null, null);
                            }
                        }

                        // Marks the tapped episode watched at once, even while the voice dialog is
                        // still open and before any stream starts.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(itemId, String.valueOf(seasonIndex), episodeKeys.get(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason(itemId, String.valueOf(seasonIndex), episodeKeys.get(position));
                        }
                        // Updates the tapped row's icon directly because the adapter is not
                        // rebuilt; the White theme gets the darker icon.
                        ImageView checkIcon = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            checkIcon.setImageResource(R.drawable.episode_played);
                        } else {
                            checkIcon.setImageResource(R.drawable.episode_played_white);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(Alloha.this, "Не удалось запустить плеер #2", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Without a "u" extra, or when the playlist cannot be parsed, control falls through to
        // finish() and the activity closes.
        if (getIntent().hasExtra("u")) {
            String title = getIntent().getStringExtra("t");
            videoTitle = title;
            getSupportActionBar().setSubtitle(title);
            String playlistData = getIntent().getStringExtra("u");
            String storageSuffix = "alloha_" + getIntent().getStringExtra("kp");
            itemId = storageSuffix;
            storageKey = storageSuffix;
            if (ShowsSavedStore.hasShowSaved(storageKey)) {
                // The store returns a map in which "s" holds the season position as text and "t"
                // the voice.
                savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
                savedVoice = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
            }
            try {
                JSONObject json = new JSONObject(playlistData);
                // A "serial" value that is a JSONObject means a series; any other value means a
                // single film read from "file".
                if (json.get("serial").getClass() == JSONObject.class) {
                    loadSeasons(json.getJSONObject("serial").toString());
                } else {
                    String fileUrl = json.getString("file");
                    playSingleFile(fileUrl);
                }
                // Returning here skips finish(); loadSeasons handles its own errors, so a bad
                // season list still leaves the activity open.
                return;
            } catch (Exception e) {
                Toast.makeText(this, "Не удалось разобрать плейлист", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /**
     * Plays one stream with no playlist: IMA3 gets an empty uri list and titles array, and the
     * direct player gets null for both.
     */
    public final void playSingleFile(String streamUrl) {
        try {
            if (!Library.isActivated()) {
                startActivityForResult(
                        new Intent(Alloha.this, IMA3.class)
                                .putExtra("service", "Alloha")
                                .putExtra("t", videoTitle)
                                .putExtra("u", streamUrl)
                                .putExtra("id", itemId)
                                .putExtra("uris", new ArrayList())
                                .putExtra("titles", new String[0]),
                        255
                );
            } else {
                // The season and episode passed here are the values reset in onCreate, since no
                // episode is involved.
                PlayerLauncher.reportWatched(Alloha.this, fxId, currentSeason, currentEpisode, playerTag);
                VideoLauncher.launch(Alloha.this, streamUrl, videoTitle, null, itemId, null, null, null);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Не удалось парсить файл, скорее всего добавили новую защиту", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes an m3u of the whole open season through Library.savePlaylist; the menu offers it only
     * on the episode list, and any failure, including no season opened yet, ends silently.
     */
    public final void generateM3u() {
        try {
            // The first sorted episode decides whether a voice is asked for and which voices are
            // offered.
            currentEpisode = episodeKeys.get(0);
            JSONObject seasonJson = playlistJson.getJSONObject(seasonKeys.get(seasonIndex));
            JSONObject episodeJson = seasonJson.getJSONObject(currentEpisode);
            if (episodeJson.length() > 1) {
                final ArrayList<String> voiceKeys = new ArrayList<>();
                ArrayList<String> voiceNames = new ArrayList<>();
                for (int i = 0; i < episodeJson.length(); i++) {
                    String voiceKey = episodeJson.names().getString(i);
                    voiceKeys.add(voiceKey);
                    String voiceName = episodeJson.getJSONObject(voiceKey).getString("translation");
                    voiceNames.add(voiceName);
                }
                new MaterialDialog.Builder(Alloha.this)
                        .title(R.string.mw_choose_voice)
                        .items(voiceNames)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                try {
                                    String selectedVoice = voiceKeys.get(which);
                                    ArrayList<String> streamTitles = new ArrayList<>();
                                    ArrayList<String> streamHls = new ArrayList<>();
                                    // Unlike playback, this loop always starts at episode 0, so
                                    // the file covers the full season.
                                    for (int ep = 0; ep < seasonJson.length(); ep++) {
                                        JSONObject epJson = seasonJson.getJSONObject(episodeKeys.get(ep));
                                        String streamTitle;
                                        if (epJson.has(selectedVoice)) {
                                            JSONObject voiceObj = epJson.getJSONObject(selectedVoice);
                                            streamHls.add(voiceObj.getString("player"));
                                            streamTitle = String.format("%s (%sx%s)", videoTitle, seasonKeys.get(seasonIndex), episodeKeys.get(ep));
                                        } else {
                                            JSONObject firstVoice = epJson.getJSONObject(epJson.names().getString(0));
                                            streamHls.add(firstVoice.getString("player"));
                                            streamTitle = String.format("%s (%sx%s)", videoTitle, seasonKeys.get(seasonIndex), episodeKeys.get(ep));
                                        }
                                        streamTitles.add(streamTitle);
                                    }
                                    // The label counts seasons from one: seasonIndex 0 with voice
                                    // "X" gives "1 - Сезон (X)".
                                    Library.savePlaylist(streamHls, streamTitles, videoTitle, String.format("%s - Сезон (%s)", seasonIndex + 1, text.toString()), Alloha.this);
                                } catch (Exception e) {
                                    Log.e("EX", e.getMessage() + " / ");
                                    Toast.makeText(Alloha.this, "Не удалось запустить плеер #1", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
            } else {
                ArrayList<String> streamTitles = new ArrayList<>();
                ArrayList<String> streamHls = new ArrayList<>();
                for (int ep = 0; ep < seasonJson.length(); ep++) {
                    JSONObject epJson = seasonJson.getJSONObject(episodeKeys.get(ep));
                    JSONObject voiceObj = epJson.getJSONObject(epJson.names().getString(0));
                    streamHls.add(voiceObj.getString("player"));
                    streamTitles.add(String.format("%s (%sx%s)", videoTitle, seasonKeys.get(seasonIndex), episodeKeys.get(ep)));
                }
                // With a single voice the label ends in "Alloha" instead of a voice name.
                Library.savePlaylist(streamHls, streamTitles, videoTitle, String.format("%s - Сезон (%s)", seasonIndex + 1, "Alloha"), this);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Builds the season rows from the "serial" JSON, stores the object for later taps, and
     * switches the list to the season level.
     */
    public final void loadSeasons(String playlist) {
        try {
            playlistJson = new JSONObject(playlist);
            seasonItems = new ArrayList<>();
            seasonKeys = new ArrayList<>();
            // Each season row carries its episode count as the subtitle, so a season with 8
            // episodes reads "8 СЕРИЙ".
            for (int i = 0; i < playlistJson.length(); i++) {
                String seasonKey = playlistJson.names().getString(i);
                String seasonTitle = String.format("%s - Сезон", seasonKey);
                seasonKeys.add(seasonKey);
                JSONObject seasonObj = new JSONObject()
                        .put("title", seasonTitle)
                        .put("subtitle", playlistJson.getJSONObject(seasonKey).length() + " СЕРИЙ")
                        .put("folder", true);
                seasonItems.add(seasonObj.toString());
            }
            // Same digit rule as the episode sort; both sorts must agree, because row positions
            // index seasonKeys.
            Collections.sort(seasonKeys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return parseNumber(a) - parseNumber(b);
                }

                private int parseNumber(String key) {
                    String digits = key.replaceAll("\\D", "");
                    return digits.isEmpty() ? 0 : Integer.parseInt(digits);
                }
            });
            // A "title" with digits such as "12 - Сезон" sorts as 12; a season key without digits
            // sorts as 0, ahead of "1".
            Collections.sort(seasonItems, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return parseNumber(a) - parseNumber(b);
                }

                private int parseNumber(String item) {
                    try {
                        JSONObject row = new JSONObject(item);
                        item = row.getString("title");
                    } catch (Exception e) {
                        // ignore
                    }
                    String digits = item.replaceAll("\\D", "");
                    return digits.isEmpty() ? 0 : Integer.parseInt(digits);
                }
            });

            setTitle(R.string.mw_choos_season);
            // Setting this to true hides the m3u menu item and makes a tap open a season.
            showingSeasons = true;
            SeasonsAdapter adapter = new SeasonsAdapter(Alloha.this, seasonItems);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            Toast.makeText(this, "Не удалось папсить плейлист #3", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.clear_data) {
            // Forgets the saved season and voice both in the store and in this activity's static
            // fields.
            ShowsSavedStore.removeShowSaved(storageKey);
            savedVoice = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if ( id == R.id.clear_checks) {
            // Clearing watched marks asks for confirmation first, and only the positive button
            // removes the history for itemId.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(itemId);
                            Toast.makeText(getBaseContext(), Alloha.this.getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (id == R.id.gen_m3u) {
            generateM3u();
        } else if (id == R.id.service_site) {
            // Opens the service's site through the app-wide context instead of this activity.
            TrailerOpener.openLink(App.getPellatoContext(), "https://alloha.tv/");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!showingSeasons) {
            menu.findItem(R.id.gen_m3u).setVisible(true);
        } else {
            menu.findItem(R.id.gen_m3u).setVisible(false);
        }

        return true;
    }

    @Override
    public void onStart() {
        // The banner request is made before super.onStart on every start, including returns from
        // the player.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any OK result is handled as a player or IMA3 result.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // An "ads" extra means the result comes from IMA3; when it is true, the stored
                // playlist is rebuilt and the player launched from the returned extras.
                if (data.hasExtra("ads")) {
                    boolean ads = data.getExtras().getBoolean("ads");
                    if (ads) {
                        ArrayList<String> uriStr = data.getExtras().getStringArrayList("uris");
                        ArrayList<Uri> uris = new ArrayList<>();
                        // A missing "uris" list yields an empty array, so the player still starts
                        // with only "u".
                        if (uriStr != null) {
                            for (int i = 0; i < uriStr.size(); i++) {
                                uris.add(Uri.parse(uriStr.get(i)));
                            }
                        }
                        Uri[] playlistArray = uris.toArray(new Uri[uris.size()]);
                        String url = data.getStringExtra("u");
                        String title = data.getStringExtra("t");
                        PlayerLauncher.reportWatched(Alloha.this, fxId, currentSeason, currentEpisode, playerTag);
                        VideoLauncher.launch(Alloha.this, url, title, playlistArray, data.getExtras().getString("id"), data.getExtras().getStringArray("titles"), null, null);
                    }
                } else {
                    // Any other OK result is a finished playback, handed to VideoLauncher with
                    // itemId.
                    VideoLauncher.handleResult(requestCode, resultCode, data, itemId);
                    if (!showingSeasons) {
                        // on the episode list an interstitial is shown on every third return
                        if (adCounter == 0) {
                            AdManager.showInterstitialOrFinish(this, false);
                            adCounter++;
                        } else {
                            if (adCounter == 2) {
                                adCounter = 0;
                            } else {
                                adCounter++;
                            }
                        }
                    } else {
                        // On the season level or with a single file, every return calls this with
                        // true.
                        AdManager.showInterstitialOrFinish(this, true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back from episodes to seasons when season rows exist; a single film has an empty
        // seasonItems, so back closes the activity.
        if (!showingSeasons && seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Alloha.this, seasonItems);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    /**
     * Mirrors onBackPressed for the toolbar up arrow.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!showingSeasons && seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Alloha.this, seasonItems);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }

        // The superclass result is returned whether the list switched or the activity finished.
        return super.onSupportNavigateUp();
    }
}
