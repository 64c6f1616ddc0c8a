/*
 * Looks up a title by the kinopoiskId intent extra, asks the publisher API whether it is a movie
 * or a series, and opens BazonWebPlayer with a built iframe URL. Movies play at once, or after a
 * voiceover pick when more than one exists. Series trigger a second request whose seasons fill the
 * ListView; tapping a season swaps in its episodes, and tapping an episode plays it along with all
 * later ones. The showingSeasons flag, the seasons and episodes arrays and selectedSeasonIndex are
 * shared by the network callbacks, the click handler and back navigation, while watched episodes
 * are recorded in PlaybackPositions under cacheKey.
 */
package com.pellato.global.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.SeasonsAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import mobi.zona.utils.CppUtil;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions;

import ua.valnono.BazonWebPlayer;

/**
 * Network callbacks hand their work to runOnUiThread, so the fields below are written on the main
 * thread.
 */
public class Vibix extends AppCompatActivity {

    /**
     * Shows either season rows or episode rows; showingSeasons tells which one is currently bound.
     */
    public ListView listView;

    /**
     * Filled only by the serials response; each entry is expected to hold a "name" and a "series"
     * array.
     */
    public JSONArray seasons;
    /**
     * The "series" array of the season last opened, set by loadEpisodes and read by index on
     * episode clicks.
     */
    public JSONArray episodes;
    /**
     * Each entry is a JSON string with title, folder and subtitle keys, built for SeasonsAdapter;
     * it stays empty for movies, which makes back navigation finish the screen.
     */
    public ArrayList<String> seasonItems;
    public ArrayList<String> episodeItems;
    /**
     * Picks the branch in onItemClick and decides whether back returns to seasons or closes the
     * activity.
     */
    public boolean showingSeasons;
    public static int activeIndex;

    /**
     * Zero-based position of the opened season; stored in history as is but sent to the player as
     * position plus one.
     */
    public int selectedSeasonIndex;

    /**
     * The iframe_url of a series, to which season and episode parameters are appended.
     */
    public String baseUrl;

    /**
     * Either "movie" or "tv", taken from the response and passed to the player as the "c" extra.
     */
    public String type;
    public String kinopoiskId;
    public String title;
    /**
     * History key built from kinopoiskId, for example id 123 gives "VIBIX_123".
     */
    public String cacheKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the inflated views pick it up; a value
        // matching none of the three checks keeps the manifest theme.
        if (AppThemePrefs.getTheme(Vibix.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(Vibix.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(Vibix.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        // From here the layout is inflated, so the findViewById calls below depend on this order.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vibix);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Видео с Vibix");

        listView = findViewById(R.id.list_view);

        // Clicks are routed to one handler that branches on showingSeasons.
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Vibix.this.onItemClick(parent, view, position, id);
        });

        // Resets navigation state so a fresh launch always begins on the season level.
        activeIndex = 0;
        showingSeasons = true;
        selectedSeasonIndex = 0;

        seasonItems = new ArrayList<>();
        episodeItems = new ArrayList<>();

        // Without the "u" extra there is no id to query, so the activity closes immediately.
        if (getIntent().hasExtra("u")) {
            kinopoiskId = getIntent().getStringExtra("u");
            title = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(title);
            // The key must exist before fetchContent, because loadEpisodes reads history with it.
            cacheKey = MessageFormat.format("VIBIX_{0}", kinopoiskId);
            fetchContent();
        } else {
            finish();
        }
    }

    /**
     * On the season level it opens the tapped season's episodes; on the episode level it builds
     * the playlist URL, starts the player, records the episode and marks the row as played. Any
     * exception falls through to a toast whose text depends on the branch reached.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Kept in step with the branch so the toast at the end names the step that failed.
        int errorMessageResId = R.string.season_parse_error;

        try {
            if (showingSeasons) {
                errorMessageResId = R.string.season_parse_error;
                selectedSeasonIndex = position;
                // A season without a "series" array throws here and leads to the season parse
                // error toast.
                loadEpisodes(seasons.getJSONObject(position).getJSONArray("series"));
                return;
            } else {
                errorMessageResId = R.string.playlist_not_contains_episodes;
                // Called only to check that the index exists; an out-of-range position throws
                // before any playback starts.
                episodes.getJSONObject(position);

                /* Playlist URL for the selected season */
                String playableUrl = String.format("%s?season=%d", baseUrl, selectedSeasonIndex + 1);
                /* Add the clicked episode and every following one */
                for (int i = position; episodes.length() > i; i++) {
                    // Example: baseUrl B, season index 1, tap position 2 of ids a, b, c, d gives
                    // B?season=2&episode[]=c&episode[]=d.
                    playableUrl = String.format("%s&episode[]=%s", playableUrl, episodes.getJSONObject(i).getString("id"));
                }

                // Playback starts before the history write, so the episode is recorded even though
                // the list is not rebuilt.
                startPlayer(playableUrl);
                // Saves only once per season and episode pair; both are stored as zero-based index
                // strings.
                if (!PlaybackPositions.SeasonHistory.hasSeason(cacheKey, String.valueOf(selectedSeasonIndex), String.valueOf(position))) {
                    PlaybackPositions.SeasonHistory.saveSeason(
                            cacheKey,
                            String.valueOf(selectedSeasonIndex),
                            String.valueOf(position));
                }

                /** [Episode] Checkbox effect */
                ImageView seasonViewItem = view.findViewById(R.id.seasons_pointer_icon);
                // Only the bound row's icon changes, and the eye prefix in the title appears the
                // next time loadEpisodes builds the list.
                if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                    seasonViewItem.setImageResource(R.drawable.episode_played);
                } else {
                    seasonViewItem.setImageResource(R.drawable.episode_played_white);
                }

                return;
            }
        } catch (Exception ignored) {
        }

        // Reached only when the try block threw, since both successful branches return.
        Toast.makeText(Vibix.this, getString(errorMessageResId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends player options with the right separator before launching BazonWebPlayer at 1080
     * quality. Example: "X?voiceover=7" becomes "X?voiceover=7&poster&design=5", while "X" becomes
     * "X?poster&design=5".
     */
    public final void startPlayer(String playableUrl) {
        if (playableUrl.contains("?")) {
            playableUrl = MessageFormat.format("{0}&poster&design=5", playableUrl);
        } else {
            playableUrl = MessageFormat.format("{0}?poster&design=5", playableUrl);
        }

        startActivity(new Intent(this, BazonWebPlayer.class)
                .putExtra("u", playableUrl)
                .putExtra("c", type)
                .putExtra("kp", kinopoiskId)
                .putExtra("q", "1080"));
    }

    /**
     * Replaces the list with one row per entry of the season's "series" array and switches to the
     * episode level. On any JSON error the list is left as it was and a parse error toast is
     * shown.
     */
    public final void loadEpisodes(JSONArray array) {
        try {
            episodeItems = new ArrayList<>();
            episodes = array;
            // Row i matches index i of episodes, which onItemClick relies on when it reads ids by
            // position.
            for (int i = 0; array.length() > i; i++) {
                String name = String.format("%s - Серия",
                        array.getJSONObject(i).getString("name"));

                // Episodes already found in history under this season get the eye string prefixed
                // to their title.
                if (PlaybackPositions.SeasonHistory.hasSeason(
                        cacheKey,
                        String.valueOf(selectedSeasonIndex),
                        String.valueOf(i))) {
                    name = String.format("%s %s", getResources().getString(R.string.eye), name);
                }

                // Episode rows set folder to false, while season rows set it to true and add a
                // subtitle.
                JSONObject data = new JSONObject()
                        .put("title", name)
                        .put("folder", false);

                episodeItems.add(data.toString());
            }

            SeasonsAdapter seasonAdapter = new SeasonsAdapter(
                    Vibix.this,
                    episodeItems);

            listView.setAdapter(seasonAdapter);

            // The flag changes only after the adapter is set, so a failure above leaves the season
            // level active.
            showingSeasons = false;
            setTitle(R.string.mw_choose_episode);
            return;
        } catch (Exception ignored) {
        }

        DialogHelper.ToastHelper.showParseError(Vibix.this);
    }

    /**
     * From episodes it goes back to the cached season rows without a new request; otherwise it
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        invalidateOptionsMenu();
        // An empty seasonItems list means a movie or a failed series load, so there is no season
        // level to return to.
        if (showingSeasons || seasonItems.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter seasonAdapter = new SeasonsAdapter(
                    Vibix.this,
                    seasonItems);

            listView.setAdapter(seasonAdapter);

            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
    }

    /**
     * Mirrors onBackPressed for the action bar's up arrow, then still returns the superclass
     * result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        invalidateOptionsMenu();
        if (showingSeasons || seasonItems.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter seasonAdapter = new SeasonsAdapter(
                    Vibix.this,
                    seasonItems);

            listView.setAdapter(seasonAdapter);

            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Sends the first request, then on the main thread either plays a movie or, for a series,
     * sends a second request that fills the season list. The authorization header value is
     * produced by CppUtil.decrypt each time a request is built.
     */
    public final void fetchContent() {
        Request.Builder builder = new Request.Builder()
                .url("https://vibix.org/api/v1/publisher/videos/kp/" + kinopoiskId)
                .header("authorization", CppUtil.decrypt("U2FsdOVjS7/HVrMaZCPGWwGx93giiiTESKmWg7pehUqJMSH5AoH9ip5IvloRBYcKJQHOVi421s9mFeFFqOgiHIGK4ZhJDYUCIE0haIgrf4B="))
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36");

        // The call runs on OkHttp's background thread, so the callbacks must not touch views
        // directly.
        NetworkClients.createSimpleClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On this first failure the message is only logged.
                LongLog.logLong("FAILED", e.getMessage() + " / ");
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read inside the UI runnable, so the parsing and the dialogs below
                // run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String resp = response.body().string();
                            JSONObject jsonResp = new JSONObject(resp);
                            String iframeUrl;

                            // Any type other than "movie", compared without case, is handled as a
                            // series.
                            if (jsonResp.getString("type").equalsIgnoreCase("movie")) {
                                type = "movie";
                                iframeUrl = jsonResp.getString("iframe_url");
                                // With one voiceover or none, the iframe URL plays as is.
                                if (jsonResp.getJSONArray("voiceovers").length() > 1) {
                                    JSONArray voiceArray = jsonResp.getJSONArray("voiceovers");
                                    final List<String> voiceNames = new ArrayList<>();
                                    final List<String> voiceIDs = new ArrayList<>();
                                    for (int i = 0; i < voiceArray.length(); i++) {
                                        voiceNames.add(voiceArray.getJSONObject(i).getString("name"));
                                        voiceIDs.add(voiceArray.getJSONObject(i).getString("id"));
                                    }
                                    // Let the user pick a voiceover; closing the dialog leaves the screen
                                    new MaterialDialog.Builder(Vibix.this).title(R.string.mw_choose_voice)
                                            .items(voiceNames).itemsCallback(new MaterialDialog
                                                    .ListCallback() {
                                                @Override
                                                public void onSelection(
                                                        MaterialDialog dialog1, View itemView, int position, CharSequence text) {
                                                    // voiceIDs and voiceNames are filled in the same
                                                    // loop, so a dialog position maps to the matching
                                                    // id.
                                                    String voiceID = voiceIDs.get(position);
                                                    startPlayer(MessageFormat.format("{0}?voiceover={1}", iframeUrl, voiceID));
                                                }
                                            }).cancelListener(dialog -> Vibix.this.finish())
                                            .show();
                                } else {
                                    // For a single voiceover no parameter is added and startPlayer
                                    // appends the options after "?".
                                    startPlayer(iframeUrl);
                                }
                            } else {
                                type = "tv";
                                // Stored in a field because episode clicks build their URLs from
                                // it later.
                                baseUrl = jsonResp.getString("iframe_url");
                                // The progress dialog stays up until the serials callback hides it
                                // on either success or failure.
                                DialogHelper.toggleDialog(Vibix.this, true);

                                Request.Builder innerBuilder = new Request.Builder()
                                        .url("https://vibix.org/api/v1/serials/kp/" + kinopoiskId)
                                        .header("authorization", CppUtil.decrypt("U2FsdOVjS7/HVrMaZCPGWwGx93giiiTESKmWg7pehUqJMSH5AoH9ip5IvloRBYcKJQHOVi421s9mFeFFqOgiHIGK4ZhJDYUCIE0haIgrf4B="))
                                        .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36");

                                // Its own failure and response handlers each switch back to the
                                // main thread before touching the UI.
                                NetworkClients.createSimpleClient().newCall(innerBuilder.build()).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // On a network failure the dialog is hidden and the screen
                                        // is closed after a short message.
                                        Vibix.this.runOnUiThread(() -> {
                                            DialogHelper.toggleDialog(Vibix.this, false);
                                            Toast.makeText(Vibix.this, "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                                            finish();
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        Vibix.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The dialog is hidden before parsing, so it closes
                                                    // even when parsing throws.
                                                    DialogHelper.toggleDialog(Vibix.this, false);
                                                    String resp = response.body().string();
                                                    JSONObject jsonResp = new JSONObject(resp);
                                                    // A missing "seasons" key throws and leads to the
                                                    // parse error toast below.
                                                    seasons = jsonResp.getJSONArray("seasons");
                                                    seasonItems = new ArrayList<>();

                                                    // Row i corresponds to seasons index i, which
                                                    // onItemClick uses to find the tapped season.
                                                    for (int i = 0; i < seasons.length(); i++) {
                                                        JSONObject season = seasons.getJSONObject(i);
                                                        String title = season.getString("name") + " - Сезон";

                                                        // Example: a season named 2 with 10 series gives
                                                        // title "2 - Сезон" and subtitle "10 - СЕРИЙ".
                                                        String titleData = new JSONObject()
                                                                .put("title", title)
                                                                .put("folder", true)
                                                                .put("subtitle", season.getJSONArray("series").length() + " - СЕРИЙ")
                                                                .toString();
                                                        seasonItems.add(titleData);
                                                    }

                                                    SeasonsAdapter seasonAdapter = new SeasonsAdapter(
                                                            Vibix.this,
                                                            seasonItems);

                                                    listView.setAdapter(seasonAdapter);
                                                    showingSeasons = true;
                                                    Vibix.this.setTitle(R.string.mw_choos_season);
                                                } catch (Exception ignored) {
                                                    // On failure the list stays empty and seasonItems
                                                    // may be empty, so a later back press closes the
                                                    // screen.
                                                    DialogHelper.ToastHelper.showParseError(Vibix.this);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        });
    }
}
