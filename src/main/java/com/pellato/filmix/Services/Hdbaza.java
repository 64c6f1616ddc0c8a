/*
 * Browses and plays one title whose iframe address arrives in the launching intent's "u" extra,
 * using a single list for seasons and episodes. Each fetch is enqueued on the shared OkHttp client
 * with a callback object that holds this activity. The package-visible methods below take the
 * fetched page text and show seasons, show episodes, offer a voice-over choice or build a stream
 * address. The static `seasonsShown` flag tells the click listener which list is on screen. The
 * static `selectedSound`, `seasonNumber` and `episodeNumber` fields feed each following request
 * URL, and every parse failure ends in `failAndExit`, which closes the activity.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import app.ads5.AdManager;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import com.afollestad.materialdialogs.MaterialDialog;
import okhttp3.Request;

@SuppressWarnings("deprecation")
public class Hdbaza extends androidx.appcompat.app.AppCompatActivity {
    /**
     * `movieTitle` is replaced from the "t" extra in onCreate. `trackingId` is handed to
     * `VideoLauncher.handleResult`, and `hdSourceId` forms the "hd_" key used for watched history
     * in showEpisodes.
     */
    String placeholderTitle = "MOVIE.TITLE",
            movieTitle = "MOVIE.TITLE",
    trackingId = "0",
    hdSourceId = "0";
    /**
     * Static, so a voice-over code picked in a dialog is appended as "&snd=" to every later
     * request URL. While it is still empty, the parameter is sent with no value.
     */
    static String selectedSound = "";

    MaterialDialog progressDialog;
    ListView listView;
    /**
     * Counts returns from the player while the episode list is shown and cycles 0, 1, 2. An
     * interstitial is offered only when the counter is 0, which is on returns 1, 4, 7 and so on.
     */
    private int adCounter;
    /**
     * Set by showEpisodes and cleared by back or up navigation. It selects both the back behaviour
     * and the ad branch in onActivityResult.
     */
    boolean episodeListShown;

    /**
     * Replaced by the "u" extra in onCreate. Every later URL appends parameters with "&", so the
     * value is expected to already carry a query string.
     */
    private static String baseUrl = "https://vidozzz.com/iframe?mh=MH_TOKEN&uh=UH_TOKEN";

    static boolean seasonsShown;
    static Integer seasonNumber, episodeNumber;
    /**
     * `seasonNumbers` and `seasonLabels` are parallel: row i of the shown labels maps to number i.
     * The same holds for `episodeNumbers` and `episodeLabels`.
     */
    static ArrayList<Integer> seasonNumbers = new ArrayList<>(),
            episodeNumbers = new ArrayList<>();
    private static ArrayList<String> seasonLabels = new ArrayList<>(),
            episodeLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Apply Theme
        if (AppThemePrefs.getTheme(this).contains("White")) {
            // The theme is applied before super.onCreate and setContentView so the inflated layout
            // uses it.
            setTheme(R.style.WhiteTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.DarkTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdbaza);
        // Both extras are read without a null check, so the launching intent must carry "t" and
        // "u".
        movieTitle = getIntent().getExtras().getString("t");
        baseUrl = getIntent().getExtras().getString("u");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(movieTitle);
        setTitle(R.string.hdbaza_cartouche);
        adCounter = 0;
        // Loading dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(Hdbaza.this);
        builder.progress(true, 0);
        builder.progressIndeterminateStyle(true);
        // `show()` builds and displays the spinner at once. setLoading later reuses this same
        // instance.
        progressDialog = builder.show();
        // Season and episode lists
        seasonNumbers = new ArrayList<>();
        // These static lists are replaced with fresh ones, so rows left by an earlier instance of
        // this activity are not shown or indexed.
        seasonLabels = new ArrayList<>();
        episodeNumbers = new ArrayList<>();
        episodeLabels = new ArrayList<>();

        listView = (ListView) findViewById(R.id.hdbazaListView);
        // The tapped position indexes whichever number list matches the shown labels. For example,
        // with seasons [1, 2, 3], tapping row 2 sets `seasonNumber` to 3 and requests "&s=3".
        listView.setOnItemClickListener((parent, view, position, id) -> {
                if(seasonsShown) {
                    seasonNumber = seasonNumbers.get(position);
                    loadSeason();
                } else {
                    episodeNumber = episodeNumbers.get(position);
                    loadEpisode();
                }
            });
        // Set before the first load so the first list drawn is treated as seasons by the click
        // listener.
        seasonsShown = true;
        loadInitialPage();
    }

    final void loadVideo(boolean movie)
    {
        setLoading(true);
        // Same address as loadInitialPage plus the chosen sound. The `movie` flag is passed on to
        // the callback.
        String urlToLoad = baseUrl + "&snd=" + selectedSound;
        Request theRequest = new Request.Builder().url(urlToLoad).build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new HdbazaVideoCallback(this, movie));
    }

    final void loadSeason() {
        setLoading(true);
        String urlToLoad = baseUrl + "&snd=" + selectedSound + "&s=" + seasonNumber;
        Request theRequest = new Request.Builder().url(urlToLoad).build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new HdbazaSeasonCallback(this));
    }

    final void loadEpisode() {
        setLoading(true);
        // With sound "5", season 2 and episode 7, this yields the base URL followed by
        // "&snd=5&s=2&e=7".
        String urlToLoad = String.format("%s&snd=%s&s=%d&e=%d",
                baseUrl, selectedSound, seasonNumber, episodeNumber);
        Request theRequest = new Request.Builder().url(urlToLoad).build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new HdbazaEpisodeCallback(this));
    }

    final void showEpisodes(String playerCode) {
        try {
            episodeNumbers = new ArrayList<>();
            episodeLabels = new ArrayList<>();

            // The marker "episodes: [" is 11 characters, so adding 10 keeps the opening "[".
            // Cutting at the first "]" below then leaves a JSON array such as "[1,2,3]".
            String episodesString = playerCode.substring(playerCode.indexOf("episodes: [") + 10);
            episodesString = episodesString.substring(0, episodesString.indexOf("]") + 1).trim();
            JSONArray episodesJson = new JSONArray(episodesString);
            for (int i = 0; i < episodesJson.length(); i++)
            {
                // Each element must be an integer. Any other value throws, and the catch ends the
                // activity.
                int episodeNum = episodesJson.getInt(i);
                String episodeLbl = String.format("%d - Серия", episodeNum);
                // Watched history is keyed by "hd_" plus `hdSourceId`, with season and episode
                // passed as decimal strings.
                if (PlaybackPositions.SeasonHistory.hasSeason("hd_" + hdSourceId,
                        Integer.toString(seasonNumber),
                        Integer.toString(episodeNum))) {
                    episodeLbl = getResources().getString(R.string.watched_string) + ' ' + episodeLbl;
                }
                episodeNumbers.add(episodeNum);
                episodeLabels.add(episodeLbl);
            }

            // Flipping both flags makes the next tap choose an episode and lets back navigation
            // return to the cached season list.
            episodeListShown = true;
            seasonsShown = false;

            setTitle(R.string.seria);
            ArrayAdapter adapter = new ArrayAdapter<>(Hdbaza.this, android.R.layout.simple_list_item_1, episodeLabels);
            listView.setAdapter(adapter);
        }
        catch (Exception ex)
        {
            failAndExit();
        }
    }

    @SuppressWarnings("StringConcatenationInLoop")
    final void parseSounds(String playCode) {
        try {
            // "sounds: [" is 9 characters, so the text starts just inside the outer bracket. It is
            // then cut before "soundsList", and the final two characters left after trimming are
            // dropped.
            String soundListing = playCode.substring(playCode.indexOf("sounds: [") + 9);
            soundListing = soundListing.substring(0, soundListing.indexOf("soundsList")).trim();
            soundListing = soundListing.substring(0, (soundListing.length()) - 2);
            ArrayList<String> sounds = new ArrayList<>(),
                    soundCodes = new ArrayList<>();
            // Each pass reads one "[code, 'name']" entry. For "[12, 'Name']" the code is "12". The
            // three characters ", '" are skipped to reach "Name", and the remaining text restarts
            // at the closing quote, so the next "[" is found.
            while (soundListing.contains("[")) {
                soundListing = soundListing.substring(soundListing.indexOf("[") + 1);
                int cIdx = soundListing.indexOf(",");
                String soundCode = soundListing.substring(0, cIdx);
                soundListing = soundListing.substring(cIdx);
                String sound = soundListing.substring(3);
                int apstIdx = sound.indexOf("'");
                sound = sound.substring(0, apstIdx);
                soundListing = soundListing.substring(3 + apstIdx);
                // Only the label shown in the dialog is changed here. The matching code is kept as
                // sent.
                sound = sound.replace("Субтитры", "Оригинал (Original)");
                sounds.add(sound);
                soundCodes.add(soundCode);
            }
            // With one sound it is chosen without asking. With none, `get(0)` throws and the catch
            // calls failAndExit.
            if (sounds.size() > 1) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.voiceover_selection_title);
                builder.items(sounds);
                builder.itemsCallback((dialog, itemView, i, text) -> {
                        // The dialog row index picks the code at the same index, because both
                        // lists were filled together.
                        selectedSound = soundCodes.get(i);
                        playHlsPlaylist(playCode);
                    });
                // Cancelling only closes the chooser. No sound is stored and nothing further is
                // loaded.
                builder.onNegative((dialog, which) -> dialog.cancel());
                builder.show();
            } else {
                selectedSound = soundCodes.get(0);
                playHlsPlaylist(playCode);
            }
        } catch (Exception e) {
            Log.e("hdbaza", e.getMessage() + "/");
            failAndExit();
        }
    }

    @SuppressWarnings("StringConcatenationInLoop")
    final void parseSoundChoice(String playCode) {
        try {
            // The parsing matches parseSounds, but the continuation is showSeasons instead of
            // playHlsPlaylist.
            String soundListing = playCode.substring(playCode.indexOf("sounds: [") + 9);
            soundListing = soundListing.substring(0, soundListing.indexOf("soundsList")).trim();
            soundListing = soundListing.substring(0, (soundListing.length()) - 2);
            ArrayList<String> sounds = new ArrayList<>(),
                    soundCodes = new ArrayList<>();
            while (soundListing.contains("[")) {
                soundListing = soundListing.substring(soundListing.indexOf("[") + 1);
                int cIdx = soundListing.indexOf(",");
                String soundCode = soundListing.substring(0, cIdx);
                soundListing = soundListing.substring(cIdx);
                String sound = soundListing.substring(3);
                int apstIdx = sound.indexOf("'");
                sound = sound.substring(0, apstIdx);
                soundListing = soundListing.substring(3 + apstIdx);
                sound = sound.replace("Субтитры", "Оригинал (Original)");
                sounds.add(sound);
                soundCodes.add(soundCode);
            }
            if (sounds.size() > 1) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.voiceover_selection_title);
                builder.items(sounds);
                builder.itemsCallback((dialog, itemView, i, text) -> {
                        selectedSound = soundCodes.get(i);
                        showSeasons(playCode);
                    });
                builder.onNegative((dialog, which) -> dialog.cancel());
                builder.show();
            } else {
                selectedSound = soundCodes.get(0);
                showSeasons(playCode);
            }
        } catch (Exception e) {
            failAndExit();
        }
    }

    final void showSeasons(String playerCode) {
        try {
            seasonNumbers = new ArrayList<>();
            seasonLabels = new ArrayList<>();

            // "seasons: [" is 10 characters, so adding 9 keeps the "[" for JSON parsing. For
            // example, "seasons: [1,2]" yields the season numbers 1 and 2.
            String seasonsString = playerCode.substring(playerCode.indexOf("seasons: [") + 9);
            seasonsString = seasonsString.substring(0, seasonsString.indexOf("]") + 1).trim();
            JSONArray seasonsJson = new JSONArray(seasonsString);
            for (int i = 0; i < seasonsJson.length(); i++)
            {
                seasonNumbers.add(seasonsJson.getInt(i));
                // Unlike episodes, season labels carry no watched marker.
                seasonLabels.add(String.format("%d - Сезон", seasonsJson.getInt(i)));
            }

            setTitle(R.string.sezon);
            ArrayAdapter adapter = new ArrayAdapter<>(Hdbaza.this, android.R.layout.simple_list_item_1, seasonLabels);
            listView.setAdapter(adapter);
        }
        catch (Exception ex)
        {
            failAndExit();
        }
    }

    /**
     * Used as the single error exit: it hides the spinner, shows a short error toast and closes
     * the activity.
     */
    final void failAndExit() {
        setLoading(false);
        Toast.makeText(this, R.string.error_string, Toast.LENGTH_SHORT).show();
        finish();
    }

    final void setLoading(boolean l)
    {
        // Any exception from showing or hiding the dialog is ignored, so this call never
        // propagates an error.
        try {
            if (l) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                if (progressDialog.isShowing()) {
                    // The dialog is both cancelled and dismissed when hiding.
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ex) { }
    }

    private void loadInitialPage() {
        setLoading(true);
        // The first request uses the bare base URL, with no sound, season or episode parameter.
        Request theRequest = new Request.Builder().url(baseUrl).build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new HdbazaPageCallback(this));
    }

    final void playHlsPlaylist(String playCode) {
        String pr, ho, hls;

        try {
            // The offsets equal the marker lengths: "proto: '" is 8, "host: \"" is 7 and
            // "hls_master_file_path: '" is 23. The fallbacks apply when a substring call throws
            // or a marker is missing.
            if (!playCode.contains("proto: '")) throw new IllegalArgumentException();
            pr = playCode.substring(playCode.indexOf("proto: '") + 8);
            pr = pr.substring(0, pr.indexOf("'")).trim();
        } catch (Exception ex) {
            pr = "https://";
        }

        try {
            if (!playCode.contains("host: \"")) throw new IllegalArgumentException();
            ho = playCode.substring(playCode.indexOf("host: \"") + 7);
            ho = ho.substring(0, ho.indexOf("\"")).trim();
        } catch (Exception ex) {
            ho = "gethdhls.com";
        }

        try {
            if (!playCode.contains("hls_master_file_path: '")) throw new IllegalArgumentException();
            hls = playCode.substring(playCode.indexOf("hls_master_file_path: '") + 23);
            hls = hls.substring(0, hls.indexOf("'")).trim();
        } catch (Exception ex) {
            hls = "";
        }

        // The proto, host and path are joined with no separator added. An empty path means no
        // stream address was found.
        if (hls.length() > 0) {
            openStream(pr + ho + hls);
        } else {
            failAndExit();
        }
    }

    private void openStream(String stream)
    {
        setLoading(true);
        // Fetches the assembled playlist address. HdbazaStreamCallback receives the response.
        Request theRequest = new Request.Builder().url(stream).build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new HdbazaStreamCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The player result is recorded under `trackingId` before any ad decision.
        VideoLauncher.handleResult(requestCode, resultCode, data, trackingId);
        // With the episode list shown, ads follow the `adCounter` cycle, passing false. Otherwise
        // the ad helper is called every time, passing true.
        if (episodeListShown) {
            if (adCounter == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                adCounter++;
            } else if (adCounter == 2) {
                adCounter = 0;
            } else {
                adCounter++;
            }
        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // From the episode list, back redraws the cached season labels instead of refetching them.
        // Otherwise the activity's default back handling runs.
        if(!episodeListShown) {
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.sezon));
            ArrayAdapter adapter = new ArrayAdapter<>(Hdbaza.this, android.R.layout.simple_list_item_1, seasonLabels);
            listView.setAdapter(adapter);

            seasonsShown = true;
            episodeListShown = false;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if(!episodeListShown) {
            // Up mirrors onBackPressed. It returns true in both branches, so the framework does no
            // further up handling.
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.sezon));
            ArrayAdapter adapter = new ArrayAdapter<>(Hdbaza.this, android.R.layout.simple_list_item_1, seasonLabels);
            listView.setAdapter(adapter);

            seasonsShown = true;
            episodeListShown = false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner is requested on every start, including returns from the player.
        AdManager.loadBannerAd(this);
    }
}
