/*
 * Plays videos from a JSON payload passed in the launching intent. A single film is played
 * directly. For a series, the user browses seasons and then episodes in one ListView. onCreate
 * reads the extras and calls loadEpisodeSources, which either picks a quality stream for a film or
 * hands the first entry to loadSeasons to fill the list. The seasonListShown flag drives the click
 * listener, back and up navigation, the options menu and onActivityResult. The chosen season is
 * stored per show key so it can be reopened automatically, and watched episodes are recorded
 * through PlaybackPositions.SeasonHistory under videoKey.
 */
package com.pellato.global.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapters.SeasonsAdapter;
import app.ads5.AdManager;
import app.domain.TrailerOpener;
import app.movies2.PlayerLauncher;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;

import java.util.ArrayList;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Filmozavr extends AppCompatActivity {

    public ListView listView;
    /**
     * Starts as the whole array parsed from the "u" extra. For a series, loadSeasons replaces it
     * with the first entry's "seasons" array, which the click listener and generateM3u then index
     * by seasonIndex.
     */
    public JSONArray contentArray;
    public String mediaTitle;

    /**
     * True while the list shows seasons, and for a film, where nothing ever clears it. False while
     * it shows the episodes of seasonIndex.
     */
    public boolean seasonListShown;

    /**
     * Once a season is tapped, kinopoiskId holds its 1-based number. All four values go unchanged
     * to PlayerLauncher.reportWatched, and sourceKey stays null in this class.
     */
    public String kinopoiskId, episodeNumber, sourceKey, fxId;

    public int seasonIndex;

    public String videoKey;
    /**
     * Key for ShowsSavedStore: "flmz_" plus the "kpid" extra, the same string that onCreate puts
     * in videoKey.
     */
    public String saveOrLoadData;
    public String saveOrLoadDataTitle;
    /**
     * Serialized season rows, kept so back and up navigation can rebuild the season list without
     * reparsing. It stays empty for a film, which makes those handlers finish instead.
     */
    public ArrayList<String> seasonsJSON;
    /**
     * Saved season position. It is null when nothing is stored or after clear_data, and a non-null
     * value lets loadSeasons reopen that season.
     */
    public Integer saveOrLoadDataSeason;

    /**
     * Counts player results in episode mode so that onActivityResult shows an interstitial only on
     * every third return.
     */
    public int stage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Apply activity theme
        if (AppThemePrefs.getTheme(this).contains("White")) {
            // The theme is set before super.onCreate and setContentView so the inflated views use
            // it. A value matching none of the three checks keeps the manifest theme.
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filmozavr);

        // Primare initialization
        listView = findViewById(R.id.filmozavr_list_view);
        // One listener serves both levels: a tap on a season swaps in that season's episodes, and
        // a tap on an episode starts playback.
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any JSON or index error inside is swallowed, so a malformed entry makes the tap
                // do nothing.
                try {
                    if (seasonListShown) {
                        saveOrLoadDataSeason = position;
                        // Stores the tapped position with the restored title, which is null on a
                        // first visit, so the next launch can reopen this season.
                        ShowsSavedStore.saveShowData(saveOrLoadData, saveOrLoadDataTitle, Integer.toString(saveOrLoadDataSeason));
                        seasonIndex = position;
                        kinopoiskId = String.valueOf(seasonIndex + 1);
                        ArrayList<String> elems = new ArrayList<>();
                        JSONArray episodes = contentArray.getJSONObject(position).getJSONArray("episodes");
                        for (int j=0; j<episodes.length(); j++) {
                            String isViewed = episodes.getJSONObject(j).getString("title");
                            // An episode gets the eye prefix when history for videoKey holds this
                            // season and episode pair, both as 0-based indices.
                            if (PlaybackPositions.SeasonHistory.hasSeason(videoKey, String.valueOf(seasonIndex), String.valueOf(j))) {
                                isViewed = getResources().getString(R.string.eye) + " " + isViewed;
                            }
                            elems.add(new JSONObject().put("title", isViewed).put("folder", false).toString());
                        }

                        // The flag flips before the adapter is replaced, so the next tap on this
                        // list is handled as an episode.
                        Filmozavr.this.seasonListShown = false;
                        setTitle(R.string.mw_choose_episode);
                        SeasonsAdapter arrayAdapter = new SeasonsAdapter(Filmozavr.this, elems);
                        listView.setAdapter(arrayAdapter);
                    } else {
                        // 1-based number for reportWatched, while history below keeps the 0-based
                        // position.
                        episodeNumber = Integer.toString(position+1);
                        JSONArray episodes = contentArray.getJSONObject(seasonIndex).getJSONArray("episodes");
                        ArrayList<String> elems = new ArrayList<>();
                        ArrayList<Uri> elemsURI = new ArrayList<>();
                        // The queue runs from the tapped episode to the end of the season. Tapping
                        // the third of ten episodes (position 2) gives eight entries.
                        for (int i=position; i<episodes.length(); i++) {
                            elems.add(episodes.getJSONObject(i).getString("title"));
                            // Bracketed tags are stripped and the last comma-separated mirror is
                            // kept: "[480p]A,[720p]B" becomes "A,B" and then "B".
                            String[] episodeMirrors = episodes.getJSONObject(i).getString("file").replaceAll("\\[.*?\\]", "").split(",");
                            elemsURI.add(Uri.parse(episodeMirrors[episodeMirrors.length - 1]));
                        }
                        // To arrays
                        String[] elems_fin = elems.toArray(new String[elems.size()]);
                        Uri[] elemsURI_fin = elemsURI.toArray(new Uri[elemsURI.size()]);
                        // The check avoids writing a duplicate history entry when an already
                        // watched episode is replayed.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(videoKey, String.valueOf(seasonIndex), String.valueOf(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason(videoKey, String.valueOf(seasonIndex), String.valueOf(position));
                        }
                        // Apply "second" icon
                        android.widget.ImageView icon = view.findViewById(R.id.seasons_pointer_icon);
                        // The tapped row's icon changes in place because the adapter is not
                        // rebuilt. The White theme gets episode_played and every other theme gets
                        // episode_played_white.
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            icon.setImageResource(R.drawable.episode_played);
                        } else {
                            icon.setImageResource(R.drawable.episode_played_white);
                        }
                        // Play with Extension
                        PlayerLauncher.reportWatched(Filmozavr.this, fxId, kinopoiskId, episodeNumber, sourceKey);
                        // Playback starts at index 0, the tapped episode, with the full arrays as
                        // the queue for later episodes.
                        VideoLauncher.launch(Filmozavr.this, elemsURI_fin[0].toString(), elems_fin[0], elemsURI_fin, "0", elems_fin, null, null );
                    }
                } catch (Exception e) {
                }
            }
        });

        // Get and set ActionBar
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_filmozavr));
        // Set null
        saveOrLoadDataSeason = null;
        saveOrLoadDataTitle = null;
        // Set even for a film so that the size checks in back and up navigation never see null.
        seasonsJSON = new ArrayList<String>();

        // Get fx id (real)
        if(getIntent().hasExtra("fxid"))
            fxId = getIntent().getExtras().getString("fxid");
        else {
            fxId = null;
        }

        kinopoiskId = null;
        episodeNumber = null;

        sourceKey = null;

        // Stage
        stage = 0;

        // Is season shown
        seasonListShown = true;

        // Without the "u" extra, or if it or the saved season fails to parse, the activity closes
        // at once.
        if (getIntent().hasExtra("u")) {
            try {
                contentArray = new JSONArray(getIntent().getStringExtra("u"));

                // When "kpid" is missing, getStringExtra returns null and the key ends in "null".
                videoKey = "flmz_" + getIntent().getStringExtra("kpid");
                saveOrLoadData = "flmz_" + getIntent().getStringExtra("kpid");

                if (ShowsSavedStore.hasShowSaved(saveOrLoadData)) {
                    // Restore saved season and title values
                    saveOrLoadDataSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(saveOrLoadData).get("s"));
                    saveOrLoadDataTitle = ShowsSavedStore.getShowTranslationSeason(saveOrLoadData).get("t");
                }

                mediaTitle = getIntent().getStringExtra("t");
                ab.setSubtitle(mediaTitle);
                // Runs last because loadSeasons may auto-click the saved season, which needs
                // contentArray, the keys and saveOrLoadDataSeason already set.
                loadEpisodeSources();
            } catch (Exception ex) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Builds one folder row per season with its title and episode count, then shows the list. If
     * saved positions are enabled in settings and a season was stored, it simulates a tap on that
     * season so the user lands in its episodes.
     */
    public final void loadSeasons(JSONObject entry) {
        try {
            // Init array adapter
            seasonsJSON = new ArrayList<>();

            // Seasons
            contentArray = entry.getJSONArray("seasons");

            // Fill array adapter
            for (int i=0; i<contentArray.length(); i++) {
                // A season with 12 episodes gets the subtitle "12 - СЕРИЙ".
                seasonsJSON.add(new JSONObject().put("title", contentArray.getJSONObject(i).getString("title"))
                        .put("subtitle", String.format("%d - СЕРИЙ", contentArray.getJSONObject(i).getJSONArray("episodes").length()))
                        .put("folder", true)
                        .toString());
            }
            seasonListShown = true;
            setTitle(R.string.mw_choos_season);
            // Attach to adapter
            SeasonsAdapter arrayAdapter = new SeasonsAdapter(this, seasonsJSON);
            listView.setAdapter(arrayAdapter);

            boolean attach = false;
            if (saveOrLoadDataSeason != null) {
                attach = true;
            }

            if(SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & attach) {
                // The view found by tag may be null. That is harmless here because the season
                // branch of the click listener uses only the position.
                listView.performItemClick(
                        listView.findViewWithTag(listView.getAdapter().getItem(saveOrLoadDataSeason)),
                        saveOrLoadDataSeason,
                        listView.getAdapter().getItemId(saveOrLoadDataSeason));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only the first entry is examined. A "seasons" key means a series handled by loadSeasons;
     * otherwise its "file" string lists quality variants of a single film.
     */
    public final void loadEpisodeSources() {
        try {
            JSONObject entry = contentArray.getJSONObject(0);
            if (entry.has("seasons")) {
                loadSeasons(entry);
            } else {
                String[] temps = entry.getString("file").split(",");
                final ArrayList<String> streams = new ArrayList<>();
                ArrayList<String> streams_visual = new ArrayList<>();
                for (String temp : temps) {
                    // Only the three tagged variants are kept, in the order they appear. This
                    // keeps streams and streams_visual index-aligned for the dialog below.
                    if (temp.startsWith("[480p]")) {
                        streams.add(temp.replaceAll("\\[.*?\\]", ""));
                        streams_visual.add(getString(R.string._480p));
                    }
                    if (temp.startsWith("[720p]")) {
                        streams.add(temp.replaceAll("\\[.*?\\]", ""));
                        streams_visual.add(getString(R.string._720p));
                    }
                    if (temp.startsWith("[1080p]")) {
                        streams.add(temp.replaceAll("\\[.*?\\]", ""));
                        streams_visual.add(getString(R.string._1080p));
                    }
                }
                // Quality "0" asks the user to pick. "1" takes the second stream found, or the
                // only one if just one matched. Any other value takes the last stream found.
                if (QualityPrefs.getQuality(App.getPellatoContext()).equals("0")) {
                    // The dialog's index maps straight into streams, and cancelling the dialog
                    // closes the activity through onDialogDismissed.
                    new MaterialDialog.Builder(this)
                            .title(R.string.mw_choose_quality)
                            .items(streams_visual)
                            .itemsCallback((dialog, itemView, which, text) -> {
                                PlayerLauncher.reportWatched(App.getPellatoContext(), fxId, kinopoiskId, episodeNumber, sourceKey);

                                VideoLauncher.launch(Filmozavr.this, streams.get(which), mediaTitle, null, videoKey, null, null, null);

                            })
                            .cancelListener(dialog -> onDialogDismissed(dialog))
                            .show();
                } else if(QualityPrefs.getQuality(App.getPellatoContext()).equals("1")) {
                    PlayerLauncher.reportWatched(App.getPellatoContext(), fxId, kinopoiskId, episodeNumber, sourceKey);
                    VideoLauncher.launch(this, streams.get(Math.min(1, streams.size() - 1)), mediaTitle, null, videoKey, null, null, null);
                } else {
                    PlayerLauncher.reportWatched(App.getPellatoContext(), fxId, kinopoiskId, episodeNumber, sourceKey);
                    VideoLauncher.launch(this, streams.get(streams.size() - 1), mediaTitle, null, videoKey, null, null, null);

                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Writes a playlist of every episode in the selected season, using the same last-mirror rule
     * as playback and labelled with the show and season titles. Errors are swallowed.
     */
    public final void generateM3u() {
        try {
            JSONArray episodes = contentArray.getJSONObject(seasonIndex).getJSONArray("episodes");
            ArrayList<String> elems = new ArrayList<String>();
            ArrayList<String> elemsUrls = new ArrayList<String>();
            for (int i=0; i<episodes.length(); i++) {
                elems.add(episodes.getJSONObject(i).getString("title"));
                String[] episodeMirrors = episodes.getJSONObject(i).getString("file").replaceAll("\\[.*?\\]", "").split(",");
                elemsUrls.add(episodeMirrors[episodeMirrors.length - 1]);
            }
            // Save playlist
            Library.savePlaylist(elemsUrls, elems, mediaTitle, contentArray.getJSONObject(seasonIndex).getString("title"), this);

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // In a series' episode list, back returns to the stored season rows. From the season list,
        // or for a film whose seasonsJSON is empty, it closes the activity.
        if (!seasonListShown && seasonsJSON.size() > 0) {
            SeasonsAdapter arrayAdapter = new SeasonsAdapter(this, seasonsJSON);
            listView.setAdapter(arrayAdapter);
            seasonListShown = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    /**
     * Cancel handler for the quality dialog: leaving without a choice ends the screen.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public void onStart() {
        // The banner load is requested before super.onStart on every start, including returns from
        // the player.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Drops the stored season for this show and its in-memory copies, so the next season tap
        // saves a fresh entry with a null title.
        if(item.getItemId()==R.id.clear_data) {
            // Remove saved data
            ShowsSavedStore.removeShowSaved(saveOrLoadData);
            saveOrLoadDataTitle = null;
            saveOrLoadDataSeason = null;
            android.widget.Toast.makeText(this, getString(R.string.reset_saved_data_toast), android.widget.Toast.LENGTH_SHORT).show();
        }
        if(item.getItemId()==R.id.clear_checks) {
            // Asks for confirmation before removing every watched mark for videoKey. Eye prefixes
            // already on screen stay until the episode list is rebuilt.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(videoKey);
                            android.widget.Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), android.widget.Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }
        if(item.getItemId()==R.id.gen_m3u) {
            // Generate playlist
            generateM3u();
        }
        if(item.getItemId()==R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "https://filmozavr.com/");
        }
        // Every branch falls through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The playlist item is offered only in the episode list, where seasonIndex refers to a
        // chosen season.
        boolean hasData = seasonListShown;
        MenuItem mi = menu.findItem(R.id.gen_m3u);
        if(!hasData){
            mi.setVisible(true);
        } else {
            mi.setVisible(false);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player result is handed over with videoKey before any ad logic, in both modes.
        VideoLauncher.handleResult(requestCode, resultCode, data, videoKey);
        if (!seasonListShown) {
            // Trace of stage: at 0 an interstitial is shown and stage becomes 1; at 1 it becomes
            // 2; at 2 it resets to 0 and returns early. Results 1, 4, 7 and so on therefore show
            // an interstitial.
            if (stage == 0) {
                AdManager.showInterstitialOrFinish(this, false);
            } else if (stage == 2) {
                stage = 0;
                return;
            }
            stage++;
        } else {
            // In the season list, or for a film, every result calls showInterstitialOrFinish with
            // true.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Mirrors onBackPressed, but the superclass result is still returned after either branch.
        if (!seasonListShown && seasonsJSON.size() > 0) {
            SeasonsAdapter arrayAdapter = new SeasonsAdapter(this, seasonsJSON);
            listView.setAdapter(arrayAdapter);
            seasonListShown = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
