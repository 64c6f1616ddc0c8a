package com.pellato.global.services;

import app.domain.TrailerOpener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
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

import java.io.IOException;
import java.util.ArrayList;

import app.settings.LongLog;
import app.settings.AppThemePrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.PlaybackPositions;
import app.settings.VidapiFormatPrefs;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import app.ui.adapters.SeasonsAdapter;

import app.ads5.AdManager;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pellato.json.RegexUtils;

import client.BaseClientManager;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Cdnmovies extends AppCompatActivity {
    public int resultCount;
    public String pageUrl;
    public String pageTitle;
    public String playbackKey;
    public String seriesTitle;
    public JSONArray seasonArray;
    public ListView listView;
    public int seasonIndex;
    public static Integer savedSeason;
    public ArrayList<String> episodeList;
    public static String seasonName;
    public static String savedVoice;
    public boolean showingSeasons;
    public static String seasonNumber;
    public static String episodeIndex;
    public static String fxId;
    public static String cacheKey;

    private static native String CDNTR();

    private static native String CDNMRS();

    public static String getCdnKey() {
        return CDNTR();
    }

    public static String getSeasonName() {
        return Cdnmovies.seasonName;
    }

    public static String setSeasonName(String seasonName) {
        Cdnmovies.seasonName = seasonName;
        return Cdnmovies.seasonName;
    }

    public static String setEpisodeIndex(String episodeIndex) {
        Cdnmovies.episodeIndex = episodeIndex;
        return Cdnmovies.episodeIndex;
    }

    public static ListView getListView(Cdnmovies ctx) {
        return ctx.listView;
    }

    public static Integer getSavedSeason() {
        return savedSeason;
    }

    public static String setSeriesTitle(Cdnmovies ctx, String seriesTitle) {
        ctx.seriesTitle = seriesTitle;
        return ctx.seriesTitle;
    }

    public static String setSeasonNumber(String seasonNumber) {
        Cdnmovies.seasonNumber = seasonNumber;
        return Cdnmovies.seasonNumber;
    }

    public static String getSeriesTitle(Cdnmovies ctx) {
        return ctx.seriesTitle;
    }

    public static String getEpisodeIndex() {
        return Cdnmovies.episodeIndex;
    }

    public static String getPlaybackKey(Cdnmovies ctx) {
        return ctx.playbackKey;
    }

    public static JSONArray setSeasonArray(Cdnmovies ctx, JSONArray seasonArray) {
        ctx.seasonArray = seasonArray;
        return ctx.seasonArray;
    }

    public static JSONArray getSeasonArray(Cdnmovies ctx) {
        return ctx.seasonArray;
    }

    public static String getFxId() {
        return Cdnmovies.fxId;
    }

    public static Integer setSavedSeason(Integer savedSeason) {
        Cdnmovies.savedSeason = savedSeason;
        return Cdnmovies.savedSeason;
    }

    public static String getPageTitle(Cdnmovies ctx) {
        return ctx.pageTitle;
    }

    public static boolean setShowingSeasons(Cdnmovies ctx, boolean val) {
        ctx.showingSeasons = val;
        return ctx.showingSeasons;
    }

    public static String getSeasonNumber() {
        return Cdnmovies.seasonNumber;
    }

    public static int getSeasonIndex(Cdnmovies ctx) {
        return ctx.seasonIndex;
    }

    public static int setSeasonIndex(Cdnmovies ctx, int index) {
        ctx.seasonIndex = index;
        return ctx.seasonIndex;
    }

    public static ArrayList setEpisodeList(Cdnmovies ctx, ArrayList arr) {
        ctx.episodeList = arr;
        return ctx.episodeList;
    }

    public static void showSeasonPickerFor(Cdnmovies ctx, JSONArray seasons) {
        ctx.showSeasonPicker(seasons);
    }

    public static ArrayList getEpisodeList(Cdnmovies ctx) {
        return ctx.episodeList;
    }

    public static boolean isShowingSeasons(Cdnmovies ctx) {
        return ctx.showingSeasons;
    }

    public static String setSavedVoice(String val) {
        savedVoice = val;
        return savedVoice;
    }

    public static String getCacheKey() {
        return Cdnmovies.cacheKey;
    }

    public static String getSavedVoice() {
        return Cdnmovies.savedVoice;
    }

    public final void loadPage() {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall((new Request.Builder()).url(this.pageUrl).header("user-agent", BaseClientManager.getUserAgent()).header("referer", CDNMRS()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                Cdnmovies.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Cdnmovies.this, false);
                        LongLog.logLong("CDNMOVIE", e.getMessage() + " / ");
                        Toast.makeText(Cdnmovies.this, "Не удалось загрузить страницу", Toast.LENGTH_SHORT).show();
                        Cdnmovies.this.finish();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                Cdnmovies.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(Cdnmovies.this, false);
                            String toDecode = RegexUtils.findFirstGroup(response.body().string(), "file:.*'(.*?)'").substring(2).replace(getCdnKey(), "").replace("//bWQtT2QyRzlSV09nU2E1SG9CU1NiV3JDeUlxUXlZ", "").replace("//a3p1T1lRcUJfUVNPTC14ek5fS3oza2tna0hoSGl0", "").replace("//Ni14UVdNaDdlcnRMcDh0X005aHVVRGsxTTBWcllK", "").replace("//UnlUd3RmMTVfR0xFc1h4bnBVNExqamQwUmVZLVZI", "");
                            String hexValue = new String(Base64.decode(toDecode, 0));
                            // A decoded list whose entries carry a "folder" key is treated as
                            // nested and goes to the picker. Otherwise each entry is one playable
                            // voice with its own "file".
                            if (hexValue.contains("folder")) {
                                JSONArray parsedJSON = new JSONArray(hexValue);
                                showSeasonPicker(parsedJSON);
                            } else {
                                final JSONArray j = new JSONArray(hexValue);
                                ArrayList<String> voices = new ArrayList<>();
                                for (int i = 0; i < j.length(); i++) {
                                    voices.add(j.getJSONObject(i).getString("title"));
                                }
                                // With one voice the dialog is skipped and entry 0 plays at once.
                                // An empty array makes getJSONObject(0) throw, and the catch below
                                // closes the activity.
                                if (voices.size() > 1) {
                                    new com.afollestad.materialdialogs.MaterialDialog.Builder(Cdnmovies.this).title(R.string.mw_choose_voice).items(voices).itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
                                            try {
                                                // "file" holds comma-separated variants and only the
                                                // last one is played, e.g. "[360p]a,[720p]b" gives
                                                // "[720p]b".
                                                String lastLink = j.getJSONObject(which).getString("file").split(",")[j.getJSONObject(which).getString("file").split(",").length - 1];
                                                // In mp4 mode the HLS manifest suffix is cut so the
                                                // player gets the plain file address.
                                                if (VidapiFormatPrefs.getVidapiFormat(Cdnmovies.this).equalsIgnoreCase("mp4")) {
                                                    lastLink = lastLink.replace(":hls:manifest.m3u8", "");
                                                }
                                                // Bracketed labels are stripped, so "[720p]b"
                                                // becomes "b".
                                                lastLink = lastLink.replaceAll("\\[.*?\\]","");
                                                VideoLauncher.launch(Cdnmovies.this,
                                                        lastLink,
                                                        Cdnmovies.getPageTitle(Cdnmovies.this),
                                                        null,
                                                        Cdnmovies.getPlaybackKey(Cdnmovies.this),
                                                        null,
                                                        null, null);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }).cancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // Cancelling the choice leaves nothing to show on
                                            // screen, so the activity closes.
                                            Cdnmovies.this.finish();
                                        }
                                    }).show()  ;
                                } else {
                                    // Same last-variant, format and label handling as the
                                    // multi-voice branch above.
                                    String lastLink = j.getJSONObject(0).getString("file").split(",")[j.getJSONObject(0).getString("file").split(",").length - 1];
                                    if (VidapiFormatPrefs.getVidapiFormat(Cdnmovies.this).equalsIgnoreCase("mp4")) {
                                        lastLink = lastLink.replace(":hls:manifest.m3u8", "");
                                    }
                                    lastLink = lastLink.replaceAll("\\[.*?\\]","");
                                    VideoLauncher.launch(Cdnmovies.this,
                                            lastLink,
                                            Cdnmovies.getPageTitle(Cdnmovies.this),
                                            null,
                                            Cdnmovies.getPlaybackKey(Cdnmovies.this),
                                            null,
                                            null, null);
                                }
                            }
                        } catch (Exception e) {
                            LongLog.logLong("EXXXX",e.getMessage() + " / ");
                            Toast.makeText(Cdnmovies.this, "Не удалось загрузить страницу", Toast.LENGTH_SHORT).show();
                            Cdnmovies.this.finish();
                        }
                    }
                });
            }
        });
    }

    public final void generateM3u() {
        try {
            // Uses the list entry at seasonIndex, so this only makes sense after an item in the
            // list has been opened.
            JSONArray tempJSON = getSeasonArray(this).getJSONObject(seasonIndex).getJSONArray("folder");
            ArrayList<String> episodeNames = new ArrayList<>();
            ArrayList<String> episodeUrls = new ArrayList<>();
            for (int i = 0; i < tempJSON.length(); i++) {
                // Episode numbers in the names are 1-based: index 0 becomes "Серия 1".
                episodeNames.add(String.format("%s (%s, Серия %d)", pageTitle,seriesTitle, i + 1));
                episodeUrls.add(tempJSON.getJSONObject(i).getString("file"));
            }
            Library.savePlaylist(episodeUrls, episodeNames, pageTitle, String.format("%s - Сезон (%s)", seasonIndex, seasonName), this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the top-level titles in a dialog. The chosen entry's "folder" array replaces
     * seasonArray and fills the list, one row per nested entry. Each row's subtitle is the size of
     * its own "folder", e.g. "3 - ОЗВУЧЕК".
     */
    public final void showSeasonPicker(final JSONArray seasons) {
        try {
            ArrayList<String> seasonsNames = new ArrayList();
            for (int i = 0; i < seasons.length(); i = i + 1) {
                seasonsNames.add(seasons.getJSONObject(i).getString("title"));
            }
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.mw_choos_season).items(seasonsNames).itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                @Override
                public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
                    try {
                        Cdnmovies.setSeasonName(text.toString());
                        // The chosen title is also stored as the saved voice, so the later save in
                        // the item click records it together with the position.
                        Cdnmovies.setSavedVoice(Cdnmovies.getSeasonName());
                        Cdnmovies.setSeasonArray(Cdnmovies.this, seasons.getJSONObject(which).getJSONArray("folder"));
                        // episodeList keeps the rows of this level so that back and up navigation
                        // can rebuild the list without parsing again.
                        Cdnmovies.setEpisodeList(Cdnmovies.this, new ArrayList<String>());
                        for (int i = 0; i < Cdnmovies.getSeasonArray(Cdnmovies.this).length(); i++) {
                            Cdnmovies.getEpisodeList(Cdnmovies.this).add(
                                    new JSONObject().put("title", Cdnmovies.getSeasonArray(Cdnmovies.this).getJSONObject(i).getString("title"))
                                            .put("subtitle", Cdnmovies.getSeasonArray(Cdnmovies.this).getJSONObject(i).getJSONArray("folder").length() + " - ОЗВУЧЕК")
                                            .put("folder", true).toString()
                            );
                        }
                        Cdnmovies.setShowingSeasons(Cdnmovies.this, true);
                        setTitle(R.string.mw_choose_episode);
                        SeasonsAdapter adapter = new SeasonsAdapter(Cdnmovies.this, getEpisodeList(Cdnmovies.this));
                        Cdnmovies.getListView(Cdnmovies.this).setAdapter(adapter);
                        // The saved row is reopened only when position saving is on and a position
                        // was stored. The `&` evaluates both sides, which is harmless here because
                        // both are plain reads. A saved index beyond the new list makes getItem
                        // throw, and the ignoring catch swallows it.
                        if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Cdnmovies.this) & (Cdnmovies.getSavedSeason() != null)) {
                            Cdnmovies.getListView(Cdnmovies.this).performItemClick(Cdnmovies.getListView(Cdnmovies.this).findViewWithTag(Cdnmovies.getListView(Cdnmovies.this).getAdapter().getItem(Cdnmovies.getSavedSeason())), Cdnmovies.getSavedSeason(), Cdnmovies.getListView(Cdnmovies.this).getAdapter().getItemId(Cdnmovies.getSavedSeason()));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Cdnmovies.this.finish();
                }
            }).show()  ;
        } catch (Exception ignored) {
            Toast.makeText(this, "Не удалось парсить плейлист", Toast.LENGTH_SHORT).show();
            Cdnmovies.this.finish();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, playbackKey);
        // While inside a folder, resultCount cycles 0→1→2→0. An interstitial is offered only on
        // the step from 0, i.e. on every third returned playback.
        if (!isShowingSeasons(this)) {
            if (this.resultCount == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                this.resultCount++;
            } else if (this.resultCount == 2) {
                this.resultCount = 0;
            } else {
                this.resultCount++;
            }
        } else {
            // At the top level, each returned result offers an interstitial.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // From inside a folder, back restores the stored top-level rows instead of leaving. At the
        // top level, or when nothing was stored, the activity closes.
        if (!isShowingSeasons(this) && this.episodeList.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Cdnmovies.this, this.episodeList);
            this.listView.setAdapter(adapter);
            setShowingSeasons(this, true);
            setTitle(R.string.mw_choose_episode);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate for it to apply to this activity's views.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdnmovies);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_cdnmovies));

        // These fields are static and outlive previous instances, so they are cleared here.
        // Otherwise an earlier title's season, voice or ids would leak into this one.
        Cdnmovies.savedSeason = null;
        Cdnmovies.savedVoice = null;
        this.episodeList = new ArrayList();
        if (getIntent().hasExtra("fxid")) {
            Cdnmovies.fxId = getIntent().getExtras().getString("fxid");
        } else {
            Cdnmovies.fxId = null;
        }
        Cdnmovies.seasonNumber = null;
        Cdnmovies.episodeIndex = null;
        Cdnmovies.seasonName = null;
        this.resultCount = 0;
        // The list starts at the top level. Its click handler branches on this flag.
        this.showingSeasons = true;
        this.seriesTitle = "";
        this.listView = (ListView) findViewById(R.id.cdnmovies_list_view);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                int i;
                // Top-level click: remember the row, persist it, then replace the list with that
                // entry's nested items.
                if (isShowingSeasons(Cdnmovies.this)) {
                    try {

                        SeasonsAdapter adapter;
                        Cdnmovies.setSavedSeason(position);
                        // Storage happens before the rows are built, so the position is kept even
                        // if parsing below fails.
                        ShowsSavedStore.saveShowData(getCacheKey(), getSavedVoice(), Integer.toString(getSavedSeason()));
                        Cdnmovies.setSeasonIndex(Cdnmovies.this, position);
                        // seasonNumber is 1-based while seasonIndex stays 0-based: row 0 gives
                        // "1".
                        Cdnmovies.setSeasonNumber(String.valueOf(Cdnmovies.getSeasonIndex(Cdnmovies.this) + 1));
                        ArrayList<String> episodes = new ArrayList<>();
                        Cdnmovies.setSeriesTitle(Cdnmovies.this, Cdnmovies.getSeasonArray(Cdnmovies.this).getJSONObject(Cdnmovies.getSeasonIndex(Cdnmovies.this)).getString("title"));
                        JSONArray j = Cdnmovies.getSeasonArray(Cdnmovies.this).getJSONObject(Cdnmovies.getSeasonIndex(Cdnmovies.this)).getJSONArray("folder");
                        for (i = 0; i < j.length(); i++) {
                            String episodeTitle = j.getJSONObject(i).getString("title");
                            // Items already played are marked with the eye prefix. The history is
                            // keyed by 0-based season and item indices.
                            if (PlaybackPositions.SeasonHistory.hasSeason(getPlaybackKey(Cdnmovies.this), String.valueOf(Cdnmovies.getSeasonIndex(Cdnmovies.this)), String.valueOf(i))) {
                                episodeTitle = getResources().getString(R.string.eye) + " " + episodeTitle;
                            }
                            episodes.add(new JSONObject().put("title", episodeTitle).put("folder", false).toString());
                        }
                        setTitle(R.string.mw_choose_voice);
                        Cdnmovies.setShowingSeasons(Cdnmovies.this, false);
                        adapter = new SeasonsAdapter(Cdnmovies.this, episodes);
                        Cdnmovies.getListView(Cdnmovies.this).setAdapter(adapter);
                        // Return here so that a top-level click never falls through to playback.
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                try {
                    ArrayList<Uri> epUrls = new ArrayList<>(); // Массив серий
                    ArrayList<String> epNames = new ArrayList<>(); // Массив серий
                    // episodeIndex is 1-based, e.g. position 2 gives "3".
                    Cdnmovies.setEpisodeIndex(Integer.toString(position + 1));
                    JSONArray e = Cdnmovies.getSeasonArray(Cdnmovies.this).getJSONObject(Cdnmovies.getSeasonIndex(Cdnmovies.this)).getJSONArray("folder");
                    epNames.add(String.format("%s (%s, %s)", getPageTitle(Cdnmovies.this), getSeriesTitle(Cdnmovies.this).trim(), e.getJSONObject(position).getString("title")));
                    // Same handling as in loadPage: last comma-separated variant, optional mp4
                    // suffix cut, labels removed.
                    String lastLinkVoice = e.getJSONObject(position).getString("file").split(",")[e.getJSONObject(position).getString("file").split(",").length - 1];
                    if (VidapiFormatPrefs.getVidapiFormat(Cdnmovies.this).equalsIgnoreCase("mp4")) {
                        lastLinkVoice = lastLinkVoice.replace(":hls:manifest.m3u8", "");
                    }
                    lastLinkVoice = lastLinkVoice.replaceAll("\\[.*?\\]","");
                    epUrls.add(Uri.parse(lastLinkVoice));
                    Uri[] FilesToPlay = epUrls.toArray(new Uri[epUrls.size()]);
                    String[] ToPlay_Names = epNames.toArray(new String[epNames.size()]);
                    // The item is recorded as played before launching, so the eye mark shows when
                    // the list is rebuilt.
                    if (!PlaybackPositions.SeasonHistory.hasSeason(getPlaybackKey(Cdnmovies.this), String.valueOf(Cdnmovies.getSeasonIndex(Cdnmovies.this)), String.valueOf(position))) {
                        PlaybackPositions.SeasonHistory.saveSeason(getPlaybackKey(Cdnmovies.this), String.valueOf(Cdnmovies.getSeasonIndex(Cdnmovies.this)), String.valueOf(position));
                    }
                    // Updates the tapped row's icon at once, because the adapter is not rebuilt
                    // after playback.
                    ImageView IMG = view.findViewById(R.id.seasons_pointer_icon);
                    if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                        IMG.setImageResource(R.drawable.episode_played);
                    } else {
                        IMG.setImageResource(R.drawable.episode_played_white);
                    }
                    // PlayerLauncher is called with the ids set just above, so they must be
                    // assigned before this call.
                    PlayerLauncher.reportWatched(Cdnmovies.this,
                            Cdnmovies.getFxId(),
                            Cdnmovies.getSeasonNumber(),
                            Cdnmovies.getEpisodeIndex(),
                            Cdnmovies.getSeasonName()
                    );
                    VideoLauncher.launch(Cdnmovies.this,
                            FilesToPlay[0].toString(),
                            ToPlay_Names[0],
                            FilesToPlay,
                            FilesToPlay[0].getPathSegments().get(1),
                            ToPlay_Names,
                            null, null);
                } catch (Exception e) {
                    for (i = 0; i < e.getStackTrace().length; i++) {
                        LongLog.logLong("STCK"+i, e.getStackTrace()[i].toString());
                    }
                }
            }
        });
        // Without the "u" extra there is no page to load, so the activity closes.
        if (getIntent().hasExtra("u")) {
            this.pageUrl = getIntent().getStringExtra("u");
            this.pageTitle = getIntent().getStringExtra("t");
            // The cache and playback key is the page address's last path segment, prefixed:
            // ".../123" gives "cdn_123". The same key is used for saved positions and played
            // marks.
            Cdnmovies.cacheKey = "cdn_" + Uri.parse(this.pageUrl).getLastPathSegment();
            this.playbackKey = Cdnmovies.cacheKey;
            if (ShowsSavedStore.hasShowSaved(cacheKey)) {
                // The saved position is stored as a string under "s" and the voice under "t". A
                // non-numeric "s" makes parseInt throw here in onCreate.
                Cdnmovies.savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(Cdnmovies.cacheKey).get("s"));
                Cdnmovies.savedVoice = ShowsSavedStore.getShowTranslationSeason(Cdnmovies.cacheKey).get("t");
            }
            getSupportActionBar().setSubtitle(this.pageTitle);
            loadPage();

            return;
        }
        finish();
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
            // Only the saved position and voice are cleared. Played marks are removed by the
            // separate clear_checks action.
            ShowsSavedStore.removeShowSaved(Cdnmovies.cacheKey);
            Cdnmovies.this.savedVoice = null;
            Cdnmovies.this.savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.clear_checks).content(getString(R.string.checks_remove_text)).positiveText(R.string.yes).negativeText(R.string.no).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                    PlaybackPositions.SeasonHistory.removeSeasons(Cdnmovies.this.getPlaybackKey(Cdnmovies.this));
                    Toast.makeText(Cdnmovies.this.getBaseContext(), Cdnmovies.this.getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                }
            }).show()  ;
        } else if (id == R.id.gen_m3u) {
            generateM3u();
        } else if (id == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "http://cdnmovies.net/");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isShowingSeasons = isShowingSeasons(this);
        MenuItem miM3U = menu.findItem(R.id.gen_m3u);
        // Playlist export needs an opened top-level row, so it is hidden at the top level.
        if (isShowingSeasons) {
            miM3U.setVisible(false);
        } else {
            miM3U.setVisible(true);
        }
        return true;
    }

    @Override
    public void onStart() {
        AdManager.loadBannerAd(this);
        super.onStart();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Same as onBackPressed: leave a folder first, close only from the top level.
        if (!isShowingSeasons(this) && this.episodeList.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Cdnmovies.this, this.episodeList);
            this.listView.setAdapter(adapter);
            setShowingSeasons(this, true);
            setTitle(R.string.mw_choose_episode);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
