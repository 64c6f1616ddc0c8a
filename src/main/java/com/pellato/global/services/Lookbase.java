/*
 * Activity that loads the page given in the "u" intent extra, finds the player source in it, and
 * takes the user to the video player by one of two routes. loadPage fetches the page. A
 * double-quoted file value is a single stream, handed to fetchQualities, which picks a quality
 * rendition. A single-quoted value is a JSON array of voices; the chosen voice's folder becomes
 * currentFolder, its seasons fill seasonItems, and the one list view then switches between seasons
 * and episodes according to seasonMode. The last voice and season are stored under cacheKey so the
 * season can be reopened on the next visit. Network callbacks arrive off the main thread and
 * switch to it with runOnUiThread before touching dialogs or views.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import app.pellato.json.RegexUtils;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.movies2.PlayerLauncher;
import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

/**
 * All navigation state lives in fields shared by the click listener, the back handlers and the
 * network callbacks; seasonMode decides whether a list click opens a season or plays an episode.
 */
public class Lookbase extends AppCompatActivity {


    //  Данные Адаптера


    /**
     * Элементы сезонов в виде JSON-строк для вывода в списке
     */
    private ArrayList<String> seasonItems;


    /**
     * Список
     */
    private ListView listView;


    // Данные воспроизведения

    private JSONArray currentFolder;

    /**
     * Cycles 0, 1, 2 in onActivityResult while the episode list is showing, so an interstitial is
     * requested only on every third return from the player.
     */
    private int playbackStep;

    // Данные ресурса

    private String pageUrl;
    /**
     * Built in onCreate as "ll_" plus the last path segment of pageUrl; it keys the
     * watched-episode history and is passed to VideoLauncher.
     */
    private String sourceKey;
    private String videoTitle;
    /**
     * Taken from the optional "fxid" extra and null when the extra is absent; it is only passed on
     * to PlayerLauncher.reportWatched.
     */
    private String fxId;

    /**
     * One-based season number as a string, set when a season is clicked; it stays null on the
     * single-stream route.
     */
    private String seasonNumber;

    /**
     * One-based episode number as a string, set when an episode is clicked.
     */
    private String episodeNumber;

    /**
     * Title of the voice chosen in loadPage's dialog, reported together with the season and
     * episode numbers.
     */
    private String voice;

    /**
     * True while the list shows seasons (and before any list exists); false while it shows one
     * season's episodes.
     */
    private boolean seasonMode;

    // Данные сезона
    private String savedTitle;
    /**
     * Zero-based index of the season to reopen, read from ShowsSavedStore or set by the last
     * season click; null when nothing is stored.
     */
    private Integer savedSeason;
    /**
     * Always equal to sourceKey; it is used for the saved voice/season entry, while sourceKey is
     * used for watched history.
     */
    private String cacheKey;
    /**
     * Zero-based index into currentFolder of the season whose episodes are listed; generateM3u and
     * episode clicks read it.
     */
    private int seasonIndex;

    /**
     * Fetches the stream URL and searches the response for quality folder names. Each one found
     * becomes a sibling URL of the same shape: for a URL ending "/abc/index.m3u8", lastSegment is
     * "index.m3u8", streamBase ends "/abc/", and a 720 match gives ".../abc/720/index.m3u8".
     */
    private void fetchQualities(final String url) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createDefaultClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read and the dialogs are built inside this UI-thread runnable
                // because getString, MaterialDialog and VideoLauncher need the activity on the
                // main thread.
                Lookbase.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(Lookbase.this, false);

                        try {
                            String page = response.body().string();
                            String lastSegment = Uri.parse(url).getLastPathSegment();
                            String streamBase = url.replace(lastSegment, "");
                            final ArrayList<String> titles = new ArrayList<>();
                            final ArrayList<String> uris = new ArrayList<>();
                            // Checks run from lowest to highest, so both lists stay ordered by
                            // ascending quality and the last element is always the best one found.
                            if (page.contains("/360/")) {
                                titles.add(getString(R.string._360p));
                                uris.add(streamBase + "360/index.m3u8");
                            }
                            if (page.contains("/480/")) {
                                titles.add(getString(R.string._480p));
                                uris.add(streamBase + "480/index.m3u8");
                            }
                            if (page.contains("/720/")) {
                                titles.add(getString(R.string._720p));
                                uris.add(streamBase + "720/index.m3u8");
                            }
                            if (page.contains("/1080/")) {
                                titles.add(getString(R.string._1080p));
                                uris.add(streamBase + "1080/index.m3u8");
                            }
                            // Preference "0" shows a chooser; "1" takes index 1, or index 0 when
                            // only one quality was found (min(1, 0) = 0); any other value takes
                            // the last, highest entry. Example: with 360 and 720 found, "1" plays
                            // 720, and so does the fallback branch.
                            if (QualityPrefs.getQuality(Lookbase.this).equals("0")) {
                                new MaterialDialog.Builder(Lookbase.this).title(R.string.mw_choose_quality).items(titles).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        // On this route seasonNumber and episodeNumber are still
                                        // null, so only fxId and voice carry data in the report.
                                        PlayerLauncher.reportWatched(Lookbase.this, fxId, seasonNumber, episodeNumber, voice);
                                        VideoLauncher.launch(Lookbase.this, uris.get(position), videoTitle,
                                                null, sourceKey,
                                                null, null, null);
                                    }
                                }).cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling the quality chooser closes the activity,
                                        // because a single stream has no list to go back to.
                                        finish();
                                    }
                                }).show();
                            } else {
                                if (QualityPrefs.getQuality(Lookbase.this).equals("1")) {
                                    PlayerLauncher.reportWatched(Lookbase.this, fxId, seasonNumber, episodeNumber, voice);
                                    VideoLauncher.launch(Lookbase.this, uris.get(Math.min(1, uris.size() - 1)), videoTitle, null, sourceKey,
                                            null, null, null);
                                } else {
                                    PlayerLauncher.reportWatched(Lookbase.this, fxId, seasonNumber, episodeNumber, voice);
                                    VideoLauncher.launch(Lookbase.this, uris.get(uris.size() - 1), videoTitle, null, sourceKey,
                                            null, null, null);
                                }
                            }
                        } catch (Exception e) {
                            // Parse or launch errors are only logged; the progress dialog is
                            // already hidden and the activity stays open with an empty list.
                            LongLog.logLong("ESDV", e.getMessage() + " / ");
                        }

                    }
                });

            }

            @Override
            public void onFailure(Call call, final IOException e) {
                Lookbase.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(Lookbase.this, false);
                        LongLog.logLong("IOE", e.getMessage() + " / ");
                        // A network failure shows a toast and closes the activity.
                        Toast.makeText(Lookbase.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The player result is forwarded with sourceKey before any ad logic, so it is handled on
        // every return whatever the counter says.
        VideoLauncher.handleResult(requestCode, resultCode, data, sourceKey);


        // Счётчик возвратов из плеера в режиме серий: 0 -> 1 -> 2 -> 0
        if (!seasonMode) {
            if (playbackStep == 0) {
                AdManager.showInterstitialOrFinish(this, false);
            } else if (playbackStep == 2) {
                playbackStep = 0;
                return;
            }
            playbackStep++;
        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }


    /**
     * Нажатие на кнопку "Назад" в тулбаре
     */
    @Override
    public boolean onSupportNavigateUp() {
        // If episodes are shown and a season list exists, the season list is rebuilt from
        // seasonItems instead of leaving. An empty seasonItems means the single-stream route or no
        // voice picked yet, so the activity finishes.
        if (!seasonMode && seasonItems.size() > 0) {
            SeasonsAdapter cellsAdapter = new SeasonsAdapter(Lookbase.this, seasonItems);
            listView.setAdapter(cellsAdapter);
            seasonMode = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        // The superclass result is returned in both branches, after the list has been swapped or
        // finish() has been called.
        return super.onSupportNavigateUp();
    }

    /**
     * Нажатие на аппаратную кнопку "Назад"
     */
    @Override
    public void onBackPressed() {
        // Same rule as the toolbar Up button: from episodes back to seasons, otherwise close.
        if (!seasonMode && seasonItems.size() > 0) {
            SeasonsAdapter cellsAdapter = new SeasonsAdapter(Lookbase.this, seasonItems);
            listView.setAdapter(cellsAdapter);
            seasonMode = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    /**
     * Создание активити
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to affect the inflated
        // views. "White" and "Dark" match anywhere in the stored value, "Black" must match the
        // whole value ignoring case, and anything else keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lookbase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_lookbase));


        // Данные сезона
        savedSeason = null;
        savedTitle = null;
        seasonItems = new ArrayList<>();

        // Данные ресурса
        fxId = getIntent().hasExtra("fxid") ? getIntent().getExtras().getString("fxid") : null;
        seasonNumber = null;
        episodeNumber = null;
        voice = null;

        playbackStep = 0;
        // The first click on a freshly filled list is treated as a season pick.
        seasonMode = true;

        // Переменная списка
        listView = (ListView) findViewById(R.id.lookbase_list_view);

        // Действие нажатия списка
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parentAdapter, View v, int position, long id) {
                                                try {
                                                    // Season click: store the pick, turn that season's
                                                    // episodes into list rows, then switch to episode
                                                    // mode.
                                                    if (seasonMode) {
                                                        savedSeason = position;
                                                        // Saves the current voice title and this season
                                                        // index under cacheKey, so loadPage can reopen the
                                                        // season on the next visit.
                                                        ShowsSavedStore.saveShowData(cacheKey, savedTitle, Integer.toString(savedSeason));
                                                        seasonIndex = position;
                                                        // The list position is zero-based while the reported
                                                        // number is one-based: position 2 gives "3".
                                                        seasonNumber = String.valueOf(seasonIndex + 1);
                                                        JSONArray entries = currentFolder.getJSONObject(position).getJSONArray("folder");
                                                        ArrayList<String> episodes = new ArrayList<>();
                                                        for (int i = 0; i < entries.length(); i++) {
                                                            String name = entries.getJSONObject(i).getString("title");
                                                            // Episodes already in the watched history, keyed by
                                                            // zero-based season and episode indices, get the eye
                                                            // string prefixed to their title.
                                                            if (PlaybackPositions.SeasonHistory.hasSeason(sourceKey, String.valueOf(seasonIndex), String.valueOf(i))) {
                                                                name = getResources().getString(R.string.eye) + " " + name;
                                                            }
                                                            // Rows use the same JSON-string shape as the season
                                                            // rows, with folder false instead of true, so the
                                                            // one adapter class renders both lists.
                                                            episodes.add(new JSONObject().put("title", name).put("folder", false).toString());
                                                        }
                                                        seasonMode = false;
                                                        setTitle(R.string.mw_choose_episode);
                                                        SeasonsAdapter cellsAdapter = new SeasonsAdapter(Lookbase.this, episodes);
                                                        listView.setAdapter(cellsAdapter);
                                                    } else {
                                                        // Episode click: report and play the clicked
                                                        // episode, with the rest of the season queued after
                                                        // it.
                                                        episodeNumber = Integer.toString(position + 1);
                                                        JSONArray entries = currentFolder.getJSONObject(seasonIndex).getJSONArray("folder");
                                                        ArrayList<String> episodesNames = new ArrayList<>();
                                                        ArrayList<Uri> episodesLinks = new ArrayList<>();
                                                        // The playlist starts at the clicked episode.
                                                        // Clicking position 3 in a 10-episode season queues
                                                        // episodes 4 to 10, labelled one-based as "Title
                                                        // (1x4)" through "Title (1x10)".
                                                        for (int i = position; i < entries.length(); i++) {
                                                            episodesNames.add(String.format("%s (%dx%d)", videoTitle, seasonIndex + 1, i + 1));
                                                            episodesLinks.add(Uri.parse(entries.getJSONObject(i).getString("file")));
                                                        }
                                                        String[] titles = episodesNames.toArray(new String[episodesNames.size()]);
                                                        Uri[] uris = episodesLinks.toArray(new Uri[episodesLinks.size()]);
                                                        // The history entry is written only once; later
                                                        // clicks on the same episode leave it unchanged.
                                                        if (!PlaybackPositions.SeasonHistory.hasSeason(sourceKey, String.valueOf(seasonIndex), String.valueOf(position))) {
                                                            PlaybackPositions.SeasonHistory.saveSeason(sourceKey, String.valueOf(seasonIndex), String.valueOf(position));
                                                        }
                                                        // The icon of the clicked row is changed at once;
                                                        // other rows show their state only when the list is
                                                        // rebuilt from history.
                                                        ImageView imgv = v.findViewById(R.id.seasons_pointer_icon);
                                                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                                                            imgv.setImageResource(R.drawable.episode_played);
                                                        } else {
                                                            imgv.setImageResource(R.drawable.episode_played_white);
                                                        }
                                                        PlayerLauncher.reportWatched(Lookbase.this, fxId, seasonNumber, episodeNumber, voice);
                                                        // The clicked episode is entry 0 of both arrays. "0"
                                                        // goes where the single-stream route passes
                                                        // sourceKey, and any exception in this handler is
                                                        // ignored, so a bad entry does nothing.
                                                        VideoLauncher.launch(Lookbase.this, uris[0].toString(), titles[0], uris, "0", titles,
                                                                null, null);

                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

        );

        // Without the "u" extra nothing is loaded and the list stays empty.
        if (getIntent().hasExtra("u")) {
            this.pageUrl = getIntent().getStringExtra("u");
            // For a page path ending "/serial/12345" the key is "ll_12345"; pages that share a
            // last segment share saved data.
            sourceKey = "ll_" + Uri.parse(pageUrl).getLastPathSegment();
            cacheKey = sourceKey;
            if (ShowsSavedStore.hasShowSaved(sourceKey)) {
                // The stored map holds the season index as a string under "s" and the voice title
                // under "t"; savedSeason is parsed from it.
                savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(cacheKey).get("s"));
                savedTitle = ShowsSavedStore.getShowTranslationSeason(cacheKey).get("t");
            }
            videoTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(videoTitle);
            // Loading starts only after sourceKey, cacheKey, the saved season and videoTitle are
            // set, because the callbacks read them.
            loadPage();
        }
    }


    /**
     * Создание Пунктов меню
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    /**
     * Обработка нажатий пунктов меню
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Removes only the saved voice/season entry, so the season is no longer reopened
        // automatically; watched marks are kept.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(cacheKey);
            savedTitle = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // Wiping watched marks for this source asks for confirmation first; cancelling changes
            // nothing.
            new MaterialDialog.Builder(Lookbase.this).title(R.string.clear_checks).content(getString(R.string.checks_remove_text)).positiveText(R.string.yes).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    PlaybackPositions.SeasonHistory.removeSeasons(sourceKey);
                    Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                }
            }).show();
        } else if (id == R.id.gen_m3u) {
            generateM3u();
        } else if (id == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "https://lookbase.tv/");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The playlist action is shown only in episode mode, because generateM3u builds from the
        // season at seasonIndex.
        boolean seasonsMode = seasonMode;
        MenuItem act = menu.findItem(R.id.gen_m3u);
        if (!seasonsMode) {
            act.setVisible(true);
        } else {
            act.setVisible(false);
        }
        return true;
    }

    // Генерация M3U
    private void generateM3u() {
        try {
            // Unlike an episode click, the playlist covers the whole season from the first
            // episode, with links and labels in the same order.
            JSONArray entries = currentFolder.getJSONObject(seasonIndex).getJSONArray("folder");
            ArrayList<String> episodesNames = new ArrayList<>();
            ArrayList<String> episodesLinks = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                episodesNames.add(String.format("%s (%dx%d)", videoTitle, seasonIndex + 1, i + 1));
                episodesLinks.add(entries.getJSONObject(i).getString("file"));
            }
            Library.savePlaylist(episodesLinks, episodesNames, videoTitle, String.format("%s - Сезон (Lookbase)", seasonIndex), this);
        } catch (Exception ignored) {
        }
    }

    // Парсинг содержимого
    private void loadPage() {
        // Uses the shared client, whereas fetchQualities creates a default client for its request.
        DialogHelper.toggleDialog(this, true);
        NetworkClients.Shared.client().newCall(new Request.Builder().url(pageUrl).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Lookbase.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(Lookbase.this, false);
                        try {
                            String page = response.body().string();
                            // A double-quoted file value marks a single stream; otherwise the
                            // single-quoted value must hold the voice JSON, and if it does not,
                            // the catch below closes the activity.
                            if (page.contains("file: \"")) {
                                // fetchQualities shows its own progress dialog; this one has
                                // already been hidden.
                                String url = RegexUtils.firstMatch(page, "file: \"(.*?)\"");
                                fetchQualities(url);
                            } else {
                                String js = RegexUtils.firstMatch(page, "file: '(.*?)'");
                                // Expected shape: an array of voices, each with a title and a
                                // folder of seasons; each season has a title and a folder of
                                // episodes that carry title and file.
                                final JSONArray xcontent = new JSONArray(js);
                                final ArrayList<String> st = new ArrayList<>();
                                for (int i = 0; i < xcontent.length(); i++) {
                                    String translation = xcontent.getJSONObject(i).getString("title");
                                    st.add(translation);
                                }
                                new MaterialDialog.Builder(Lookbase.this).title(R.string.mw_choose_voice).items(st).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        try {
                                            voice = text.toString();
                                            savedTitle = voice;
                                            // Picking a voice replaces currentFolder and
                                            // seasonItems, so every later season or episode index
                                            // refers into this voice only.
                                            currentFolder = xcontent.getJSONObject(position).getJSONArray("folder");
                                            seasonItems = new ArrayList<>();
                                            for (int j = 0; j < currentFolder.length(); j++) {
                                                String title = currentFolder.getJSONObject(j).getString("title");
                                                // The subtitle is the season's episode count
                                                // followed by a fixed suffix, for example 12
                                                // episodes gives "12" plus that suffix.
                                                seasonItems.add(new JSONObject().put("title", title).put("subtitle", currentFolder.getJSONObject(j).getJSONArray("folder").length() + " СЕРИЙ").put("folder", true).toString());
                                            }
                                            seasonMode = true;
                                            setTitle(R.string.mw_choos_season);
                                            SeasonsAdapter cellsAdapter = new SeasonsAdapter(Lookbase.this, seasonItems);
                                            listView.setAdapter(cellsAdapter);
                                            // When position saving is enabled and a season is
                                            // stored, the stored index is clicked through the same
                                            // listener, which switches at once to that season's
                                            // episodes. The index applies to whichever voice was
                                            // chosen, since savedTitle is not compared, and an
                                            // index beyond this voice's seasons throws and is
                                            // ignored.
                                            if ((SaveShowDataPositionsPrefs.getSaveShowDataPositions(Lookbase.this)) & (savedSeason != null)) {
                                                listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(savedSeason)), savedSeason, listView.getAdapter().getItemId(savedSeason));
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }).cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling the voice dialog closes the activity, since
                                        // no list has been filled yet.
                                        finish();
                                    }
                                }).show();
                            }
                        } catch (Exception e) {
                            // Any error while parsing the page, including a missing or malformed
                            // JSON value, shows a toast, is logged, and closes the activity.
                            Toast.makeText(Lookbase.this, "Не удалось загрузить страницу", Toast.LENGTH_SHORT).show();
                            LongLog.logLong("EXXX", e.getMessage() + " / ");
                            finish();
                        }

                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                Lookbase.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(Lookbase.this, false);
                        // A failed page request closes the activity in the same way as a parse
                        // error.
                        Toast.makeText(Lookbase.this, "Не удалось загрузить страницу", Toast.LENGTH_SHORT).show();
                        LongLog.logLong("EFAILE", e.getMessage() + " / ");
                        finish();
                    }
                });


            }
        });
    }

    /**
     * Инициализация Рекламы
     */
    @Override
    public void onStart() {
        // A banner is requested on every start, before the superclass handling, so returning from
        // the player loads it again.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

}
