/*
 * Shows an Alloha playlist, passed as JSON in the "u" extra, and hands the chosen iframe link to
 * AllohaWeb. A film appears as a choice of voice-overs; a series appears as a two-level list of
 * seasons and then episodes. onCreate sets the theme, resets the static selection state, restores
 * the saved season for the "kp" id and calls loadSeasons or loadMovie depending on whether data
 * has a "seasons" object. One ListView serves both levels: showingSeasons tells the shared click
 * listener whether a row is a season, which builds and shows that season's episode rows, or an
 * episode, which is recorded as watched, opened in the player and reported. Back and up navigation
 * return from episodes to the seasons list before closing the activity.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;
import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.ui.adapters.SeasonsAdapter;
import app.movies2.PlayerLauncher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;
import com.pellato.global.widgets.AllohaWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class AllohaIframe extends AppCompatActivity {
    private String title = "TEST";
    private String historyKey = "0";
    /**
     * Parsed "seasons" object of the playlist; season rows and episode lookups both read it
     * through the keys in seasonKeys.
     */
    private JSONObject seasonsJson;
    /**
     * Row position of the last clicked season. It indexes seasonKeys and also serves as the season
     * part of the watched-history key, so history is stored per row position rather than per
     * season key.
     */
    private int selectedSeasonIndex;
    private  ArrayList<String> seasonKeys;
    /**
     * Static, so shared by every instance of this activity; onCreate resets it to null on each
     * start.
     */
    private static String selectedSeason;
    private static String selectedEpisode;
    private ArrayList<String> episodeKeys;
    private ArrayList<String> seasonItems;
    /**
     * True while the list holds season rows, false while it holds episode rows; the click listener
     * and back navigation both branch on it.
     */
    private boolean showingSeasons;
    private ListView listView;
    private int selectedIndex;

    /**
     * Saved season row position for showKey, read from ShowsSavedStore in onCreate; a non-null
     * value lets loadSeasons reopen that season.
     */
    private static Integer savedSeason;
    private static String savedTranslation;
    private static String showKey;

    private static String fxid;

    private static String voiceName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it; a stored theme name that matches none of the three tests keeps the manifest
        // theme.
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

        // These statics can still hold the previous show's values, so they are cleared before the
        // intent is read.
        savedSeason = null;
        savedTranslation = null;

        // fxid is only forwarded to PlayerLauncher.reportWatched; without the extra it is null.
        if (getIntent().hasExtra("fxid")) {
            fxid = getIntent().getExtras().getString("fxid");
        } else fxid = null;

        // One ListView holds both season and episode rows; its adapter is swapped whenever the
        // level changes.
        listView = findViewById(R.id.alloha_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                try {
                    // Season row: remember its position, persist it as the show's saved season,
                    // then replace the list content with that season's episodes.
                    if (showingSeasons) {
                        selectedSeasonIndex = position;


                        // Сохранить сезон
                        savedSeason = position;
                        // savedSeason was set on the line above, so unboxing it through
                        // getSavedSeason cannot meet null here.
                        ShowsSavedStore.saveShowData(getShowKey(), getSavedTranslation(), Integer.toString(getSavedSeason()));

                        selectedSeason = seasonKeys.get(position);
                        JSONObject seasonEpisodes = seasonsJson.getJSONObject(seasonKeys.get(position)).getJSONObject("episodes");
                        episodeKeys = new ArrayList<>();
                        ArrayList<String> episodeItems = new ArrayList<>();
                        // Each episode row is a JSON string with title, subtitle and folder
                        // fields, the same form SeasonsAdapter takes for season rows.
                        for (int i = 0; i < seasonEpisodes.length(); i++) {
                            String episodeKey = seasonEpisodes.names().getString(i);
                            episodeKeys.add(episodeKey);
                            String title = String.format("%s - Серия", episodeKey);
                            // Episodes already in the watched history for this show and season row
                            // get the eye string put in front of their title.
                            if (PlaybackPositions.SeasonHistory.hasSeason(getHistoryKey(), String.valueOf(getSelectedSeasonIndex()), episodeKey)) {
                                title = getResources().getString(R.string.eye) + " " + title;
                            }
                            JSONObject voices = seasonEpisodes.getJSONObject(episodeKey).getJSONObject("translation");
                            StringBuilder stringBuilder = new StringBuilder();
                            // Joins every translation name followed by ", ", e.g. "A, B, ". trim
                            // turns that into "A, B," and the substring call cuts it to "A, B".
                            // With no translations the substring end is -1 and the call throws,
                            // which the outer catch swallows, so the click shows nothing.
                            for (int j = 0; j < voices.length(); j++) {
                                stringBuilder.append(voices.getJSONObject(voices.names().getString(j)).getString("translation"));
                                stringBuilder.append(", ");
                            }
                            String voicesNew = stringBuilder.toString().trim();
                            voicesNew = voicesNew.substring(0, voicesNew.length() - 1);
                            episodeItems.add(new JSONObject()
                                    .put("title", title)
                                    .put("subtitle", voicesNew)
                                    .put("folder", false)
                                    .toString());
                        }

                        // Orders episode keys by the digits they contain, so "10" sorts after "2"
                        // rather than before it as in string order; a key without digits counts as
                        // 0.
                        Collections.sort(episodeKeys, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                return extractNumber(o1) - extractNumber(o2);
                            }

                            private int extractNumber(String s) {
                                // replaceAll keeps only digits, so "s1e2" gives 12. A digit run
                                // too long for an int makes parseInt throw, which ends the click
                                // in the outer catch.
                                String num = s.replaceAll("\\D", "");
                                return num.isEmpty() ? 0 : Integer.parseInt(num);
                            }
                        });

                        // Сорт серий
                        Collections.sort(episodeItems, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                return extractNumber(o1) - extractNumber(o2);
                            }

                            // Rows are sorted by the digits of their title, e.g. "12 - Серия"
                            // gives 12. A later click position indexes episodeKeys, which are
                            // sorted separately by key digits, so both orders have to agree for a
                            // row to open its own episode.
                            private int extractNumber(String json) {
                                String title = json;
                                try {
                                    JSONObject row = new JSONObject(json);
                                    title = row.getString("title");
                                } catch (Exception e) {
                                    // Falls back to the raw string
                                }
                                String num = title.replaceAll("\\D", "");
                                return num.isEmpty() ? 0 : Integer.parseInt(num);
                            }
                        });

                        // Setting showingSeasons to false sends the next click on this list to the
                        // episode branch.
                        setTitle(R.string.mw_choose_episode);
                        showingSeasons = false;
                        final SeasonsAdapter episodesAdapter = new SeasonsAdapter(AllohaIframe.this, episodeItems);
                        getListView().setAdapter(episodesAdapter);

                    } else {
                        // Episode row: the position indexes episodeKeys, and the season object is
                        // looked up again through selectedSeasonIndex.
                        selectedEpisode = episodeKeys.get(position);
                        JSONObject selectedSeasonObj = seasonsJson.getJSONObject(seasonKeys.get(selectedSeasonIndex));
                        JSONObject selectedEpisodeObj = selectedSeasonObj.getJSONObject("episodes").getJSONObject(selectedEpisode);
                        JSONObject videoResolutions = selectedEpisodeObj.getJSONObject("translation");

                        // With more than one translation the user picks one from a dialog; with
                        // one or none, the episode's own iframe link is opened directly.
                        if (videoResolutions.length() > 1) {
                            final ArrayList<String> voices = new ArrayList<>();
                            final ArrayList<String> voicesLinks = new ArrayList<>();
                            // voices and voicesLinks are filled in the same order, so the dialog's
                            // index picks the matching link. Each label reads as the translation
                            // followed by its quality in brackets.
                            for (int i = 0; i < videoResolutions.length(); i++) {
                                String resolution_key = videoResolutions.names().getString(i);
                                voicesLinks.add(videoResolutions.getJSONObject(resolution_key).getString("iframe"));
                                voices.add(String.format("%s (%s)", videoResolutions.getJSONObject(resolution_key).getString("translation"), videoResolutions.getJSONObject(resolution_key).getString("quality")));
                            }
                            final MaterialDialog.Builder dialog = new MaterialDialog.Builder(AllohaIframe.this)
                                    .title(R.string.mw_choose_voice)
                                    .items(voices)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog materialDialog, View dialogView, int index, CharSequence text) {
                                                try {
                                                    String allohaiframe = voicesLinks.get(index);
                                                    // The episode goes into the watched history only if
                                                    // it is not there yet. The clicked row's icon then
                                                    // switches to the played image, with the drawable
                                                    // chosen by theme.
                                                    if (!PlaybackPositions.SeasonHistory.hasSeason(getHistoryKey(), String.valueOf(getSelectedSeasonIndex()), selectedEpisode)) {
                                                        PlaybackPositions.SeasonHistory.saveSeason(getHistoryKey(), String.valueOf(getSelectedSeasonIndex()), selectedEpisode);
                                                    }
                                                    ImageView imageView = view.findViewById(R.id.seasons_pointer_icon);
                                                    Context context = getApplicationContext();
                                                    if (AppThemePrefs.getTheme(context).contains("White")) {
                                                        imageView.setImageResource(R.drawable.episode_played);
                                                    } else {
                                                        imageView.setImageResource(R.drawable.episode_played_white);
                                                    }

                                                    Intent intent = new Intent(AllohaIframe.this, AllohaWeb.class);
                                                    intent.putExtra("u", allohaiframe);
                                                    // The player title combines the page title, season
                                                    // key and episode key, e.g. "Show (1x5)" for season
                                                    // key 1 and episode key 5.
                                                    intent.putExtra("t", String.format("%s (%sx%s)", getPageTitle(), getSelectedSeason(), selectedEpisode));
                                                    startActivity(intent);

                                                    // Лаунчер
                                                    // fxid, season, episode, voice_name
                                                    PlayerLauncher.reportWatched(AllohaIframe.this, getFxid(), getSelectedSeason(), getSelectedEpisode(), getVoiceName());
                                                } catch (Exception e) {
                                                    // A failure anywhere in marking, launching or
                                                    // reporting shows a toast instead of escaping the
                                                    // dialog callback.
                                                    Toast.makeText(AllohaIframe.this, "Не удалось запустить плеер #1", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                    });
                            dialog.show();
                        } else {
                            // Same marking as in the dialog path, done before the player starts so
                            // the row already shows as played.
                            if (!PlaybackPositions.SeasonHistory.hasSeason(getHistoryKey(), String.valueOf(getSelectedSeasonIndex()), selectedEpisode)) {
                                PlaybackPositions.SeasonHistory.saveSeason(getHistoryKey(), String.valueOf(getSelectedSeasonIndex()), selectedEpisode);
                            }
                            ImageView imageView = view.findViewById(R.id.seasons_pointer_icon);
                            Context context = getApplicationContext();
                            if (AppThemePrefs.getTheme(context).contains("White")) {
                                imageView.setImageResource(R.drawable.episode_played);
                            } else {
                                imageView.setImageResource(R.drawable.episode_played_white);
                            }

                            // The single-translation path uses the episode-level iframe rather
                            // than a link inside "translation".
                            String allohaiframe = selectedEpisodeObj.getString("iframe");
                            Intent intent = new Intent(AllohaIframe.this, AllohaWeb.class);
                            intent.putExtra("t", String.format("%s (%sx%s)", getPageTitle(), getSelectedSeason(), selectedEpisode));
                            intent.putExtra("u", allohaiframe);
                            startActivity(intent);

                            // Лаунчер
                            // fxid, season, episode, voice_name
                            PlayerLauncher.reportWatched(AllohaIframe.this, getFxid(), getSelectedSeason(), getSelectedEpisode(), getVoiceName());
                        }

                    }
                } catch (Exception e) {
                    // Malformed playlist entries are ignored
                }
            }
        });
        // The selection statics are cleared again before a new playlist is loaded.
        selectedSeason = null;
        selectedEpisode = null;
        voiceName = null;
        selectedIndex = 0;
        seasonItems = new ArrayList<>();
        // Without the "u" extra nothing is loaded and the list stays empty.
        if (getIntent().hasExtra("u")) {

            title = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(title);

            String json = getIntent().getStringExtra("u");

            // Поддержка сохранения для аллохи
            String alloahKinopoiskId = getIntent().getStringExtra("kp");
            // The history key and the saved-show key both join "alloha_" with the "kp" extra; if
            // that extra is missing, string concatenation yields "alloha_null".
            historyKey = "alloha_" + (alloahKinopoiskId);
            showKey = "alloha_" + (getIntent().getStringExtra("kp"));

            if (ShowsSavedStore.hasShowSaved(showKey)) {
                // The stored map gives the season row under "s" and the translation under "t"; "s"
                // has to parse as an integer.
                savedSeason = Integer.parseInt((ShowsSavedStore.getShowTranslationSeason(showKey).get("s")));
                savedTranslation = ShowsSavedStore.getShowTranslationSeason(showKey).get("t");
            }
            try {
                // The playlist must hold a "data" object, and its "seasons" member decides between
                // series and film. Any parse error shows a toast and closes the activity.
                JSONObject data = new JSONObject(json).getJSONObject("data");
                if (data.has("seasons")) {
                    loadSeasons(data);
                    return;
                }
                loadMovie(data);
                return;
            } catch (Exception e) {
                Toast.makeText(this, "Не удалось разобрать плейлист", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Opens a film. With fewer than two entries in "translation_iframe", none included, the data's
     * own "iframe" link opens at once and this activity closes; otherwise a dialog lists each
     * translation's name and opens the picked one. A failure shows a toast but, unlike
     * loadSeasons, leaves the activity open.
     */
    private void loadMovie(JSONObject data) {
        JSONObject translations;
        try {
            translations = data.getJSONObject("translation_iframe");
            if (translations.length() < 2) {
                Intent intent = new Intent(this, AllohaWeb.class);
                intent.putExtra("u", data.getString("iframe"));
                intent.putExtra("t", this.title);
                startActivity(intent);
                finish();
            } else {
                ArrayList voiceNames = new ArrayList();
                final ArrayList voiceLinks = new ArrayList();
                // Names and links are added in the same order, so the dialog index matches
                // voiceLinks.
                for (int i = 0; i < translations.length(); i++) {
                    voiceNames.add(translations.getJSONObject(translations.names().getString(i)).getString("name"));
                    voiceLinks.add(translations.getJSONObject(translations.names().getString(i)).getString("iframe"));
                }
                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_voice)
                        .items(voiceNames)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence text) {
                                Intent intent = new Intent(AllohaIframe.this, AllohaWeb.class);
                                intent.putExtra("u", (String) voiceLinks.get(index));
                                intent.putExtra("t", getPageTitle());
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception ie) {
            Toast.makeText(this, "Не удлаось получить данные", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one row per season from the data's "seasons" object, sorts keys and rows by number
     * and shows them. When the preference and a saved season allow, it replays a click on the
     * saved row so that season's episode list opens directly.
     */
    private void loadSeasons(JSONObject data) {
        // The episode format takes the number of entries in the season's "episodes" object; the
        // season format takes the season's "season" field.
        String episodesFormat = "%d \u0421\u0415\u0420\u0418\u0419";
        String seasonFormat = "%s - \u0421\u0435\u0437\u043e\u043d";
        try {
            seasonsJson = data.getJSONObject("seasons");
            seasonKeys = new ArrayList();
            this.seasonItems = new ArrayList();
            int i = 0;
            while (i < seasonsJson.length()) {
                seasonKeys.add(seasonsJson.names().getString(i));
                String seasonTitle = String.format(seasonFormat, seasonsJson.getJSONObject(seasonsJson.names().getString(i)).getString("season"));
                String subtitle = String.format(episodesFormat, seasonsJson.getJSONObject(seasonsJson.names().getString(i)).getJSONObject("episodes").length());
                String seasonRow = new JSONObject().put("title", seasonTitle).put("subtitle", subtitle).put("folder", true).toString();
                this.seasonItems.add(seasonRow);
                i++;
            }

            // Исправление сорта сезонов
            Collections.sort(seasonKeys, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Преобразуем строку в число
                    int s1 = extractNumber(o1);
                    int s2 = extractNumber(o2);
                    // The subtraction is the comparison result: keys "10" and "2" give 10 - 2 = 8,
                    // so season 10 sorts after season 2.
                    return s1 - s2;
                }

                private int extractNumber(String s) {
                    // Убираем всё, кроме цифр
                    String num = s.replaceAll("\\D", "");
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });

            // Исправление сорта сезонов
            Collections.sort(seasonItems, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int s1 = extractNumber(o1);
                    int s2 = extractNumber(o2);
                    return s1 - s2;
                }

                // Season rows sort by the digits of their title, which comes from the "season"
                // field, while clicks index seasonKeys, sorted by key digits; a row opens the
                // matching season only while both give the same order.
                private int extractNumber(String json) {
                    String title = json;
                    try {
                        JSONObject row = new JSONObject(json);
                        title = row.getString("title");
                    } catch (Exception e) {
                        // Falls back to the raw string
                    }

                    String num = title.replaceAll("\\D", "");
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });

            setTitle(R.string.mw_choos_season);
            // Marks the list as showing seasons so the click listener takes the season branch.
            showingSeasons = true;
            final SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(seasonsAdapter);

            // Вызов сохраненной позиции
            if ((SaveShowDataPositionsPrefs.getSaveShowDataPositions(this)) & (savedSeason != null)) {
                // The preference is combined with a non-short-circuit &, so both sides are
                // evaluated. The replayed click goes through the same listener, which saves the
                // season again and opens its episodes.
                listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(savedSeason)), savedSeason, listView.getAdapter().getItemId(savedSeason));
            }

            return;
        } catch (Exception e) {
            Toast.makeText(this, "Не удалось разобрать плейлист", Toast.LENGTH_SHORT).show();
            finish();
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
        // Forgets the saved season and translation for this show, both in storage and in the
        // statics, so the next start does not reopen a season.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(showKey);
            savedTranslation = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // Asks for confirmation before deleting all watched marks stored under historyKey.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(getHistoryKey());
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        } else if (id == R.id.service_site) {
            // Opens the service's website through TrailerOpener with the application context.
            TrailerOpener.openLink(App.getPellatoContext(), "https://sansa.allohalive.com/");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // The banner ad is requested on every start, before super.onStart runs.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // From the episode list, up goes back to the season rows. From the season list, or for a
        // film, where seasonItems stays empty, the activity closes.
        if (this.showingSeasons || seasonItems.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(seasonsAdapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Mirrors navigate-up but never calls super.onBackPressed, so leaving only happens through
        // finish.
        if (this.showingSeasons || seasonItems.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(seasonsAdapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
    }

    // GETTERS

    public JSONObject getSeasonsJson() {
        // Null until loadSeasons has run for a series playlist.
        return seasonsJson;
    }


    public int getSelectedSeasonIndex() {
        return selectedSeasonIndex;
    }

    public String getSelectedSeason() {
        return selectedSeason;
    }

    public ArrayList<String> getEpisodeKeys() {
        // Keys of the episode list opened last; null before any season click.
        return episodeKeys;
    }

    public boolean getShowingSeasons() {
        return showingSeasons;
    }

    public ArrayList<String> getSeasonKeys() {
        return seasonKeys;
    }

    public ListView getListView() {
        return listView;
    }

    public String getPageTitle() {
        return title;
    }

    public String getHistoryKey() {
        return historyKey;
    }

    public static String getShowKey() {
        return showKey;
    }

    public static Integer getSavedSeason() {
        // Null when nothing is saved for the show or after the saved data is cleared from the
        // menu.
        return savedSeason;
    }

    public static String getSavedTranslation() {
        return savedTranslation;
    }

    private static String getSelectedEpisode() {
        return selectedEpisode;
    }

    /**
     * Null when the intent had no "fxid" extra.
     */
    public static String getFxid() { return fxid; }

    public static String getVoiceName() { return voiceName; }

}
