/*
 * Lists and plays videos scraped from one web page whose URL comes in the launching Intent.
 * onCreate resets the shared static state, wires the list click handler and builds the history key
 * from the URL; then loadPage downloads the page in the background. On the UI thread it either
 * plays a single film at once or fills the list with seasons or episodes parsed into jsonData. A
 * click on a season row opens that season's episodes, and a click on an episode builds a playlist
 * of it and every later episode at one quality and hands it to VideoLauncher. Back and up step
 * from episodes back to seasons, and onActivityResult passes each player result on and paces
 * interstitial ads.
 */
package com.pellato.global.services;

import androidx.appcompat.app.AppCompatActivity;

import app.domain.TrailerOpener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.ArrayList;

import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.VidapiFormatPrefs;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pellato.json.RegexUtils;

import app.ui.adapters.SeasonsAdapter;

import app.ads5.AdManager;

import okhttp3.Call;
import okhttp3.Callback;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

/**
 * Static fields are shared by every instance and outlive the activity, so onCreate clears them
 * before use; instance fields hold the parsed page and which list level is on screen.
 */
public class Kinogos extends AppCompatActivity {

    /**
     * Season to reopen, restored from ShowsSavedStore in onCreate and rewritten on each season
     * click; null means nothing is restored. The season branch stores the zero-based row, while
     * the flat-list branch stores 1.
     */
    public static Integer savedSeason;
    /**
     * True while the list shows seasons, so the next click opens a season; false while it shows
     * episodes, a film or nothing, so clicks play video and back may return to the season list.
     */
    public boolean inFolder;
    /**
     * One-based season number as a string, passed to PlayerLauncher.reportWatched; a flat episode
     * list always reports "1".
     */
    public static String lastPlayedNumber;
    /**
     * One-based number of the clicked episode as a string: clicking row 2 stores "3".
     */
    public static String currentEpisode;
    /**
     * Cleared in onCreate and passed as is to reportWatched; no other line in this class assigns
     * it.
     */
    public static String lastSource;
    /**
     * Saved title read back from ShowsSavedStore under key "t" and written again with each saved
     * season.
     */
    public static String savedTitle;
    public ListView listView;
    /**
     * Page to scrape, taken from the Intent extra "u"; its last path segment also yields dataKey.
     */
    public String pageUrl;
    public String pageTitle;
    /**
     * Parsed series playlist: either season objects, each with a "comment" caption and a "folder"
     * array of episodes, or episode objects that carry "title", "file" and "download" directly.
     */
    public JSONArray jsonData;
    /**
     * Key "kgo_" plus the id taken from the page URL, used both for watch history and for the
     * saved show data.
     */
    public String dataKey;
    /**
     * Index into jsonData of the open season, also used as the season part of SeasonHistory keys;
     * it stays 0 for a flat list, which matches the index loadPage uses to mark watched rows.
     */
    public int currentIndex;
    /**
     * Value of the "fxid" extra or null, passed on to reportWatched.
     */
    public static String filmId;
    /**
     * Season rows as JSON strings for SeasonsAdapter; null means the series has no seasons, and
     * both the click handler and back navigation branch on that.
     */
    public ArrayList<String> seasonList;
    /**
     * Holds the same value as dataKey and is the key for ShowsSavedStore reads, writes and
     * removal.
     */
    public static String storageKey;
    /**
     * Counts returns from the player through 0, 1 and 2 so that, outside the season list, an
     * interstitial is requested on only one of every three returns.
     */
    public int resultStage;

    /**
     * The theme is set before super.onCreate so the window and content view are built with it; a
     * theme value that matches none of the three checks keeps the theme from the manifest.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //set theme
        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinogos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_kinogo));
        //fields init
        savedSeason = null;
        // Static fields may still hold values from an earlier instance, so they are reset here
        // before the Intent and saved data fill them again.
        savedTitle = null;
        seasonList = new ArrayList<>();
        inFolder = false;
        // seasonList ends up null at this point; loadPage replaces it only when the page holds a
        // series with seasons.
        seasonList = null;
        // filmId is taken from the extras only when "fxid" is present, otherwise it is cleared so
        // an old value is not reported.
        if (getIntent().hasExtra("fxid")) {
            filmId = getIntent().getExtras().getString("fxid");
        } else {
            filmId = null;
        }
        lastPlayedNumber = null;
        currentEpisode = null;
        lastSource = null;
        // A fresh activity starts the ad pacing cycle at its first stage.
        resultStage = 0;

        listView = findViewById(R.id.kinogos_list_view);
        // One handler serves three list states, checked in order: no seasons (flat episode list),
        // season list on screen, and episode list of an open season. Any exception, such as a
        // missing JSON key or an empty quality list, is swallowed, and the click then does
        // nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    //если сезоны пусты
                    if (seasonList == null) {
                        // A flat list is stored as season 1 but read from jsonData itself as
                        // season index 0, the same index loadPage uses when it marks watched rows.
                        savedSeason = 1;
                        ShowsSavedStore.saveShowData(storageKey, savedTitle, Integer.toString(savedSeason));
                        currentIndex = 0;
                        lastPlayedNumber = String.valueOf(currentIndex + 1);
                        // Row positions are zero-based, so clicking row 4 records episode "5".
                        currentEpisode = Integer.toString(position + 1);
                        //заполняем массив доступных качеств
                        ArrayList<String> qualityLabels = new ArrayList<>();
                        ArrayList<String> finalFormats = new ArrayList<>();
                        // Available qualities are read from the first episode's "file" string only
                        // and are assumed to hold for every episode in the playlist.
                        if (jsonData.getJSONObject(0).getString("file").contains("240.mp4")) {
                            qualityLabels.add(getString(R.string._240));
                            // qualityLabels (labels) and finalFormats (URL suffixes) are filled in the same
                            // order, lowest to highest, so a dialog index maps straight to a
                            // suffix. In "hls" mode the suffix is the HLS manifest path that
                            // follows the mp4 name. For example, "720.mp4" becomes
                            // "720.mp4:hls:manifest.m3u8".
                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                finalFormats.add("240.mp4:hls:manifest.m3u8");
                            } else {
                                finalFormats.add("240.mp4");
                            }
                        }
                        if (jsonData.getJSONObject(0).getString("file").contains("360.mp4")) {
                            qualityLabels.add(getString(R.string._360p));
                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                finalFormats.add("360.mp4:hls:manifest.m3u8");
                            } else {
                                finalFormats.add("360.mp4");
                            }
                        }
                        if (jsonData.getJSONObject(0).getString("file").contains("480.mp4")) {
                            qualityLabels.add(getString(R.string._480p));
                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                finalFormats.add("480.mp4:hls:manifest.m3u8");
                            } else {
                                finalFormats.add("480.mp4");
                            }
                        }
                        if (jsonData.getJSONObject(0).getString("file").contains("720.mp4")) {
                            qualityLabels.add(getString(R.string._720p));
                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                finalFormats.add("720.mp4:hls:manifest.m3u8");
                            } else {
                                finalFormats.add("720.mp4");
                            }
                        }
                        if (jsonData.getJSONObject(0).getString("file").contains("1080.mp4")) {
                            qualityLabels.add(getString(R.string._1080p));
                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                finalFormats.add("1080.mp4:hls:manifest.m3u8");
                            } else {
                                finalFormats.add("1080.mp4");
                            }
                        }
                        //качество не задано — показываем окно выбора
                        if (QualityPrefs.getQuality(Kinogos.this).equals("0")) {
                            // The playlist is built inside the callback because the quality index
                            // which is only known after the user picks an item.
                            new MaterialDialog.Builder(Kinogos.this)
                                    .title(R.string.mw_choose_quality)
                                    .items(qualityLabels)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View dialogItemView, int which, CharSequence text) {
                                            try {
                                                ArrayList<String> nameList = new ArrayList<>();
                                                ArrayList<Uri> uriList = new ArrayList<>();
                                                //проходим по всем эпизодам и получаем соответствующий форматр видео
                                                for (int i = position; i < jsonData.length(); i++) {
                                                    nameList.add(Html.fromHtml(jsonData.getJSONObject(i).getString("title")).toString());
                                                    String downloadUrl = jsonData.getJSONObject(i).getString("download");
                                                    // The last path segment of the download URL is cut
                                                    // off and the chosen suffix appended, so a URL
                                                    // ending in "a/480.mp4" with the 720 choice becomes
                                                    // "a/720.mp4".
                                                    Uri uri = Uri.parse(downloadUrl.replace(Uri.parse(downloadUrl).getLastPathSegment(), "") + finalFormats.get(which));
                                                    uriList.add(uri);
                                                }
                                                String[] namesArray = nameList.toArray(new String[nameList.size()]);
                                                Uri[] uriArray = uriList.toArray(new Uri[uriList.size()]);
                                                //проверяем эпизод в базе
                                                if (!PlaybackPositions.SeasonHistory.hasSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position))) {
                                                    //сохраняем в историю просмотров
                                                    PlaybackPositions.SeasonHistory.saveSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position));
                                                }
                                                //pointer
                                                ImageView pointerIcon = view.findViewById(R.id.seasons_pointer_icon);
                                                if (AppThemePrefs.getTheme(getApplicationContext()).contains("White"))
                                                    pointerIcon.setImageResource(R.drawable.episode_played);
                                                else
                                                    pointerIcon.setImageResource(R.drawable.episode_played_white);
                                                // Watching is reported before the player starts,
                                                // with the season and episode numbers set at the top
                                                // of this branch.
                                                PlayerLauncher.reportWatched(Kinogos.this, filmId, lastPlayedNumber, currentEpisode, lastSource);
                                                // uriArray[0] and namesArray[0] are the clicked
                                                // episode, played first, with the full arrays passed
                                                // as the queue that follows it.
                                                VideoLauncher.launch(Kinogos.this, uriArray[0].toString(), namesArray[0], uriArray, "0", namesArray, null, null);

                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }).show();
                            // Returning here ends the click; playback starts later from the dialog
                            // callback, or never if the dialog is dismissed.
                            return;
                        } else if (QualityPrefs.getQuality(Kinogos.this).equals("1")) {
                            //качество ниже
                            ArrayList<String> nameList = new ArrayList<>();
                            ArrayList<Uri> uriList = new ArrayList<>();
                            //проходим по всем эпизодам и получаем соответствующий форматр видео
                            for (int i = position; i < jsonData.length(); i++) {
                                nameList.add(Html.fromHtml(jsonData.getJSONObject(i).getString("title")).toString());
                                String downloadUrl = jsonData.getJSONObject(i).getString("download");
                                // "Lower" is index 1, the second-lowest quality found, or the only
                                // one if just one was found.
                                Uri uri = Uri.parse(downloadUrl.replace(Uri.parse(downloadUrl).getLastPathSegment(), "") + finalFormats.get(Math.min(1, finalFormats.size() - 1)));
                                uriList.add(uri);
                            }
                            String[] namesArray = nameList.toArray(new String[nameList.size()]);
                            Uri[] uriArray = uriList.toArray(new Uri[uriList.size()]);
                            //проверяем эпизод в базе
                            if (!PlaybackPositions.SeasonHistory.hasSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position))) {
                                //сохраняем в историю просмотров
                                PlaybackPositions.SeasonHistory.saveSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position));
                            }
                            //pointer
                            ImageView pointerIcon = view.findViewById(R.id.seasons_pointer_icon);
                            if (AppThemePrefs.getTheme(getApplicationContext()).contains("White"))
                                pointerIcon.setImageResource(R.drawable.episode_played);
                            else
                                pointerIcon.setImageResource(R.drawable.episode_played_white);
                            PlayerLauncher.reportWatched(Kinogos.this, filmId, lastPlayedNumber, currentEpisode, lastSource);
                            VideoLauncher.launch(Kinogos.this, uriArray[0].toString(), namesArray[0], uriArray, "0", namesArray, null, null);
                            return;
                        }
                        //качество выше
                        ArrayList<String> nameList = new ArrayList<>();
                        ArrayList<Uri> uriList = new ArrayList<>();
                        //проходим по всем эпизодам и получаем соответствующий форматр видео
                        for (int i = position; i < jsonData.length(); i++) {
                            nameList.add(Html.fromHtml(jsonData.getJSONObject(i).getString("title")).toString());
                            String downloadUrl = jsonData.getJSONObject(i).getString("download");
                            // The highest quality is the last entry because formats were added in
                            // ascending order: a 240/480/1080 set yields 1080.
                            Uri uri = Uri.parse(downloadUrl.replace(Uri.parse(downloadUrl).getLastPathSegment(), "") + finalFormats.get(finalFormats.size() - 1));
                            uriList.add(uri);
                        }
                        String[] namesArray = nameList.toArray(new String[nameList.size()]);
                        Uri[] uriArray = uriList.toArray(new Uri[uriList.size()]);
                        //проверяем эпизод в базе
                        if (!PlaybackPositions.SeasonHistory.hasSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position))) {
                            //сохраняем в историю просмотров
                            PlaybackPositions.SeasonHistory.saveSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position));
                        }
                        //pointer
                        ImageView pointerIcon = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White"))
                            pointerIcon.setImageResource(R.drawable.episode_played);
                        else
                            pointerIcon.setImageResource(R.drawable.episode_played_white);
                        PlayerLauncher.reportWatched(Kinogos.this, filmId, lastPlayedNumber, currentEpisode, lastSource);
                        VideoLauncher.launch(Kinogos.this, uriArray[0].toString(), namesArray[0], uriArray, "0", namesArray, null, null);
                        return;
                    }
                    // Season list on screen: the click opens the season at this row instead of
                    // playing anything.
                    if (inFolder) {
                        // The zero-based row is saved, which is the index the auto-click in
                        // loadPage passes back to performItemClick to reopen this season.
                        savedSeason = position;
                        ShowsSavedStore.saveShowData(storageKey, savedTitle, Integer.toString(savedSeason));
                        currentIndex = position;
                        // Row 0 becomes season "1" for reportWatched.
                        lastPlayedNumber = String.valueOf(currentIndex + 1);
                        //извлечь все эпизоды из этой папки
                        JSONArray array = jsonData.getJSONObject(currentIndex).getJSONArray("folder");
                        //создаём лист для установки в listview
                        ArrayList<String> episodeList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Line break tags in the episode caption are replaced with spaces
                            // before the watched mark is prefixed.
                            String currName = array.getJSONObject(i).getString("comment").replace("<br/>", " ");
                            if (PlaybackPositions.SeasonHistory.hasSeason(dataKey, String.valueOf(currentIndex), String.valueOf(i))) {
                                //просмотрен
                                currName = getResources().getString(R.string.eye) + " " + currName;
                            }
                            // Each quality found is prepended, so the subtitle lists the highest
                            // first: a file with 240, 480 and 1080 gives "1080p, 480p, 240p"; a
                            // file without 240 leaves the text ending in ", ".
                            String sl = "";
                            String file = array.getJSONObject(i).getString("file");
                            if (file.contains("240.mp4")) {
                                sl += "240p";
                            }
                            if (file.contains("360.mp4"))
                                sl = String.format("360p, %s", sl);
                            if (file.contains("480.mp4"))
                                sl = String.format("480p, %s", sl);
                            if (file.contains("720.mp4"))
                                sl = String.format("720p, %s", sl);
                            if (file.contains("1080.mp4"))
                                sl = String.format("1080p, %s", sl);

                            // Rows are JSON strings with title, subtitle and folder flag, the same
                            // form SeasonsAdapter gets for the season rows.
                            JSONObject object = new JSONObject()
                                    .put("title", currName)
                                    .put("subtitle", sl)
                                    .put("folder", false);
                            episodeList.add(object.toString());
                        }
                        // Clearing inFolder sends the next click down the playback path and lets
                        // back and up return to the season list.
                        inFolder = false;
                        setTitle(R.string.mw_choose_episode);
                        SeasonsAdapter adapter = new SeasonsAdapter(Kinogos.this, episodeList);
                        listView.setAdapter(adapter);
                        return;
                    }
                    //установка последнего эпизода
                    currentEpisode = Integer.toString(position + 1);
                    //заполняем массив доступных качеств
                    ArrayList<String> qualityLabels = new ArrayList<>();
                    ArrayList<String> finalFormats = new ArrayList<>();

                    // array is the open season's episode list; the dialog callback below captures
                    // it and indexes it with position.
                    JSONArray array = jsonData.getJSONObject(currentIndex).getJSONArray("folder");
                    // As in the flat list, qualities are read only from the first episode of this
                    // season.
                    if (array.getJSONObject(0).getString("file").contains("240.mp4")) {
                        qualityLabels.add(getString(R.string._240));
                        if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                            finalFormats.add("240.mp4:hls:manifest.m3u8");
                        } else {
                            finalFormats.add("240.mp4");
                        }
                    }
                    if (array.getJSONObject(0).getString("file").contains("360.mp4")) {
                        qualityLabels.add(getString(R.string._360p));
                        if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                            finalFormats.add("360.mp4:hls:manifest.m3u8");
                        } else {
                            finalFormats.add("360.mp4");
                        }
                    }
                    if (array.getJSONObject(0).getString("file").contains("480.mp4")) {
                        qualityLabels.add(getString(R.string._480p));
                        if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                            finalFormats.add("480.mp4:hls:manifest.m3u8");
                        } else {
                            finalFormats.add("480.mp4");
                        }
                    }
                    if (array.getJSONObject(0).getString("file").contains("720.mp4")) {
                        qualityLabels.add(getString(R.string._720p));
                        if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                            finalFormats.add("720.mp4:hls:manifest.m3u8");
                        } else {
                            finalFormats.add("720.mp4");
                        }
                    }
                    if (array.getJSONObject(0).getString("file").contains("1080.mp4")) {
                        qualityLabels.add(getString(R.string._1080p));
                        if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                            finalFormats.add("1080.mp4:hls:manifest.m3u8");
                        } else {
                            finalFormats.add("1080.mp4");
                        }
                    }
                    //качество не задано — показываем окно выбора
                    if (QualityPrefs.getQuality(Kinogos.this).equals("0")) {
                        new MaterialDialog.Builder(Kinogos.this)
                                .title(R.string.mw_choose_quality)
                                .items(qualityLabels)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View dialogItemView, int which, CharSequence text) {
                                        try {
                                            ArrayList<String> nameList = new ArrayList<>();
                                            ArrayList<Uri> uriList = new ArrayList<>();
                                            //проходим по всем эпизодам и получаем соответствующий форматр видео
                                            for (int i = position; i < array.length(); i++) {
                                                nameList.add(Html.fromHtml(array.getJSONObject(i).getString("comment")).toString());
                                                String downloadUrl = array.getJSONObject(i).getString("download");
                                                Uri uri = Uri.parse(downloadUrl.replace(Uri.parse(downloadUrl).getLastPathSegment(), "") + finalFormats.get(which));
                                                uriList.add(uri);
                                            }
                                            String[] namesArray = nameList.toArray(new String[nameList.size()]);
                                            Uri[] uriArray = uriList.toArray(new Uri[uriList.size()]);
                                            //проверяем эпизод в базе
                                            if (!PlaybackPositions.SeasonHistory.hasSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position))) {
                                                //сохраняем в историю просмотров
                                                PlaybackPositions.SeasonHistory.saveSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position));
                                            }
                                            //pointer
                                            ImageView pointerIcon = view.findViewById(R.id.seasons_pointer_icon);
                                            if (AppThemePrefs.getTheme(getApplicationContext()).contains("White"))
                                                pointerIcon.setImageResource(R.drawable.episode_played);
                                            else
                                                pointerIcon.setImageResource(R.drawable.episode_played_white);
                                            PlayerLauncher.reportWatched(Kinogos.this, filmId, lastPlayedNumber, currentEpisode, lastSource);
                                            VideoLauncher.launch(Kinogos.this, uriArray[0].toString(), namesArray[0], uriArray, "0", namesArray, null, null);

                                        } catch (Exception e) {
                                            // Failures in this dialog are logged under tag EXXX,
                                            // while the flat-list dialog swallows them silently.
                                            Log.e("EXXX", e.getMessage() + " / ");
                                        }
                                    }
                                }).show();
                        return;
                    } else if (QualityPrefs.getQuality(Kinogos.this).equals("1")) {
                        //качество ниже
                        ArrayList<String> nameList = new ArrayList<>();
                        ArrayList<Uri> uriList = new ArrayList<>();
                        //проходим по всем эпизодам и получаем соответствующий форматр видео
                        for (int i = position; i < array.length(); i++) {
                            nameList.add(Html.fromHtml(array.getJSONObject(i).getString("comment")).toString());
                            String downloadUrl = array.getJSONObject(i).getString("download");
                            // Index 1 is the second-lowest quality found: with 240, 360 and 720
                            // available this picks 360, and with only one quality it picks that
                            // one.
                            Uri uri = Uri.parse(downloadUrl.replace(Uri.parse(downloadUrl).getLastPathSegment(), "") + finalFormats.get(Math.min(1, finalFormats.size() - 1)));
                            uriList.add(uri);
                        }
                        String[] namesArray = nameList.toArray(new String[nameList.size()]);
                        Uri[] uriArray = uriList.toArray(new Uri[uriList.size()]);
                        //проверяем эпизод в базе
                        if (!PlaybackPositions.SeasonHistory.hasSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position))) {
                            //сохраняем в историю просмотров
                            PlaybackPositions.SeasonHistory.saveSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position));
                        }
                        //pointer
                        ImageView pointerIcon = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White"))
                            pointerIcon.setImageResource(R.drawable.episode_played);
                        else
                            pointerIcon.setImageResource(R.drawable.episode_played_white);
                        PlayerLauncher.reportWatched(Kinogos.this, filmId, lastPlayedNumber, currentEpisode, lastSource);
                        VideoLauncher.launch(Kinogos.this, uriArray[0].toString(), namesArray[0], uriArray, "0", namesArray, null, null);
                        return;
                    }
                    //качество выше
                    ArrayList<String> nameList = new ArrayList<>();
                    ArrayList<Uri> uriList = new ArrayList<>();
                    //проходим по всем эпизодам и получаем соответствующий форматр видео
                    for (int i = position; i < array.length(); i++) {
                        nameList.add(Html.fromHtml(array.getJSONObject(i).getString("comment")).toString());
                        String downloadUrl = array.getJSONObject(i).getString("download");
                        // Highest quality again means the last suffix, since the list is in
                        // ascending order.
                        Uri uri = Uri.parse(downloadUrl.replace(Uri.parse(downloadUrl).getLastPathSegment(), "") + finalFormats.get(finalFormats.size() - 1));
                        uriList.add(uri);
                    }
                    String[] namesArray = nameList.toArray(new String[nameList.size()]);
                    Uri[] uriArray = uriList.toArray(new Uri[uriList.size()]);
                    //проверяем эпизод в базе
                    if (!PlaybackPositions.SeasonHistory.hasSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position))) {
                        //сохраняем в историю просмотров
                        PlaybackPositions.SeasonHistory.saveSeason(dataKey, String.valueOf(currentIndex), String.valueOf(position));
                    }
                    //pointer
                    ImageView pointerIcon = view.findViewById(R.id.seasons_pointer_icon);
                    if (AppThemePrefs.getTheme(getApplicationContext()).contains("White"))
                        pointerIcon.setImageResource(R.drawable.episode_played);
                    else
                        pointerIcon.setImageResource(R.drawable.episode_played_white);
                    PlayerLauncher.reportWatched(Kinogos.this, filmId, lastPlayedNumber, currentEpisode, lastSource);
                    // Playback starts only after the history entry is written and the row icon is
                    // updated, so returning to this list shows the episode as played.
                    VideoLauncher.launch(Kinogos.this, uriArray[0].toString(), namesArray[0], uriArray, "0", namesArray, null, null);
                } catch (Exception ignored) {
                }
            }
        });


        // Without a "u" extra there is nothing to load, so the activity finishes at once.
        if (getIntent().hasExtra("u")) {
            pageUrl = getIntent().getStringExtra("u");
            pageTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(pageTitle);
            // The id is the part of the last path segment before the first "-":
            // "12345-some-name.html" gives "kgo_12345"; a segment without "-" makes substring
            // throw here, outside any try.
            String idFromUrl = Uri.parse(pageUrl).getLastPathSegment();
            dataKey = "kgo_" + idFromUrl.substring(0, idFromUrl.indexOf("-"));
            storageKey = dataKey;
            // The saved season and title are read from the map under "s" and "t" before loading,
            // so the auto-click in loadPage can reopen that season.
            if (ShowsSavedStore.hasShowSaved(dataKey)) {
                savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
                savedTitle = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
            }

            // The list stays empty until loadPage's callback fills it or plays a film.
            loadPage();
        } else finish();
    }

    /**
     * Downloads pageUrl in the background and, on the UI thread, chooses between the film path and
     * the series path based on the page body; failures and non-200 responses close the activity.
     */
    private void loadPage() {
        // The progress dialog shown here is hidden first thing in both callbacks.
        DialogHelper.toggleDialog(this, true);
        // The request sends desktop-browser style headers: a Russian-first accept-language, a
        // fixed cookie and a desktop User-Agent.
        Request request = new Request.Builder().url(pageUrl)
                .header("accept-language", "ru-RU,ru;q=0.9,en-US;q=0.8,en;q=0.6,tg;q=0.5,pl;q=0.4")
                .header("cookie", "dle_user_id=deleted;")
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();
        // OkHttp runs these callbacks on a background thread, so each one posts its work to the UI
        // thread before touching views, dialogs or the activity.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Kinogos.this, false);
                        try {
                            // Any status other than 200 finishes the activity without a message.
                            if (response.code() == 200) {
                                String body = response.body().string();
                                // A page containing "player_film" is treated as a single film; any
                                // other page is parsed as a series playlist.
                                if (body.contains("player_film")) {
                                    // The regex captures a quoted JS variable value up to but not
                                    // including the closing "mp4\";", so "mp4" is appended to
                                    // restore the full last URL.
                                    String s = RegexUtils.firstGroup(body, "var.*?=.*?\"(.*?)mp4\";") + "mp4";
                                    // The value is a comma list of entries; only the last entry is
                                    // kept, and it is split on " or " into alternative URLs.
                                    String[] u = s.split(",");
                                    String jo = u[u.length - 1];
                                    u = jo.split(" or ");

                                    // o maps each quality name to the first alternative URL that
                                    // ends with that quality's file name.
                                    JSONObject o = new JSONObject();
                                    for (String q : u) {
                                        // Bracketed labels are stripped, so "[720p]a/720.mp4"
                                        // becomes "a/720.mp4".
                                        String url = q.replaceAll("\\[.*?\\]", "");
                                        // The o.has check keeps only the first alternative per
                                        // quality; in hls mode the URL is rebuilt from its
                                        // directory plus the matching manifest suffix.
                                        if (url.endsWith("240.mp4") & !o.has("240")) {
                                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                                url = url.replace(Uri.parse(url).getLastPathSegment(), "");
                                                url = String.format("%s240.mp4:hls:manifest.m3u8", url);
                                            }
                                            o.put("240", url);
                                        }
                                        if (url.endsWith("360.mp4") & !o.has("360")) {
                                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                                url = url.replace(Uri.parse(url).getLastPathSegment(), "");
                                                url = String.format("%s360.mp4:hls:manifest.m3u8", url);
                                            }
                                            o.put("360", url);
                                        }
                                        if (url.endsWith("480.mp4") & !o.has("480")) {
                                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                                url = url.replace(Uri.parse(url).getLastPathSegment(), "");
                                                url = String.format("%s480.mp4:hls:manifest.m3u8", url);
                                            }
                                            o.put("480", url);
                                        }
                                        if (url.endsWith("720.mp4") & !o.has("720")) {
                                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                                url = url.replace(Uri.parse(url).getLastPathSegment(), "");
                                                url = String.format("%s720.mp4:hls:manifest.m3u8", url);
                                            }
                                            o.put("720", url);
                                        }
                                        if (url.endsWith("1080.mp4") & !o.has("1080")) {
                                            if (VidapiFormatPrefs.getVidapiFormat(Kinogos.this).equals("hls")) {
                                                url = url.replace(Uri.parse(url).getLastPathSegment(), "");
                                                url = String.format("%s1080.mp4:hls:manifest.m3u8", url);
                                            }
                                            o.put("1080", url);
                                        }
                                    }
                                    // form lists
                                    final ArrayList<String> qualityLabels = new ArrayList<>();
                                    final ArrayList<String> finalUrls = new ArrayList<>();
                                    if (o.has("240")) {
                                        qualityLabels.add(getString(R.string._240));
                                        finalUrls.add(o.getString("240"));
                                    }
                                    if (o.has("360")) {
                                        qualityLabels.add(getString(R.string._360p));
                                        finalUrls.add(o.getString("360"));
                                    }
                                    if (o.has("480")) {
                                        qualityLabels.add(getString(R.string._480p));
                                        finalUrls.add(o.getString("480"));
                                    }
                                    if (o.has("720")) {
                                        qualityLabels.add(getString(R.string._720p));
                                        finalUrls.add(o.getString("720"));
                                    }
                                    if (o.has("1080")) {
                                        qualityLabels.add(getString(R.string._1080p));
                                        finalUrls.add(o.getString("1080"));
                                    }
                                    // Same preference rule as for episodes; cancelling the dialog
                                    // finishes the activity, because the film path puts nothing in
                                    // the list to fall back to.
                                    if (QualityPrefs.getQuality(Kinogos.this).equals("0")) {
                                        new MaterialDialog.Builder(Kinogos.this)
                                                .title(R.string.mw_choose_quality)
                                                .items(qualityLabels)
                                                .itemsCallback(new MaterialDialog.ListCallback() {
                                                    @Override
                                                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                                        // A film is launched without a playlist, and dataKey
                                                        // takes the fifth argument where episodes pass "0".
                                                        VideoLauncher.launch(Kinogos.this, finalUrls.get(i), getPageTitle(Kinogos.this),
                                                                null, getDataKey(Kinogos.this), null, null, null);
                                                    }
                                                }).cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                finish();
                                            }
                                        }).show();
                                    } else if (QualityPrefs.getQuality(Kinogos.this).equals("1")) {
                                        //low
                                        VideoLauncher.launch(Kinogos.this, finalUrls.get(Math.min(1, finalUrls.size() - 1)), getPageTitle(Kinogos.this),
                                                null, getDataKey(Kinogos.this), null, null, null);
                                    } else {
                                        //high
                                        VideoLauncher.launch(Kinogos.this, finalUrls.get(finalUrls.size() - 1), getPageTitle(Kinogos.this),
                                                null, getDataKey(Kinogos.this), null, null, null);
                                    }


                                } else {
                                    //это сериалы
                                    body = RegexUtils.firstGroup(body, "var .*? =  \\[(.*?)\\];").trim();
                                    body = "[" + body;
                                    body += "]";
                                    jsonData = new JSONArray(body);
                                    // Whether the series has seasons is decided from the first
                                    // element only.
                                    if (jsonData.getJSONObject(0).has("folder")) {
                                        seasonList = new ArrayList<>();
                                        for (int i = 0; i < jsonData.length(); i++) {
                                            JSONObject object = new JSONObject()
                                                    .put("title", jsonData.getJSONObject(i).getString("comment"))
                                                    .put("subtitle", jsonData.getJSONObject(i).getJSONArray("folder").length() + " СЕРИЙ")
                                                    .put("folder", true);
                                            seasonList.add(object.toString());
                                        }

                                        // inFolder is set after the season rows are built so the
                                        // first click goes to the season branch.
                                        inFolder = true;
                                        setTitle(R.string.mw_choos_season);
                                        SeasonsAdapter adapter = new SeasonsAdapter(Kinogos.this, seasonList);
                                        listView.setAdapter(adapter);
                                        // With the save-positions preference on and a season
                                        // restored in onCreate, a synthetic click opens that
                                        // season through the same click handler, which saves it
                                        // again and shows its episodes.
                                        if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Kinogos.this)) {
                                            if (savedSeason != null) {
                                                listView.performItemClick(
                                                        listView.findViewWithTag(listView.getAdapter().getItem(savedSeason)),
                                                        savedSeason, listView.getAdapter().getItemId(savedSeason));
                                            }

                                        }
                                    } else {
                                        // Series without seasons: every jsonData element is an
                                        // episode row shown directly.
                                        ArrayList<String> episodeList = new ArrayList<>();
                                        for (int i = 0; i < jsonData.length(); i++) {
                                            String name = jsonData.getJSONObject(i).getString("title").replace("<br/>", " ");
                                            //сериал просмотрен?
                                            if (PlaybackPositions.SeasonHistory.hasSeason(getDataKey(Kinogos.this), String.valueOf(getCurrentIndex(Kinogos.this)), String.valueOf(i))) {
                                                name = getResources().getString(R.string.eye) + " " + name;
                                            }
                                            String sl = "";
                                            String file = jsonData.getJSONObject(i).getString("file");
                                            if (file.contains("240.mp4")) {
                                                sl += "240p";
                                            }
                                            if (file.contains("360.mp4"))
                                                sl = String.format("360p, %s", sl);
                                            if (file.contains("480.mp4"))
                                                sl = String.format("480p, %s", sl);
                                            if (file.contains("720.mp4"))
                                                sl = String.format("720p, %s", sl);
                                            if (file.contains("1080.mp4"))
                                                sl = String.format("1080p, %s", sl);

                                            JSONObject object = new JSONObject()
                                                    .put("title", name)
                                                    .put("subtitle", sl)
                                                    .put("folder", false);
                                            episodeList.add(object.toString());
                                        }
                                        setTitle(R.string.mw_choose_episode);
                                        SeasonsAdapter adapter = new SeasonsAdapter(Kinogos.this, episodeList);
                                        listView.setAdapter(adapter);
                                    }
                                }
                            } else finish();
                        } catch (Exception e) {
                            // Parse errors are only logged; the activity stays open with whatever
                            // list, if any, was set before the error.
                            Log.e("EXX", e.getMessage() + " / ");
                        }
                    }

                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Kinogos.this, false);
                        Toast.makeText(Kinogos.this, "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Each return from the player is first passed to VideoLauncher with dataKey; then ads are
     * paced according to the list level on screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, dataKey);
        if (!inFolder) {
            // Stage 0 requests an ad and moves to 1, stage 1 moves to 2, and stage 2 resets to 0,
            // so only the first of every three returns requests one.
            if (resultStage == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                resultStage++;
            } else if (resultStage == 1) {
                resultStage++;
            } else {
                resultStage = 0;
            }
        } else AdManager.showInterstitialOrFinish(this, true);

    }

    /**
     * Inflates the shared source menu with the clear-data, clear-checks and site items handled
     * below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Drops the saved season and title for storageKey and clears the statics, so nothing is
        // restored the next time this page opens.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(storageKey);
            savedTitle = null;
            savedSeason = null;
            Toast.makeText(Kinogos.this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();

        } else if (id == R.id.clear_checks) {
            // Watch history is cleared only after confirmation; rows already drawn keep their
            // watched mark until the list is rebuilt.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                            // Removes every season's history under dataKey at once.
                            PlaybackPositions.SeasonHistory.removeSeasons(getDataKey(Kinogos.this));
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (id == R.id.service_site) {
            // Opens the service's site through TrailerOpener using the application context.
            TrailerOpener.openLink(App.getPellatoContext(), "https://kinogo.la/");
        }

        // Every item still reaches super, which returns its usual result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * From the episode list of a series with seasons, up goes back to the season list instead of
     * closing; from seasons, a flat list or a film it finishes. super is called in both cases.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!inFolder) {
                if (seasonList != null) {
                    // вернет назад
                    SeasonsAdapter adapter = new SeasonsAdapter(this, seasonList);
                    listView.setAdapter(adapter);
                    inFolder = true;
                    setTitle(R.string.mw_choos_season);
                } else finish();
            } else finish();
        return super.onSupportNavigateUp();
    }

    /**
     * The banner is requested before super.onStart on every start, including returns from the
     * player.
     */
    @Override
    public void onStart() {
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    /**
     * Mirrors the up handling without calling super, so the default back behaviour happens only
     * through finish.
     */
    @Override
    public void onBackPressed() {
        if (!inFolder) {
                if (seasonList != null) {
                    // вернет назад
                    SeasonsAdapter adapter = new SeasonsAdapter(this, seasonList);
                    listView.setAdapter(adapter);
                    inFolder = true;
                    setTitle(R.string.mw_choos_season);
                } else finish();

            } else finish();
        }

    /**
     * Static accessors take the activity explicitly to reach its instance fields; the ones without
     * a parameter read or write the shared statics.
     */
    public static ListView getListView(Kinogos activity) {
        return activity.listView;
    }

    public static ArrayList getSeasonList(Kinogos activity) {
        return activity.seasonList;
    }

    public static JSONArray getJsonData(Kinogos activity) {
        return activity.jsonData;
    }

    /**
     * Setters here store the value and return what was stored.
     */
    public static JSONArray setJsonData(Kinogos activity, JSONArray data) {
        activity.jsonData = data;
        return activity.jsonData;
    }

    public static int getCurrentIndex(Kinogos activity) {
        return activity.currentIndex;
    }

    public static int setCurrentIndex(Kinogos activity, int value) {
        activity.currentIndex = value;
        return activity.currentIndex;
    }

    public static ArrayList setSeasonList(Kinogos activity, ArrayList value) {
        activity.seasonList = value;
        return activity.seasonList;
    }

    public static String getPageTitle(Kinogos activity) {
        return activity.pageTitle;
    }
    public static String getDataKey(Kinogos activity) {
        return activity.dataKey;
    }
    /**
     * These getters read the static playback state set by the click handler and onCreate.
     */
    public static String getFilmId() { return filmId; }
    public static String getCurrentEpisode() { return currentEpisode; }
    public static String getLastSource() { return lastSource; }
    public static String getStorageKey() { return storageKey; }
    public static String getLastPlayedNumber() { return lastPlayedNumber; }

    public static Integer getSavedSeason() { return savedSeason; }
    /**
     * Replaces the season that the auto-click in loadPage would reopen.
     */
    public static Integer setSavedSeason(Integer value) { savedSeason = value; return savedSeason; }
    public static String getSavedTitle() { return savedTitle; }
    public static String setLastPlayedNumber(String value) { lastPlayedNumber = value; return lastPlayedNumber; }
    public static String setCurrentEpisode(String value) { currentEpisode = value; return currentEpisode; }

    /**
     * Reports whether the season list is on screen, which decides what the next click and back do.
     */
    public static boolean isInFolder(Kinogos activity) { return activity.inFolder; }
    public static boolean setInFolder(Kinogos activity, boolean value) { activity.inFolder = value; return activity.inFolder; }
}
