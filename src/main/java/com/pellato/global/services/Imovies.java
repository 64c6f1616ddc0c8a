/*
 * Shows a title from a remote movie API as a browsable list. A series lists its seasons and then
 * the episodes of the chosen season, while a single film goes straight to the language and quality
 * pickers in the SeasonFilesCallback chain. onCreate reads the id, resets the static playback
 * fields and starts loadMovieDetails, whose asynchronous OkHttp response is handled on the UI
 * thread and routed to showSeasons or loadSeasons. A season click calls loadEpisodes, which fills
 * seasonData; an episode click asks for a language and launches a player playlist from that
 * episode to the season's end. The showingSeasons flag tells the shared click handler, the menu
 * and back navigation which level is on screen.
 */
package com.pellato.global.services;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapters.SeasonsAdapter;
import app.ads5.AdManager;
import app.domain.TrailerOpener;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Imovies extends AppCompatActivity {

    /**
     * Default id, used only when the intent lacks the "u" extra; onCreate keeps running with it
     * after finish() is called.
     */
    public String movieId = "38174";
    public String movieTitle;
    public ListView listView;
    /**
     * Season rows as JSON strings (title, subtitle, folder) built by showSeasons; the click
     * handler re-parses them and back navigation reuses them. Films leave it empty, which makes
     * back close the activity.
     */
    public ArrayList<String> seasonList;
    /**
     * 1-based episode number as a string, set by an episode click and read through the static
     * getter when a watch is reported.
     */
    public static String episodeNumber;
    /**
     * 0-based season position, restored from ShowsSavedStore or set by a season click; showSeasons
     * replays a click at this position when restoring is enabled.
     */
    public static Integer savedSeason;
    public static String savedTitle;
    public static String playerTag;
    public static String fxId;
    /**
     * Key "imovies_" plus movieId, under which ShowsSavedStore keeps the chosen season for this
     * title.
     */
    public static String storageKey;
    /**
     * 0-based list position of the chosen season; it is the season key for SeasonHistory watched
     * marks and, plus one, the season in playlist names.
     */
    public int seasonIndex;
    /**
     * seasonIndex + 1 as a string, e.g. position 0 gives "1"; static so the listener classes can
     * read it.
     */
    public static String seasonNumber;
    /**
     * Episode array of the last loaded season; each entry has "episode", "title" and a "files"
     * array of languages, each holding its own "files" array of qualities with "src". Null until
     * loadEpisodes succeeds.
     */
    public JSONArray seasonData;
    /**
     * True while season rows are on screen, false for episode rows and before any list loads; it
     * picks the branch of the click handler and of back navigation, and hides the M3U item.
     */
    public boolean showingSeasons;
    /**
     * Counter that onActivityResult cycles through 0, 1 and 2 to space interstitial ads on the
     * episode screen.
     */
    public int activityResultCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; White and Dark are substring matches, Black is an exact case-insensitive match, and
        // any other value keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imovies);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_imovies);

        seasonList = new ArrayList<>();

        // Получение ID подключаемых фильмов
        Intent intent = getIntent();
        // Extra "u" carries the movie id, and "t" carries the display title that generateM3u later
        // uses as the playlist file name.
        if(intent.hasExtra("u")) {
            movieId = intent.getStringExtra("u");
            movieTitle = intent.getStringExtra("t");
        } else {
            // finish() only schedules the close, so the steps below still run with the default
            // movieId.
            finish();
        }

        // Static fields outlive each activity instance, so values left by a previous title are
        // cleared before this title's are loaded.
        savedSeason = null;
        savedTitle = null;

        // Получение данных из Extras
        if(getIntent().hasExtra("fxid")) {
            // The fxid extra is passed on to reportWatched through getFxId; without it the static
            // value is reset to null.
            Bundle extra = getIntent().getExtras();
            fxId = extra.getString("fxid");
        } else {
            fxId = null;
        }

        playerTag = null;
        seasonNumber = null;
        episodeNumber = null;

        // Поиск сохранённых данных
        storageKey = "imovies_"+movieId;

        // The stored map holds the season position under "s" and a title under "t"; "s" is the
        // 0-based index written by the season click, not the API season number.
        if (ShowsSavedStore.hasShowSaved(storageKey)) {
            savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
            savedTitle = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
        }

        // The interstitial counter starts fresh for each opened title.
        activityResultCount = 0;
        listView = (ListView) findViewById(R.id.imovies_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (showingSeasons) {
                        // Если отображаются сезоны
                        seasonIndex = position;
                        // Position is 0-based, so the season number is position + 1; savedSeason
                        // keeps the position itself, which matches how showSeasons replays it.
                        savedSeason = position;
                        seasonNumber = String.valueOf(seasonIndex + 1);
                        // Сохранение данных в SavedStore
                        ShowsSavedStore.saveShowData(storageKey, savedTitle, Integer.toString(savedSeason));

                        // Row titles are "<number> - ..." as built in showSeasons, and stripping
                        // the non-digits recovers the API season number for the URL, e.g. "12 -
                        // ..." gives "12".
                        JSONObject season = new JSONObject(seasonList.get(position));

                        // Грузит эпизоды сезона
                        loadEpisodes(season.getString("title").replaceAll("[^0-9]", ""));

                    } else {
                        // Если выбор серии
                        episodeNumber = Integer.toString(position + 1);

                        // Episode rows come from loadEpisodes, so position indexes seasonData
                        // directly.
                        List<String> trList = new ArrayList<>();
                        String tr;
                        // The offered languages are those of the clicked episode; later episodes
                        // may have fewer, which the selection handler allows for.
                        JSONArray fw = seasonData.getJSONObject(position).getJSONArray("files");
                        int itemsLeng = fw.length();

                        for (int i = 0; i < itemsLeng; i++) {
                            tr = fw.getJSONObject(i).getString("lang");
                            // Known language codes get readable labels; any other code is shown as
                            // received, and list order matches the files array so the picked index
                            // selects the same entry.
                            if (tr.equals("GEO")) tr = "Georgian (ქართული ენა)";
                            if (tr.equals("RUS")) tr = "Русский";
                            if (tr.equals("ENG")) tr = "Original (English)";

                            trList.add(tr);
                        }

                        new MaterialDialog.Builder(Imovies.this)
                                .title(R.string.choose_lang)
                                .items(trList)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int now, CharSequence text) {
                                        try {
                                            ArrayList<Uri> mUri = new ArrayList<>();
                                            ArrayList<String> mTitles = new ArrayList<>();

                                            // The playlist runs from the clicked episode to the
                                            // end of the season, so the player can continue into
                                            // the following episodes; now is the chosen language
                                            // index.
                                            for (int i = position; i < seasonData.length(); i++) {
                                                mTitles.add(seasonData.getJSONObject(i).getString("title"));
                                                // If an episode lacks the chosen language index, the
                                                // first language is used instead. Index 1 of the
                                                // quality list is taken when present, otherwise the
                                                // last available quality.
                                                mUri.add(now < seasonData.getJSONObject(i).getJSONArray("files").length() ?
                                                        Uri.parse(pickSrc(seasonData.getJSONObject(i).getJSONArray("files").getJSONObject(now)
                                                                .getJSONArray("files")))
                                                        :
                                                        Uri.parse(pickSrc(seasonData.getJSONObject(i).getJSONArray("files").getJSONObject(0)
                                                                .getJSONArray("files")))
                                                );
                                            }


                                            // source[0] is the clicked episode, passed separately
                                            // as the start item along with the whole list.
                                            Uri[] source = mUri.toArray(new Uri[mUri.size()]);
                                            String[] Titles = mTitles.toArray(new String[mTitles.size()]);

                                            // Reports with the static values set by the clicks:
                                            // seasonNumber from the season click and episodeNumber
                                            // from this click.
                                            PlayerLauncher.reportWatched(Imovies.this, getFxId(), getSeasonNumber(), getEpisodeNumber(), getPlayerTag());
                                            VideoLauncher.launch(Imovies.this, source[0].toString(), Titles[0], source, "0", Titles, null, null);


                                        } catch (Exception e) {
                                            // Failures while building the playlist, such as an
                                            // episode whose quality list is empty, are only
                                            // logged, and nothing is launched.
                                            Log.e("EXXX", e.getMessage());
                                        }
                                    }
                                }).show();

                        // This runs as soon as the dialog is shown, not after a language is
                        // picked, so cancelling still marks the episode. The keys are the movie
                        // key, the 0-based season index and the 0-based episode position, the same
                        // keys loadEpisodes checks for the eye prefix.
                        if (!PlaybackPositions.SeasonHistory.hasSeason("imovies_" + getMovieId(), String.valueOf(seasonIndex), String.valueOf(position))) {
                            // Отметка просмотренного
                            PlaybackPositions.SeasonHistory.saveSeason("imovies_" + getMovieId(), String.valueOf(seasonIndex), String.valueOf(position));
                     }

                       // Only this row's icon changes here; the eye prefix in the title appears
                       // the next time loadEpisodes rebuilds the list.
                       ImageView imageView = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                       // Атрибут R.drawable.episode_played предназначен для светлой темы
                       imageView.setImageResource(AppThemePrefs.getTheme(getApplicationContext()).contains("White") ? R.drawable.episode_played : R.drawable.episode_played_white);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Nothing fills the list until this request's response arrives.
        loadMovieDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The M3U item is hidden while seasons are listed, because generateM3u works on the
        // episode list in seasonData.
        boolean playDisabled = showingSeasons;
        MenuItem item_generateM3u = menu.findItem(R.id.gen_m3u);

        if (!playDisabled)
            item_generateM3u.setVisible(true);
        else
            item_generateM3u.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            // Only the remembered season is dropped; watched marks stay until clear_checks removes
            // them.
            case R.id.clear_data: {
                // Удаление сохранённых данных
                ShowsSavedStore.removeShowSaved(storageKey);
                savedTitle = null;
                savedSeason = null;
                Toast.makeText(Imovies.this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();

                break;
            }
            case R.id.clear_checks: {
                // Очистка просмотренных серий
                new MaterialDialog.Builder(this)
                        .title(R.string.clear_checks)
                        .content(getString(R.string.checks_remove_text))
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                // The marks are saved under "imovies_" + id.
                                PlaybackPositions.SeasonHistory.removeSeasons("imovies_" + getMovieId());
                                Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();

                            }
                        }).show();
                break;
            }
            case R.id.gen_m3u: {
                generateM3u();
                break;

            }
            case R.id.service_site: {
                // Opens the service site through the application context from App, not this
                // activity.
                TrailerOpener.openLink(App.getPellatoContext(), "http://imovies.cc/");
                break;
            }
        }
        return super.onOptionsItemSelected(mi);
    }

    /**
     * Shows the progress dialog, then requests the movie record asynchronously; both callbacks run
     * on an OkHttp worker thread, so each switches to the UI thread before touching dialogs,
     * toasts or views.
     */
    public final void loadMovieDetails() {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url("https://api.imovies.cc/api/v1/movies/" + movieId)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Without the metadata nothing can be shown, so the activity closes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Imovies.this, false);
                        Toast.makeText(Imovies.this, "Не удалось подключиться к API", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                // OkHttp calls onResponse for any HTTP status, so an error response reaches the
                // JSON parsing and ends in the catch below if its body is not the expected object.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Imovies.this, false);
                        try {
                            String data = response.body().string();
                            JSONObject root = new JSONObject(data);

                            JSONObject movie = root.getJSONObject("data");

                            // The subtitle is tertiaryName, with originalName appended in
                            // parentheses when present, e.g. "A" and "B" give "A (B)".
                            if (movie.has("tertiaryName")) {
                                String title = movie.getString("tertiaryName");
                                if (movie.has("originalName")) {
                                    title += String.format(" (%s)", movie.getString("originalName"));
                                }
                                Imovies.this.getSupportActionBar().setSubtitle(title);
                            }

                            // getBoolean throws when isTvShow is missing, which lands in the catch
                            // and closes the activity; a false value sends the title down the film
                            // path.
                            if (movie.getBoolean("isTvShow")) {
                                // ЭТО СЕРИАЛ - Загружаем сезоны
                                if (movie.has("seasons")) {
                                    JSONObject seasons = movie.getJSONObject("seasons");
                                    JSONArray seasonsArray = seasons.getJSONArray("data");
                                    showSeasons(seasonsArray);
                                } else {
                                    Toast.makeText(Imovies.this, "Отсутсвует плейлист", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                // ЭТО ФИЛЬМ - Загружаем файл сразу
                                loadSeasons();
                            }

                        } catch (Exception e) {
                            Toast.makeText(Imovies.this, "Ошибка при парсинге #1", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns the API's season objects into list rows and, when restoring is enabled, reopens the
     * last chosen season.
     */
    public final void showSeasons(JSONArray seasonsData) {
        try {
            seasonList = new ArrayList<>();
            for (int i = 0; i < seasonsData.length(); i++) {
                JSONObject seasonObj = new JSONObject();
                // Rows are kept as JSON strings because SeasonsAdapter is given a list of strings;
                // number and episodesCount are read as text and placed into the labels.
                seasonObj.put("title", String.format("%s - Сезон", seasonsData.getJSONObject(i).getString("number")))
                        .put("subtitle", String.format("%s СЕРИЙ", seasonsData.getJSONObject(i).getString("episodesCount")))
                        .put("folder", true);
                seasonList.add(seasonObj.toString());
            }

            showingSeasons = true;
            setTitle(R.string.mw_choos_season);

            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonList);
            listView.setAdapter(adapter);

            // showingSeasons is already true, so performItemClick runs the season branch of the
            // click handler, which saves the season and loads its episodes. That branch never uses
            // the view, so a null result from findViewWithTag does no harm.
            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & (savedSeason != null)) {
                View view = listView.findViewWithTag(listView.getAdapter().getItem(savedSeason));
                listView.performItemClick(view, savedSeason, listView.getAdapter().getItemId(savedSeason));
            }
        } catch (Exception e) {
            Toast.makeText(this, "Не удалось парсить плейлист #3", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Film path: the season-files request without a season number is handled by
     * SeasonFilesCallback, which reads only the first entry and offers its languages and
     * qualities.
     */
    public final void loadSeasons() {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url("https://api.imovies.cc/api/v1/movies/" + movieId + "/season-files")
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new SeasonFilesCallback(this));
    }

    /**
     * Fetches one season's episodes by API season number and, on success, replaces the season rows
     * with episode rows.
     */
    public final void loadEpisodes(String seasonNum) {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url("https://api.imovies.cc/api/v1/movies/" + movieId + "/season-files/" + seasonNum)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Unlike a metadata failure, this keeps the activity open on the season list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Imovies.this, false);
                        Toast.makeText(Imovies.this, "Не удалось получить список эпизодов #4", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Imovies.this, false);
                        try {
                            String data = response.body().string();
                            JSONObject root = new JSONObject(data);
                            // Kept in the field so the episode click handler and generateM3u can
                            // index it by row position.
                            seasonData = root.getJSONArray("data");
                            ArrayList<String> episodesList = new ArrayList<>();

                            for (int i = 0; i < seasonData.length(); i++) {
                                String episodeTitle = String.format("%s - Серия", seasonData.getJSONObject(i).getString("episode"));
                                // Watched marks are looked up with seasonIndex, the 0-based list
                                // position of the season, and the 0-based episode position i.
                                if (PlaybackPositions.SeasonHistory.hasSeason("imovies_" + getMovieId(), String.valueOf(seasonIndex), Integer.toString(i))) {
                                    episodeTitle = (Imovies.this.getResources().getString(R.string.eye) + " " + episodeTitle);
                                }

                                JSONObject episodeObj = new JSONObject();
                                episodeObj.put("title", episodeTitle)
                                        .put("subtitle", seasonData.getJSONObject(i).getString("title"))
                                        .put("folder", false);
                                episodesList.add(episodeObj.toString());
                            }
                            // The level flips only after parsing succeeds, so after any error the
                            // list stays in season mode.
                            showingSeasons = false;

                            setTitle(R.string.mw_choose_episode);
                            SeasonsAdapter adapter = new SeasonsAdapter(Imovies.this, episodesList);
                            getListView().setAdapter(adapter);

                        } catch (Exception e) {
                            Toast.makeText(Imovies.this, "Не удалось парсить плейлист #5", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        // A banner load is requested on every start, before the superclass call.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    // Генерация M3U
    public final void generateM3u() {
        // Languages come from the first episode, and the playlist covers the whole season from
        // episode 0. While seasonData is still null, as on the film path, the first access throws
        // and the outer catch makes the menu item do nothing.
        try {
            int position = 0;
            List<String> trList = new ArrayList<>();
            String tr;
            JSONArray fw = seasonData.getJSONObject(position).getJSONArray("files");
            int itemsLeng = fw.length();

            for (int i = 0; i < itemsLeng; i++) {
                tr = fw.getJSONObject(i).getString("lang");
                if (tr.equals("GEO")) tr = "Georgian (ქართული ენა)";
                if (tr.equals("RUS")) tr = "Русский";
                if (tr.equals("ENG")) tr = "Original (English)";

                trList.add(tr);
            }

            new MaterialDialog.Builder(Imovies.this)
                    .title(R.string.choose_lang)
                    .items(trList)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int now, CharSequence text) {
                            try {
                                // Playlist Gen
                                ArrayList<String> mUri = new ArrayList<>();
                                ArrayList<String> mTitles = new ArrayList<>();

                                for (int i = 0; i < seasonData.length(); i++) {
                                    mTitles.add(seasonData.getJSONObject(i).getString("title"));
                                    // Uses the same fallback as playback: language index now if
                                    // the episode has it, else language 0, with the quality chosen
                                    // by pickSrc.
                                    mUri.add(now < seasonData.getJSONObject(i).getJSONArray("files").length() ?
                                            pickSrc(seasonData.getJSONObject(i).getJSONArray("files").getJSONObject(now)
                                                    .getJSONArray("files"))
                                            :
                                            pickSrc(seasonData.getJSONObject(i).getJSONArray("files").getJSONObject(0)
                                                    .getJSONArray("files"))
                                    );
                                }

                                String filename = getMovieTitle();
                                // The playlist name joins the 1-based season with the chosen
                                // language label, e.g. seasonIndex 1 and "Original (English)" give
                                // "2 - ... (Original (English))".
                                String fpn = String.format("%s - Сезон (%s)", Integer.valueOf(seasonIndex + 1), text.toString());

                                // Titles and URLs are parallel lists with one entry per episode,
                                // in season order.
                                Library.savePlaylist(mUri, mTitles, filename, fpn, Imovies.this);

                            } catch (Exception e) {
                            }
                        }
                    }).show();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // In episode mode with seasons loaded, up shows the kept season rows again without a new
        // request; otherwise, including films where seasonList stays empty, it closes the
        // activity.
        if (!showingSeasons && seasonList.size() > 0) {
            // BACK
            SeasonsAdapter adapter = new SeasonsAdapter(Imovies.this, seasonList);
            listView.setAdapter(adapter);
            showingSeasons = true;

            setTitle(R.string.mw_choos_season);
        } else {
            // BACK
            finish();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Same logic as onSupportNavigateUp; the superclass is not called, so back from episode
        // rows returns to the seasons instead of closing.
        if (!showingSeasons && seasonList.size() > 0) {
            // BACK
            SeasonsAdapter adapter = new SeasonsAdapter(Imovies.this, seasonList);
            listView.setAdapter(adapter);
            showingSeasons = true;

            setTitle(R.string.mw_choos_season);
        } else {
            // BACK
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player's result goes to VideoLauncher with the movie id before any ad logic runs.
        VideoLauncher.handleResult(requestCode, resultCode, data, movieId);
        // Outside season mode an interstitial is requested on the first result and then on every
        // third: count 0 shows it and becomes 1, 1 becomes 2, and 2 resets to 0, so results 1, 4
        // and 7 show ads. In season mode it is requested every time.
        if (!showingSeasons) {
            if (activityResultCount != 0) {
                if (activityResultCount == 2) activityResultCount = 0;
                else activityResultCount++;
            } else {
                AdManager.showInterstitialOrFinish(this, false);
                activityResultCount++;
            }
        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    // Геттеры
    private ListView getListView() {
        return listView;
    }
    private String getMovieTitle() {
        return movieTitle;
    }
    public String getMovieId() {
        return movieId;
    }
    /**
     * These static getters let SeasonItemClickListener and QualityItemClickListener read the
     * values set here when they report a watch.
     */
    public static String getPlayerTag() {
        return playerTag;
    }
    public static String getEpisodeNumber() {
        return episodeNumber;
    }
    public static String getSeasonNumber() {
        return seasonNumber;
    }
    public static String getFxId() {
        return fxId;
    }
    /**
     * Picks the second quality when at least two exist, else the only one: length 3 gives index 1,
     * length 1 gives index 0, and an empty array gives index -1, which makes getJSONObject throw
     * JSONException.
     */
    private static String pickSrc(JSONArray qualities) throws JSONException {
        return qualities.getJSONObject(Math.min(1, qualities.length() - 1)).getString("src");
    }

}
