/*
 * Shows one catalogue entry's video sources as an Android screen and passes the chosen stream to a
 * player. onCreate parses the JSON in the "u" extra. A non-empty "movie" array goes through a
 * voice dialog and then a quality dialog. A "playlist" shows seasons, then voices through
 * loadPlaylist, then episodes, and tapping an episode queues it and every later episode of the
 * season. Static fields carry the season, voice and positions between these steps and to other
 * classes through the static accessors. The static loadPlayerLinks and chooseQualityAndPlay fetch
 * a post by id and play one episode from any activity, without this screen's list state.
 */
package com.pellato.filmix.Services;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.Sync.Notifications;
import com.pellato.filmix.Widgets.IMAActivity;
import com.pellato.global.frameworks.App;
import com.pellato.global.frameworks.tmdb;
import com.pellato.global.helpers.Library;
import com.pellato.global.views.Activation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.settings.AppThemePrefs;
import app.settings.FilmixHashPrefs;
import app.settings.FilmixUserProPrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.SystemHashPrefs;

import app.misc.NetworkClients;

import app.domain.DomainUpdater;
import app.domain.LinkDecoder;
import app.domain.ResponseSink;
import app.domain.TrailerOpener;

import app.ui.adapters.SeasonsAdapter;

import app.ads5.AdManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class FxApi extends AppCompatActivity {

    /**
     * Episode keys of the open season's voice, sorted by the number they contain. showEpisodes
     * puts them in the same order as episodeLabels, so a row position indexes both lists.
     * showFlatEpisodes resets it to an empty list.
     */
    public ArrayList<String> episodeKeys;
    /**
     * Object-form playlist: season key to voice object. A season row tap looks up its key here and
     * passes the result to loadPlaylist.
     */
    public JSONObject playlistObject;
    /**
     * Array-form playlist; onCreate loads its element 0 as a single voice object.
     */
    public JSONArray playlistArray;
    /**
     * Voice object of the open season: episode key to an object with "link", "qualities" and
     * optionally "watched". Its length is the episode count that sizes playback queues and
     * playlist export.
     */
    public JSONObject seasonEpisodes;
    /**
     * Season keys sorted numerically, so "10", "2", "1" become "1", "2", "10"; a row position on
     * the seasons list indexes this list.
     */
    public ArrayList<String> seasonKeys;
    /**
     * Row labels of the open episode list, possibly prefixed with the eye string once or twice.
     */
    public ArrayList<String> episodeLabels;
    /**
     * Plain season labels, kept so that back navigation can rebuild the seasons list without
     * parsing again.
     */
    public ArrayList<String> seasonLabels;
    /**
     * Playback queue from the last tapped episode to the season's end. showQualityDialog plays its
     * first entry instead of the chosen link when it is not null.
     */
    public Uri[] uris;
    public String[] titles;
    /**
     * String form of the same queue, sent as the "uris" extra to the player activity.
     */
    public ArrayList<String> uriStrings;
    /**
     * Episodes of the array form, indexed from 0; read by the flat click branch and by playlist
     * export.
     */
    public JSONArray episodeArray;
    /**
     * Value of "id" from the entry JSON. With the "f_" prefix it keys saved show data, watch
     * history and player ids.
     */
    public String contentId;
    public String videoTitle;
    /**
     * Raw key of the chosen season, passed to reportWatched.
     */
    public static String seasonName;
    /**
     * One-based row number of the tapped episode as text, passed to reportWatched.
     */
    public static String episodeNumber;
    /**
     * Season key parsed to an int. It stays 0 until a season row is tapped, which is what the
     * array form keeps.
     */
    public static int selectedSeason;
    /**
     * Row position plus one of the chosen season, used by the episode long-click lookup.
     */
    public static int seasonOrdinal;
    /**
     * Counts OK player results while an episode list is shown. It cycles 0, 1, 2, so an
     * interstitial is requested on every third result; see onActivityResult.
     */
    public int activityResultState = 0;
    public ListView listView;
    /**
     * True while the list holds seasons. It selects the click branch, the long-click lookup and
     * whether the export menu item is visible.
     */
    public boolean showingSeasons = true;
    public boolean episodeListShown;
    /**
     * While true, season taps record their position but load nothing.
     */
    public boolean loadingEpisodes = false;

    /**
     * Row position of the chosen season, stored with the voice through ShowsSavedStore. It must be
     * non-null before loadPlaylist converts it to text, or unboxing throws.
     */
    public static Integer currentPosition;
    /**
     * Name of the chosen voice. It appears in episode subtitles and playlist titles and is passed
     * to reportWatched.
     */
    public static String currentVoice;
    /**
     * Voice restored from saved show data. loadPlaylist skips the voice dialog when this voice
     * exists in the season and position saving is on.
     */
    public static String savedVoice;

    /**
     * Restored season row. showSeasons replays a click on it when position saving is on; onCreate
     * and the clear_data item clear it.
     */
    public static Integer savedSeasonPosition;
    /**
     * "f_" plus contentId; the key of this entry's ShowsSavedStore record.
     */
    public static String cacheKey;
    /**
     * True when the open episode list came from an array rather than a keyed object. It switches
     * both the click handling and the playlist export.
     */
    public boolean flatList = false;
    /**
     * Set once a seasons list has been built. Back navigation returns to seasons only when this
     * and episodeListShown are both true.
     */
    public boolean seasonsShown = false;
    /**
     * Post id from the "fxid" extra, passed to reportWatched.
     */
    public static String fxId;

    /**
     * Media id and type from the "o" and "y" extras, used by the tmdb lookups in the long-click
     * menu.
     */
    public static String tmdbId;
    public static String mediaType;


    /**
     * The stored hash is used only when it is longer than one character, and it is compared with
     * the encoded form of the system hash. Otherwise the installer of the "ru.veldetra.lib.ads" package
     * is checked. A missing package or a null installer throws, and the result stays false.
     */
    public final boolean isInstalledFromPlayStore() {
        boolean state = false;
        if (FilmixHashPrefs.getFilmixHash(this).length() > 1) {
            String install_res = FilmixHashPrefs.getFilmixHash(this);
            // Activation.computeKey derives the expected value from the stored hash. Surrounding
            // whitespace is trimmed from the system hash side only before the exact comparison.
            if (SystemHashPrefs.getSystemHash(this).trim().equals(Activation.computeKey(install_res))) {
                state = true;
            }
        } else {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo("ru.veldetra.lib.ads", 0);
                String installerPackageName = getPackageManager().getInstallerPackageName(packageInfo.packageName);
                state = installerPackageName.equals("com.android.vending");
            } catch (Exception ignored) {

            }
        }
        return state;
    }

    /**
     * Shows the not-found toast and finishes the activity. finish() does not return from the
     * caller, so any code after the call still runs until that method ends.
     */
    public final void showNotFound(){
        Toast.makeText(this, R.string.filmix_video_files_not_found, Toast.LENGTH_SHORT).show();
        finish();
    }

    // Список сезонов
    public final void showSeasons(JSONObject temp) {
        // Builds the seasons list from the keys of the object playlist. Each label is the key plus
        // " - Сезон", so a label and its key carry the same digits, and the two sorts below give
        // the same order. Collections.sort is stable, so keys with equal digits or no digits also
        // stay paired. Any failure, including an empty object whose names() is null, ends in
        // showNotFound.
        try {
            seasonLabels = new ArrayList<>();
            seasonKeys = new ArrayList<>();
            for (int i = 0; i < temp.names().length(); i++) {
                // Формируем отображаемое название
                String seasonDisplayName = String.format("%s - Сезон", temp.names().getString(i));

                // Сразу же сохраняем его ключ
                seasonKeys.add(temp.names().getString(i));
                seasonLabels.add(seasonDisplayName);
            }

            // Сортировка по числу в строке
            // 1. Сортируем список ярлыков (seasonLabels)
            Collections.sort(seasonLabels, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Orders by the integer formed from all digits in each string, so "2" comes
                    // before "10"; the sign of the difference decides the order.
                    return extractNumber(lhs) - extractNumber(rhs);
                }

                private int extractNumber(String s) {
                    String num = s.replaceAll("\\D", ""); // Убираем все, кроме цифр
                    // A string without digits counts as 0 and sorts first. A digit run too large
                    // for an int makes parseInt throw NumberFormatException, which leaves the sort
                    // and reaches the catch below.
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });

            // 2. Сортируем список ключей (seasonKeys) по тому же принципу
            Collections.sort(seasonKeys, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return extractNumber(lhs) - extractNumber(rhs);
                }

                private int extractNumber(String s) {
                    String num = s.replaceAll("\\D", "");
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });

            // Records that a seasons list exists, so back navigation from episodes can return to
            // it.
            seasonsShown = true;
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonLabels);
            listView.setAdapter(seasonsAdapter);

            // With position saving on and a saved row, that row is clicked programmatically. This
            // runs the season branch of onItemClick and opens the season's voices or episodes
            // without user input. The single & evaluates both operands; the null test is already a
            // boolean, so nothing is unboxed.
            if ((SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & (savedSeasonPosition != null))) {
                // The saved index refers to the sorted list, the same order onItemClick took it
                // from.
                listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(savedSeasonPosition)), savedSeasonPosition, listView.getAdapter().getItemId(savedSeasonPosition));
            }

        } catch (Exception ex) {
            showNotFound();
        }
    }

    // Список серий сезона
    public final void showEpisodes(final JSONObject temp) {
        // Fills the episode list for one voice of a season. It clears flatList and keeps the voice
        // object, because the click handler and playlist export read episodes back from it by key.
        // Every failure ends in showNotFound inside this method, so callers never see an exception
        // from here.
        flatList = false;
        seasonEpisodes = temp;
        try {
            episodeLabels = new ArrayList<>();
            episodeKeys = new ArrayList<>();

            for (int i = 0; i < temp.names().length(); i++) {
                String full_name = temp.names().getString(i);
                String oup_name = String.format("%s - Серия", full_name);
                // History is keyed by "f_" plus contentId, selectedSeason as text and the episode
                // key; a hit prefixes the eye string. The "watched" flag below adds its own prefix
                // independently, so a label can carry two.
                if (PlaybackPositions.SeasonHistory.hasSeason("f_" + contentId, Integer.toString(selectedSeason), full_name)) {
                    oup_name = getResources().getString(R.string.eye) + " " + oup_name;
                }
                if (temp.getJSONObject(full_name).has("watched") && temp.getJSONObject(full_name).getBoolean("watched")) {
                    oup_name = getResources().getString(R.string.eye) + " " + oup_name;
                }
                episodeLabels.add(oup_name);
                episodeKeys.add(full_name);
            }

            // Сортировка по числу в строке
            // 1. Сортируем список ярлыков (episodeLabels)
            Collections.sort(episodeLabels, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Labels and keys are sorted separately and must end in the same order. That
                    // holds while the eye prefix adds no digits: key "5" and label "5 - Серия"
                    // both yield 5.
                    return extractNumber(lhs) - extractNumber(rhs);
                }
                private int extractNumber(String s) {
                    String num = s.replaceAll("\\D", "");
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });

            // 2. Сортируем список ключей (episodeKeys) по тому же принципу
            Collections.sort(episodeKeys, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return extractNumber(lhs) - extractNumber(rhs);
                }
                private int extractNumber(String s) {
                    String num = s.replaceAll("\\D", "");
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });


            // Each row reaches SeasonsAdapter as a JSON string with title, subtitle and folder
            // false. With selectedSeason 2 and voice "A" the subtitle reads "2 - Сезон, A". The
            // seasons list passes plain labels instead.
            ArrayList<String> stringArr = new ArrayList<>();
            for (int i = 0; i < episodeLabels.size(); i++) {
                stringArr.add(
                        new JSONObject()
                                .put("title", episodeLabels.get(i))
                                .put("subtitle", selectedSeason + " - Сезон, " + currentVoice)
                                .put("folder", false)
                                .toString()
                );
            }
            // These flags send later taps to the episode branch and make the export menu item
            // visible.
            episodeListShown = true;
            showingSeasons = false;

            setTitle(getString(R.string.mw_choose_episode));
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, stringArr);
            listView.setAdapter(seasonsAdapter);



        } catch (Exception ex) {
            showNotFound();
        }
    }

    // Список серий без разбивки по озвучкам (массив)
    public final void showFlatEpisodes(JSONArray temp) {
        // Fills the episode list from an array without keys. Labels count from 1, but history is
        // checked with the zero-based index, the same value the flat click branch saves: row 0
        // reads "1 - Серия" and is looked up as "0". No sort is applied and episodeKeys stays
        // empty. Failures are swallowed, and the previous adapter stays in place.
        flatList = true;
        episodeArray = temp;
        try {
            episodeLabels = new ArrayList<>();
            episodeKeys = new ArrayList<>();
            for (int i = 0; i < temp.length(); i++) {
                String oup_name = String.format("%d - Серия", i + 1);
                if (PlaybackPositions.SeasonHistory.hasSeason("f_" + contentId, Integer.toString(selectedSeason), Integer.toString(i))) {
                    oup_name = getResources().getString(R.string.eye) + " " + oup_name;
                }
                episodeLabels.add(oup_name);
            }

            ArrayList<String> stringArr = new ArrayList<>();
            for (int i = 0; i < episodeLabels.size(); i++) {
                stringArr.add(
                        new JSONObject()
                                .put("title", episodeLabels.get(i))
                                .put("subtitle", selectedSeason + " - Сезон, " + currentVoice)
                                .put("folder", false)
                                .toString()
                );
            }
            episodeListShown = true;
            showingSeasons = false;
            setTitle(getString(R.string.mw_choose_episode));
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, stringArr);
            listView.setAdapter(seasonsAdapter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Offers the movie's voices. Each stream needs "translation" and "link", and every link is
     * decoded before the dialog appears, so one bad stream shows not-found instead of the dialog.
     * Picking a voice sets the static currentVoice and passes its decoded link to
     * showQualityDialog. Cancelling closes the activity.
     */
    public final void showVoiceDialog(JSONArray streams) {
        try {
            ArrayList<String> voiceNames = new ArrayList<>();
            ArrayList<String> voiceLinks = new ArrayList<>();
            for (int i = 0; i < streams.length(); i++) {
                voiceNames.add(streams.getJSONObject(i).getString("translation"));
                voiceLinks.add(LinkDecoder.decodeLink(streams.getJSONObject(i).getString("link")));
            }
            new MaterialDialog.Builder(FxApi.this)
                    .title(R.string.mw_choose_voice)
                    .items(voiceNames)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // Index i fits voiceLinks because both lists were filled in the same
                            // loop.
                            String url = voiceLinks.get(i);
                            // Сохраняем озвучку
                            currentVoice = charSequence.toString();
                            // Выдаём диалог для выбора качества
                            showQualityDialog(url);
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        } catch (Exception ex) {
            showNotFound();
        }
    }

    // Выбор качества фильма и запуск воспроизведения
    public final void showQualityDialog(String url) {
        // Список видимых пользователю элементов качества
        ArrayList<String> qualityNames = new ArrayList<>();
        // Список прямых ссылок на видеофайлы для каждого качества
        final ArrayList<String> videoFileLinks = new ArrayList<>();
        // URL входной ссылки
        String inputPath = url.substring(0, url.lastIndexOf("["));
        // Допустимые разрешения
        String availableResolutions = url.substring(url.lastIndexOf("["));
        // The link must contain a bracket group. For "a/b_[360,720]", inputPath is "a/b_", this
        // line trims the group to "[360,720", and the files become "a/b_360.mp4" and
        // "a/b_720.mp4". With no "[", or no "]" after it, substring throws, and nothing here
        // catches that.
        availableResolutions = availableResolutions.substring(0, availableResolutions.indexOf("]"));
        // Масив с именами файла
        ArrayList<String> regexFnames = new ArrayList<>();
        // Options are added from lowest to highest, so index 0 is the lowest and the last index
        // the highest; the preference cases rely on this order. The checks are textual, so "360"
        // matches anywhere in the group.
        if (availableResolutions.contains("360")) {
            qualityNames.add(getString(R.string._360p));
            videoFileLinks.add(inputPath + "360.mp4");
            regexFnames.add("360.mp4");
        }
        if (availableResolutions.contains("480")) {
            qualityNames.add(getString(R.string._480p));
            videoFileLinks.add(inputPath + "480.mp4");
            regexFnames.add("480.mp4");
        }
        if (availableResolutions.contains("720")) {
            qualityNames.add(getString(R.string._720p));
            videoFileLinks.add(inputPath + "720.mp4");
            regexFnames.add("720.mp4");
        }

        // The three highest resolutions are offered only when the pro preference is set.
        if (FilmixUserProPrefs.getFilmixUserPro(FxApi.this)) {
            if (availableResolutions.contains("1080")) {
                qualityNames.add(getString(R.string._1080p));
                videoFileLinks.add(inputPath + "1080.mp4");
                regexFnames.add("1080.mp4");
            }
            if (availableResolutions.contains("1440")) {
                qualityNames.add("1440p (Высокий)");
                videoFileLinks.add(inputPath + "1440.mp4");
                regexFnames.add("1440.mp4");
            }
            if (availableResolutions.contains("2160")) {
                qualityNames.add(getString(R.string._2160p));
                videoFileLinks.add(inputPath + "2160.mp4");
                regexFnames.add("2160.mp4");
            }
        }

            // Quality preference: "0" asks, "1" plays the lowest option, "2" the highest, and any
            // other value starts nothing. With no options, "1" and "2" throw from get.
            switch (QualityPrefs.getQuality(FxApi.this)) {
                case "0":
                    new MaterialDialog.Builder(FxApi.this)
                            .title(R.string.mw_choose_quality)
                            .items(qualityNames)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    String url = videoFileLinks.get(i);
                                    // A movie's watch report carries no season and no episode.
                                    PlayerLauncher.reportWatched(FxApi.this, fxId, null, null, currentVoice);
                                    // When the install check holds, the player activity starts for
                                    // result code 255 and onActivityResult decides what happens
                                    // next. Otherwise VideoLauncher plays directly.
                                    if (checkInstalledFromPlayStore(FxApi.this)) {
                                        Intent intent = new Intent(FxApi.this, IMAActivity.class);
                                        intent.putExtra("t", videoTitle);
                                        intent.putExtra("u", url);
                                        intent.putExtra("id", contentId);
                                        intent.putExtra("uris", uriStrings);
                                        intent.putExtra("titles", titles);
                                        startActivityForResult(intent, 255);
                                    } else {
                                        // If an earlier episode tap left a queue in uris and
                                        // titles, the first entry of that queue and its title are
                                        // played instead of the chosen link. For a movie opened
                                        // fresh both are null, because onCreate clears them.
                                        VideoLauncher.launch(FxApi.this, uris != null ? uris[0].toString() : url, titles != null ? titles[0] : videoTitle, uris, contentId, titles, null, null);
                                    }
                                }
                            })
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancelling closes the screen only when no episode list lies
                                    // behind the dialog.
                                    if (!episodeListShown) {
                                        finish();
                                    }
                                }
                            })
                            .show();
                    break;
                case "1":
                    // Index 0 is the lowest resolution because of the order in which the options
                    // were added.
                    final String lowestUrl = videoFileLinks.get(0);
                    PlayerLauncher.reportWatched(FxApi.this, fxId, null, null, currentVoice);
                    if (isInstalledFromPlayStore()) {
                        Intent intent = new Intent(FxApi.this, IMAActivity.class);
                        intent.putExtra("t", videoTitle);
                        intent.putExtra("u", lowestUrl);
                        intent.putExtra("id", contentId);
                        intent.putExtra("uris", uriStrings);
                        intent.putExtra("titles", titles);
                        startActivityForResult(intent, 255);
                    } else {
                        VideoLauncher.launch(FxApi.this, lowestUrl, videoTitle, uris, contentId, titles, null, null);
                    }
                    break;
                case "2":
                    // The last index is the highest resolution offered, including pro-only ones
                    // when allowed.
                    final String highestUrl = videoFileLinks.get(videoFileLinks.size() - 1);
                    PlayerLauncher.reportWatched(FxApi.this, fxId, null, null, currentVoice);
                    if (isInstalledFromPlayStore()) {
                        Intent intent = new Intent(FxApi.this, IMAActivity.class);
                        intent.putExtra("t", videoTitle);
                        intent.putExtra("u", highestUrl);
                        intent.putExtra("id", contentId);
                        intent.putExtra("uris", uriStrings);
                        intent.putExtra("titles", titles);
                        startActivityForResult(intent, 255);
                    } else {
                        VideoLauncher.launch(FxApi.this, highestUrl, videoTitle, uris, contentId, titles, null, null);
                    }
                    break;
            }
    }

    // Генерация плейлиста текущего сезона
    public final void generatePlaylist() {
        // Exports the open season as a playlist through Library.savePlaylist. The flat form uses
        // every array entry at 480. The keyed form first asks for a quality. The outer catch
        // swallows failures of the flat branch, while the keyed branch reports its own through
        // showNotFound.
        try {
            if(flatList) {
                ArrayList<String> fileUrls = new ArrayList<>();
                ArrayList<String> fileNames = new ArrayList<>();
                // Decoded links hold a format placeholder for the quality, so "a/%s.mp4" becomes
                // "a/480.mp4". String.format ignores the extra argument when the link has no
                // placeholder.
                String quality = "480"; // Default quality for playlist
                for (int i = 0; i < episodeArray.length(); i++) {
                    String inputPath = LinkDecoder.decodeLink(episodeArray.getJSONObject(i + 0).getString("link"));
                    String url = String.format(inputPath, quality);
                    // Names follow "title (season x episode)" and count episodes from 1: index 2
                    // in season 3 gives "Title (3x3)".
                    String fname = String.format("%s (%dx%d)", videoTitle, selectedSeason, i + 1);
                    fileUrls.add(url);
                    fileNames.add(fname);
                }
                // The playlist is titled by season number and voice, for example "2 - Сезон (A)".
                Library.savePlaylist(fileUrls, fileNames, videoTitle, String.format("%s - Сезон (%s)", selectedSeason, currentVoice), FxApi.this);
            } else {
                try {
                    final ArrayList<String> qualityNames = new ArrayList<>();
                    // The offered qualities come from the first episode in key order; later
                    // episodes are checked one by one when the playlist is built. Values other
                    // than the six listed are skipped.
                    for (int i = 0; i < seasonEpisodes.getJSONObject(episodeKeys.get(0)).getJSONArray("qualities").length(); i++) {
                        switch (seasonEpisodes.getJSONObject(episodeKeys.get(0)).getJSONArray("qualities").getInt(i)) {
                            case 360:
                                qualityNames.add(getString(R.string._360p));
                                break;
                            case 480:
                                qualityNames.add(getString(R.string._480p));
                                break;
                            case 720:
                                qualityNames.add(getString(R.string._720p));
                                break;
                            case 1080:
                                if (FilmixUserProPrefs.getFilmixUserPro(FxApi.this)) {
                                    qualityNames.add(getString(R.string._1080p));
                                }
                                break;
                            case 1440:
                                if (FilmixUserProPrefs.getFilmixUserPro(FxApi.this)) {
                                    qualityNames.add(getString(R.string._1440p));
                                }
                                break;
                            case 2160:
                                if (FilmixUserProPrefs.getFilmixUserPro(FxApi.this)) {
                                    qualityNames.add(getString(R.string._2160p));
                                }
                                break;
                        }

                    }

                    // Сортируем качества по числу
                    Collections.sort(qualityNames, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            // Sorted by digits so the dialog lists the lowest first, whatever
                            // order the qualities array has.
                            return extractNumber(lhs) - extractNumber(rhs);
                        }

                        private int extractNumber(String s) {
                            String num = s.replaceAll("\\D", "");
                            return num.isEmpty() ? 0 : Integer.parseInt(num);
                        }
                    });


                    final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(FxApi.this)
                            .title(R.string.mw_choose_quality)
                            .items(qualityNames)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    try {
                                        // The chosen label is mapped back to a number by
                                        // substring, with 480 when none matches.
                                        String quality = "480";
                                        if (charSequence.toString().contains("360")) {
                                            quality = "360";
                                        } else if (charSequence.toString().contains("480")) {
                                            quality = "480";
                                        } else if (charSequence.toString().contains("720")) {
                                            quality = "720";
                                        } else if (charSequence.toString().contains("1080")) {
                                            quality = "1080";
                                        } else if (charSequence.toString().contains("1440")) {
                                            quality = "1440";
                                        } else if (charSequence.toString().contains("2160")) {
                                            quality = "2160";
                                        }

                                        ArrayList<String> fileUrls = new ArrayList<>();
                                        ArrayList<String> fileNames = new ArrayList<>();
                                        // length() counts the keys of the voice object, the same
                                        // number as episodeKeys, so every episode is exported in
                                        // sorted key order.
                                        for (int j = 0; j < seasonEpisodes.length(); j++) {
                                            String quality2 = quality;
                                            // An episode whose qualities text lacks the current
                                            // number drops to 480. Assigning quality2 back to
                                            // quality keeps 480 for every later episode: choosing
                                            // 1080 over [480,720,1080], [480,720], [480,720,1080]
                                            // yields 1080, 480, 480.
                                            if (!seasonEpisodes.getJSONObject(episodeKeys.get(j)).getJSONArray("qualities").toString().contains(Integer.toString(Integer.parseInt(quality2)))) {quality2 = "480";}
                                            String inputPath = LinkDecoder.decodeLink(seasonEpisodes.getJSONObject(episodeKeys.get(j)).getString("link"));
                                            String url = String.format(inputPath, Integer.toString(Integer.parseInt(quality2)));
                                            String fname = String.format("%s (%dx%s)", videoTitle, selectedSeason, episodeKeys.get(j));

                                            fileUrls.add(url);
                                            fileNames.add(fname);
                                            quality = quality2;
                                        }
                                        Library.savePlaylist(fileUrls, fileNames, videoTitle, String.format("%s - Сезон (%s)", selectedSeason, currentVoice), FxApi.this);
                                    } catch (Exception ex) {
                                        // Failures in the callback are only logged, one line per
                                        // stack frame, and the user sees no message.
                                        for (int j = 0; j < ex.getStackTrace().length; j++) {
                                            Log.e("stck: " + j, ex.getStackTrace()[j].toString());
                                        }
                                    }
                                }
                            })
                            ;
                    dialogBuilder.show();
                } catch (Exception ex) {
                    showNotFound();
                }
            }
        } catch (Exception ignored) {

        }
    }

    // Выбор озвучки сезона
    public final void loadPlaylist(final JSONObject temp) {
        // Takes one season's voice object, voice name to episodes, and opens its episode list.
        // With several voices, a saved voice present in the season is reused when position saving
        // is on; otherwise a dialog asks. A single voice is used directly, and only that path
        // accepts an episode array. Each choice is stored with currentPosition under cacheKey. An
        // empty object, whose names() is null, ends in showNotFound.
        ArrayList<String> voiceNames = new ArrayList<>();
        try {
            for (int i = 0; i < temp.names().length(); i++) {
                voiceNames.add(temp.names().getString(i));
            }
            if (voiceNames.size() > 1) {
                // Больше одной озвучки
                boolean SDPS = SaveShowDataPositionsPrefs.getSaveShowDataPositions(FxApi.this);
                boolean isSaved = savedVoice != null;

                // Both flags must hold. A saved voice missing from this season falls through to
                // the dialog.
                if (isSaved & SDPS) {
                    // Подходим к проверке сохранений
                    if (temp.has(savedVoice)) {
                        // Загружаем сохранённое
                        JSONObject tempTemp = temp.getJSONObject(savedVoice);
                        currentVoice = savedVoice;
                        savedVoice = currentVoice;
                        // onCreate reads this pair back as the saved voice and season row on the
                        // next visit to the entry.
                        ShowsSavedStore.saveShowData(cacheKey, savedVoice, Integer.toString(currentPosition));
                        showEpisodes(tempTemp);
                    } else {
                        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(FxApi.this)
                                .title(R.string.mw_choose_voice)
                                .items(voiceNames)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                        JSONObject temp2;
                                        try {
                                            temp2 = temp.getJSONObject(charSequence.toString());
                                            currentVoice = charSequence.toString();
                                            savedVoice = currentVoice;
                                            ShowsSavedStore.saveShowData(cacheKey, charSequence.toString(), Integer.toString(currentPosition));
                                            // The dialog paths call showEpisodes only, so a voice
                                            // whose episodes are an array makes getJSONObject
                                            // throw, and the screen closes.
                                            showEpisodes(temp2);
                                        } catch (JSONException e) {
                                            showNotFound();
                                        }
                                    }
                                });
                        dialogBuilder.show();
                    }
                } else {
                    final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(FxApi.this)
                            .title(R.string.mw_choose_voice)
                            .items(voiceNames)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    JSONObject temp2;
                                    try {
                                        temp2 = temp.getJSONObject(charSequence.toString());
                                        currentVoice = charSequence.toString();
                                        savedVoice = currentVoice;
                                        ShowsSavedStore.saveShowData(cacheKey, charSequence.toString(), Integer.toString(currentPosition));
                                        showEpisodes(temp2);
                                    } catch (JSONException e) {
                                        showNotFound();
                                    }
                                }
                            });
                    dialogBuilder.show();
                }
            } else {
                try {
                    // The single voice is saved and selected before the type of its episodes is
                    // known.
                    ShowsSavedStore.saveShowData(cacheKey, voiceNames.get(0), Integer.toString(currentPosition));
                    currentVoice = voiceNames.get(0);
                    savedVoice = currentVoice;
                    // showEpisodes handles its own errors. So only a failing getJSONObject here,
                    // meaning the value is an array, reaches the flat fallback.
                    showEpisodes(temp.getJSONObject(voiceNames.get(0)));
                } catch (Exception ex) {
                    try {
                        showFlatEpisodes(temp.getJSONArray(voiceNames.get(0)));
                    } catch (Exception ex2) {
                        try {
                            showNotFound();
                        } catch (Exception ignored) {
                            showNotFound();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            showNotFound();
        }
    }

    /**
     * Forwards every argument unchanged to chooseQualityAndPlay.
     */
    public static void playVideoLink(Activity _a, String url, String resolutions, String voiceTitle, String id) {
        chooseQualityAndPlay(_a, url, resolutions, voiceTitle, id);
    }

    /**
     * Plays one file from any activity. url holds a format placeholder, and available is the
     * qualities array as text, such as "[480,720]". Options are listed from low to high, with the
     * three highest only under the pro preference. More than one option follows the quality
     * preference, exactly one plays at once, and none makes get(0) throw. The caller is finished
     * after launch unless its class is exactly Notifications.
     */
    public static void chooseQualityAndPlay(Activity _a, String url, String available, String videoTitle, String contentId){
        ArrayList<String> resolutions = new ArrayList<>();
        final ArrayList<String> resolutionsNumbers = new ArrayList<>();

        if (available.contains("240")) {
            resolutionsNumbers.add("240");
            resolutions.add(_a.getString(R.string._240));
        }
        if (available.contains("360")) {
            resolutionsNumbers.add("360");
            resolutions.add(_a.getString(R.string._360p));
        }
        if (available.contains("480")) {
            resolutionsNumbers.add("480");
            resolutions.add(_a.getString(R.string._480p));
        }
        if (available.contains("720")) {
            resolutionsNumbers.add("720");
            resolutions.add(_a.getString(R.string._720p));
        }
        if (FilmixUserProPrefs.getFilmixUserPro(_a)) {
            if (available.contains("1080")) {
                resolutionsNumbers.add("1080");
                resolutions.add(_a.getString(R.string._1080p));
            }
            if (available.contains("1440")) {
                resolutionsNumbers.add("1440");
                resolutions.add(_a.getString(R.string._1440p));
            }
            if (available.contains("2160")) {
                resolutionsNumbers.add("2160");
                resolutions.add(_a.getString(R.string._2160p));
            }
        }
        if (resolutions.size() > 1) {
            switch (QualityPrefs.getQuality(_a)) {
                case "0":
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(_a)
                            .title(R.string.mw_choose_quality)
                            .items(resolutions)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    // The chosen number fills the placeholder: url "a/%s.mp4" with
                                    // 720 gives "a/720.mp4". The player id gets the same "f_"
                                    // prefix as watch history.
                                    String s = String.format(url, resolutionsNumbers.get(i));
                                    VideoLauncher.launch(_a, s, videoTitle, null, "f_" + contentId, null, null, null);

                                    // The comparison is on the exact class, so a subclass of
                                    // Notifications is still finished.
                                    if (_a.getClass() != Notifications.class) {
                                        _a.finish();
                                    }
                                }
                            })
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (_a.getClass() != Notifications.class) {
                                        _a.finish();
                                    }
                                }
                            });
                    dialogBuilder.show();
                    break;
                // Case "2" takes the last, highest entry and case "1" the first, lowest one, the
                // same mapping as showQualityDialog. Any other preference value launches nothing
                // and leaves the caller open.
                case "2":
                    String lowest = resolutionsNumbers.get(resolutionsNumbers.size() - 1);
                    VideoLauncher.launch(_a, String.format(url, lowest), videoTitle, null, "f_" + contentId, null, null, null);
                    if (_a.getClass() != Notifications.class) {
                        _a.finish();
                    }
                    break;
                case "1":
                    String lowest1 = resolutionsNumbers.get(0);
                    VideoLauncher.launch(_a, String.format(url, lowest1), videoTitle, null, "f_" + contentId, null, null, null);
                    if (_a.getClass() != Notifications.class) {
                        _a.finish();
                    }
                    break;
            }
        } else {
            // A single option plays without asking, whatever the preference.
            String lowest0 = resolutionsNumbers.get(0);
            VideoLauncher.launch(_a, String.format(url, lowest0), videoTitle, null, "f_" + contentId, null, null, null);
            if (_a.getClass() != Notifications.class) {
                _a.finish();
            }
        }
    }

    /**
     * Sets the theme, resets the state carried in fields, wires the list listeners and finally
     * parses the "u" extra to choose between the movie path and the series path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Получаем настройки темы
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        // setTheme must come before super.onCreate and setContentView to apply to the inflated
        // views. The checks run in order: a name containing "White" wins over "Dark", and "Black"
        // must match the whole name, ignoring case. Any other name keeps the default theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx_api);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_filmix);
        // Static fields outlive the previous instance. The saved row and voice of an entry opened
        // earlier are cleared here before this entry's saved data is read below.
        savedSeasonPosition = null;
        savedVoice = null;
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        }
        if (getIntent().hasExtra("t")) {
            videoTitle = getIntent().getExtras().getString("t");
            getSupportActionBar().setSubtitle(videoTitle);
        }
        // Both extras are required. seasonOrdinal starts at 1, so an episode long-press before any
        // season tap looks up season 1.
        if (getIntent().hasExtra("o") & getIntent().hasExtra("y")) {
            tmdbId = getIntent().getStringExtra("o");
            mediaType = getIntent().getStringExtra("y");
            seasonOrdinal = 1;
        }
        // The instance flags return to the seasons view. selectedSeason 0 remains for the array
        // form, where no season row is ever tapped.
        episodeListShown = false;
        uris = null;
        titles = null;
        uriStrings = null;
        activityResultState = 0;
        showingSeasons = true;
        loadingEpisodes = false;
        selectedSeason = 0;
        seasonsShown = false;
        flatList = false;

        listView = (ListView) findViewById(R.id.filmix_list_view);
        // A long press offers one "Информация" item that looks up metadata. On the seasons list,
        // position + 1 is taken as the season number; on an episode list, it is the episode number
        // within seasonOrdinal. Returning true consumes the press, so no click follows.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                ImageView check_box = (ImageView)view.findViewById(R.id.seasons_pointer_icon);
                    // Create Alert using Builder
                    new AlertDialog.Builder(FxApi.this)
                            .setItems(new String[]{"Информация"}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isShowingSeasons(FxApi.this)) {
                                        // Показана страница с сезонами
                                        tmdb.searchSeason(FxApi.this, getTmdbId(), getMediaType(), String.valueOf(position + 1));
                                    } else {
                                        // Показана страница с сериями
                                        tmdb.searchTvShow(FxApi.this, getTmdbId(), getMediaType(), String.valueOf(getSeasonOrdinal()), String.valueOf(position + 1));
                                    }
                                }
                            })
                            .show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Season branch: records the row, its ordinal and its key before loading. The key
                // must parse as an int, and this parse runs outside the try below.
                if (isShowingSeasons(FxApi.this)) {
                    // Показана страница с сезонами
                    currentPosition = position;
                    seasonOrdinal = position + 1;
                    selectedSeason = Integer.parseInt(seasonKeys.get(position));
                    seasonName = (seasonKeys.get(position));
                    savedSeasonPosition = position;
                    // While loadingEpisodes is set, the tap is recorded but nothing is loaded.
                    if (isLoadingEpisodes(FxApi.this)) {
                        return;
                    }
                    try {
                        JSONObject temp = playlistObject.getJSONObject(seasonKeys.get(position));
                        loadPlaylist(temp);
                    } catch (Exception ex) {
                        showNotFound();
                    }
                } else {
                    // Episode branch: the watch report gets the raw season key and the one-based
                    // row number, not the episode key.
                    episodeNumber = Integer.toString(position + 1);
                    PlayerLauncher.reportWatched(FxApi.this, getFxId(), getSeasonName(), getEpisodeNumber(), getCurrentVoice());
                    if (!flatList) {
                        // Keyed lists mark history with the sorted key at this row, the same
                        // triple that showEpisodes checks when it adds the eye prefix.
                        if (!PlaybackPositions.SeasonHistory.hasSeason("f_" + getContentId(FxApi.this), Integer.toString(getSelectedSeason()), episodeKeys.get(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason("f_" + getContentId(FxApi.this), Integer.toString(getSelectedSeason()), episodeKeys.get(position));
                        }
                        // The row icon switches to the played image at once, with the white-theme
                        // image or the other one, and tag 1 marks the row.
                        ImageView check_box = view.findViewById(R.id.seasons_pointer_icon);

                        if(AppThemePrefs.getTheme(getApplicationContext()).contains("White")){
                            check_box.setImageResource(R.drawable.episode_played);
                        } else {
                            check_box.setImageResource(R.drawable.episode_played_white);
                        }
                        check_box.setTag(1);
                        // The player id joins entry id, season and episode key: id 123, season 2,
                        // key "5" gives "f_123s2e5".
                        String episode = String.format("f_%ss%de%s", getContentId(FxApi.this), getSelectedSeason(), episodeKeys.get(position));

                        try {
                            int quality = 480;
                            ArrayList<String> qualityNames = new ArrayList<>();
                            // Offered qualities come from the tapped episode's own "qualities"
                            // array. Values outside the six listed are skipped, and 1080 and above
                            // need the pro preference.
                            for (int i = 0; i < seasonEpisodes.getJSONObject(episodeKeys.get(position)).getJSONArray("qualities").length(); i++) {
                                switch (seasonEpisodes.getJSONObject(episodeKeys.get(position)).getJSONArray("qualities").getInt(i)) {
                                    case 360:
                                        qualityNames.add(getString(R.string._360p));
                                        break;
                                    case 480:
                                        qualityNames.add(getString(R.string._480p));
                                        break;
                                    case 720:
                                        qualityNames.add(getString(R.string._720p));
                                        break;
                                    case 1080:
                                        if (FilmixUserProPrefs.getFilmixUserPro(FxApi.this)) {
                                            qualityNames.add(getString(R.string._1080p));
                                        }
                                        break;
                                    case 1440:
                                        if (FilmixUserProPrefs.getFilmixUserPro(FxApi.this)) {
                                            qualityNames.add(getString(R.string._1440p));
                                        }
                                        break;
                                    case 2160:
                                        if (FilmixUserProPrefs.getFilmixUserPro(FxApi.this)) {
                                            qualityNames.add(getString(R.string._2160p));
                                        }
                                        break;
                                }
                            }

                            // Сортируем качества по числу
                            Collections.sort(qualityNames, new Comparator<String>() {
                                @Override
                                public int compare(String lhs, String rhs) {
                                    return extractNumber(lhs) - extractNumber(rhs);
                                }
                                private int extractNumber(String s) {
                                    String num = s.replaceAll("\\D", "");
                                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                                }
                            });

                            // All three cases build the same queue and launch; they differ only in
                            // how they pick the starting quality.
                            switch (QualityPrefs.getQuality(FxApi.this)) {
                                case "1":
                                    try {
                                        // Preference "1" reads the first (lowest) entry.
                                        if (qualityNames.size() > 0) {
                                            String second = qualityNames.get(0);
                                            if (second.contains("360")) {
                                                quality = 360;
                                            } else if (second.contains("480")) {
                                                quality = 480;
                                            } else if (second.contains("720")) {
                                                quality = 720;
                                            } else if (second.contains("1080")) {
                                                quality = 1080;
                                            } else if (second.contains("1440")) {
                                                quality = 1440;
                                            } else if (second.contains("2160")) {
                                                quality = 2160;
                                            }
                                        }
                                        ArrayList<Uri> parsedUris = new ArrayList<>();
                                        ArrayList<String> titleOUP = new ArrayList<>();
                                        uriStrings = new ArrayList<>();
                                        // The queue runs from the tapped row to the last episode.
                                        // With 10 episodes and row 7, i runs from 0 to 2 and
                                        // queues the keys at 7, 8 and 9.
                                        for (int i = 0; i < seasonEpisodes.length() - position; i++) {
                                            int savedQuality = quality;
                                            // An episode whose qualities text lacks the current
                                            // number drops to 480. quality = savedQuality below
                                            // then keeps 480 for the rest of the queue.
                                            if (!seasonEpisodes.getJSONObject(episodeKeys.get(position + i)).getJSONArray("qualities").toString().contains(Integer.toString(Integer.parseInt(Integer.toString(quality))))) {savedQuality = 480;}
                                            String inputPath = LinkDecoder.decodeLink(seasonEpisodes.getJSONObject(episodeKeys.get(position + i)).getString("link"));
                                            String url = String.format(inputPath, Integer.toString(Integer.parseInt(Integer.toString(savedQuality))));
                                            String fname = String.format("%s (%dx%s)", videoTitle, selectedSeason, episodeKeys.get(position + i));
                                            parsedUris.add(Uri.parse(url));
                                            titleOUP.add(fname);
                                            quality = savedQuality;
                                            uriStrings.add(url);
                                        }
                                        // The queue is also stored in the fields, where
                                        // showQualityDialog and later code read it.
                                        Uri[] uris = parsedUris.toArray(new Uri[parsedUris.size()]);
                                        String[] titles = titleOUP.toArray(new String[titleOUP.size()]);
                                        FxApi.this.uris = uris;
                                        FxApi.this.titles = titles;

                                        // The first queue entry is the tapped episode itself.
                                        String url = uris[0].toString();
                                        // When the install check holds, the player activity starts
                                        // for result 255 with the queue as extras, and
                                        // onActivityResult may relaunch it through VideoLauncher.
                                        // Otherwise VideoLauncher receives the whole queue
                                        // directly.
                                        if (isInstalledFromPlayStore()) {
                                            Intent intent = new Intent(FxApi.this, IMAActivity.class);
                                            intent.putExtra("t", videoTitle);
                                            intent.putExtra("u", url);
                                            intent.putExtra("id", episode);
                                            intent.putExtra("uris", uriStrings);
                                            intent.putExtra("titles", titles);
                                            startActivityForResult(intent, 255);
                                        } else {
                                            VideoLauncher.launch(FxApi.this, url, titles[0], uris, episode, titles, null, null);
                                        }

                                    } catch (Exception ignored) {

                                    }
                                    break;
                                case "2":
                                    try {
                                        // After the sort, the last label is the highest quality.
                                        // An empty list makes get(-1) throw into the silent catch,
                                        // and nothing plays.
                                        String min = qualityNames.get(qualityNames.size() - 1);
                                        if (min.contains("360")) {
                                            quality = 360;
                                        } else if (min.contains("480")) {
                                            quality = 480;
                                        } else if (min.contains("720")) {
                                            quality = 720;
                                        } else if (min.contains("1080")) {
                                            quality = 1080;
                                        } else if (min.contains("1440")) {
                                            quality = 1440;
                                        } else if (min.contains("2160")) {
                                            quality = 2160;
                                        }

                                        ArrayList<Uri> parsedUris = new ArrayList<>();
                                        ArrayList<String> titleOUP = new ArrayList<>();
                                        uriStrings = new ArrayList<>();
                                        for (int i = 0; i < seasonEpisodes.length() - position; i++) {
                                            int savedQ = quality;
                                            if (!seasonEpisodes.getJSONObject(episodeKeys.get(position + i)).getJSONArray("qualities").toString().contains(Integer.toString(Integer.parseInt(Integer.toString(quality))))) {
                                                savedQ = 480;}
                                            String inputPath = LinkDecoder.decodeLink(seasonEpisodes.getJSONObject(episodeKeys.get(position + i)).getString("link"));
                                            String url = String.format(inputPath, Integer.toString(Integer.parseInt(Integer.toString(savedQ))));
                                            String fname = String.format("%s (%dx%s)", videoTitle, selectedSeason, episodeKeys.get(position + i));
                                            parsedUris.add(Uri.parse(url));
                                            titleOUP.add(fname);
                                            quality = savedQ;
                                            uriStrings.add(url);
                                        }
                                        Uri[] uris = parsedUris.toArray(new Uri[parsedUris.size()]);
                                        String[] titles = titleOUP.toArray(new String[titleOUP.size()]);
                                        FxApi.this.uris = uris;
                                        FxApi.this.titles = titles;
                                        String url = uris[0].toString();
                                        if (isInstalledFromPlayStore()) {
                                            Intent intent = new Intent(FxApi.this, IMAActivity.class);
                                            intent.putExtra("t", videoTitle);
                                            intent.putExtra("u", url);
                                            intent.putExtra("id", episode);
                                            intent.putExtra("uris", uriStrings);
                                            intent.putExtra("titles", titles);
                                            startActivityForResult(intent, 255);
                                        } else {
                                            VideoLauncher.launch(FxApi.this, url, titles[0], uris, episode, titles, null, null);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case "0":
                                    // Case "0" asks first. The callback maps the label back to a
                                    // number, falling back to 480, and then builds the same queue.
                                    final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(FxApi.this)
                                            .title(R.string.mw_choose_quality)
                                            .items(qualityNames)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                                    try {
                                                        String quality = "480";
                                                        if (charSequence.toString().contains("360")) {
                                                            quality = "360";
                                                        } else if (charSequence.toString().contains("480")) {
                                                            quality = "480";
                                                        } else if (charSequence.toString().contains("720")) {
                                                            quality = "720";
                                                        } else if (charSequence.toString().contains("1080")) {
                                                            quality = "1080";
                                                        } else if (charSequence.toString().contains("1440")) {
                                                            quality = "1440";
                                                        } else if (charSequence.toString().contains("2160")) {
                                                            quality = "2160";
                                                        }

                                                        ArrayList<Uri> parsedUris = new ArrayList<>();
                                                        ArrayList<String> titleOUP = new ArrayList<>();
                                                        uriStrings = new ArrayList<>();
                                                        for (int j = 0; j < seasonEpisodes.length() - position; j++) {
                                                            String quality2 = quality;
                                                            if (!seasonEpisodes.getJSONObject(episodeKeys.get(position + j)).getJSONArray("qualities").toString().contains(Integer.toString(Integer.parseInt(quality2)))) {quality2 = "480";}
                                                            String inputPath = LinkDecoder.decodeLink(seasonEpisodes.getJSONObject(episodeKeys.get(position + j)).getString("link"));
                                                            String url = String.format(inputPath, Integer.toString(Integer.parseInt(quality2)));
                                                            String fname = String.format("%s (%dx%s)", videoTitle, selectedSeason, episodeKeys.get(position + j));
                                                            parsedUris.add(Uri.parse(url));
                                                            titleOUP.add(fname);
                                                            quality = quality2;
                                                            uriStrings.add(url);
                                                        }
                                                        Uri[] uris = parsedUris.toArray(new Uri[parsedUris.size()]);
                                                        String[] titles = titleOUP.toArray(new String[titleOUP.size()]);
                                                        FxApi.this.uris = uris;
                                                        FxApi.this.titles = titles;
                                                        String url = uris[0].toString();
                                                        if (isInstalledFromPlayStore()) {
                                                            Intent intent = new Intent(FxApi.this, IMAActivity.class);
                                                            intent.putExtra("t", videoTitle);
                                                            intent.putExtra("u", url);
                                                            intent.putExtra("id", episode);
                                                            intent.putExtra("uris", uriStrings);
                                                            intent.putExtra("titles", titles);
                                                            startActivityForResult(intent, 255);
                                                        } else {
                                                            VideoLauncher.launch(FxApi.this, url, titles[0], uris, episode, titles, null, null);
                                                        }
                                                    } catch (Exception ex) {
                                                        // Callback failures are only logged frame by frame,
                                                        // with no message on screen.
                                                        for (int j = 0; j < ex.getStackTrace().length; j++) {
                                                            Log.e("stck: " + j, ex.getStackTrace()[j].toString());
                                                        }
                                                    }
                                                }
                                            })
                                            ;
                                    dialogBuilder.show();
                                    break;
                            }


                        } catch (Exception ex) {
                            showNotFound();
                        }
                    } else {
                        // Flat lists key history by the zero-based row, matching the lookup in
                        // showFlatEpisodes.
                        if (!PlaybackPositions.SeasonHistory.hasSeason("f_" + getContentId(FxApi.this), Integer.toString(getSelectedSeason()), Integer.toString(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason("f_" + getContentId(FxApi.this), Integer.toString(getSelectedSeason()), Integer.toString(position));
                        }
                        ImageView check_box = view.findViewById(R.id.seasons_pointer_icon);
                        if(AppThemePrefs.getTheme(getApplicationContext()).contains("White")){
                            check_box.setImageResource(R.drawable.episode_played);
                        } else {
                            check_box.setImageResource(R.drawable.episode_played_white);
                        }
                        check_box.setTag(1);
                        // Flat player ids use the zero-based row: id 123, season 0, row 4 gives
                        // "f_123s0e4".
                        String episode = String.format("f_%ss%de%d", getContentId(FxApi.this), getSelectedSeason(), position);

                        try {
                            // Flat episodes ignore the quality preference and always fill the
                            // placeholder with 480.
                            String quality = "480";
                            uriStrings = new ArrayList<>();
                            ArrayList<Uri> parsedUris = new ArrayList<>();
                            ArrayList<String> titleOUP = new ArrayList<>();
                            for (int i = 0; i < episodeArray.length() - position; i += 1) {
                                String inputPath = LinkDecoder.decodeLink(episodeArray.getJSONObject((position + i)).getString("link"));
                                String url = String.format(inputPath, quality);
                                uriStrings.add(url);
                                // Queue titles count from 1, so row 4 in season 0 is titled "Title
                                // (0x5)".
                                String fname = String.format("%s (%dx%d)", videoTitle, selectedSeason, position + i + 1);
                                parsedUris.add(Uri.parse(url));
                                titleOUP.add(fname);
                            }
                            Uri[] uris = parsedUris.toArray(new Uri[parsedUris.size()]);
                            String[] titles = titleOUP.toArray(new String[titleOUP.size()]);
                            FxApi.this.uris = uris;
                            FxApi.this.titles = titles;
                            String url = uris[0].toString();
                            if (isInstalledFromPlayStore()) {
                                Intent intent = new Intent(FxApi.this, IMAActivity.class);
                                intent.putExtra("t", videoTitle);
                                intent.putExtra("u", url);
                                intent.putExtra("id", episode);
                                intent.putExtra("uris", uriStrings);
                                intent.putExtra("titles", titles);
                                startActivityForResult(intent, 255);
                            } else {
                                VideoLauncher.launch(FxApi.this, url, titles[0], uris, episode, titles, null, null);
                            }

                        } catch (Exception ignored) {
                            showNotFound();
                        }
                    }
                }
            }
        });
        try {
            // The "u" extra is the whole entry JSON. Its "id" becomes contentId and, with the "f_"
            // prefix, the key for saved data.
            String input = getIntent().getExtras().getString("u");
            JSONObject temp = new JSONObject(input);
            contentId = temp.getString("id");
            cacheKey = "f_" + contentId;
            // Saved data restores the season row and voice. showSeasons and loadPlaylist use them
            // to skip choices when position saving is on.
            if (ShowsSavedStore.hasShowSaved(cacheKey)) {
                savedSeasonPosition = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(cacheKey).get("s"));
                savedVoice = ShowsSavedStore.getShowTranslationSeason(cacheKey).get("t");
            }
            // showNotFound does not stop this method, so the lookups below still run, on the outer
            // object.
            if (temp.has("player_links")) {
                temp = temp.getJSONObject("player_links");
            } else {
                showNotFound();
            }
            // A "movie" array must be present for series too; a missing one throws into the final
            // catch. A non-empty array marks a movie and goes to the voice dialog.
            JSONArray streams = temp.getJSONArray("movie");
            if (streams.length() > 0) {
                // Это фильм
                showVoiceDialog(streams);
            } else if (temp.has("playlist")) {
                // Это сериал/мультсериал
                try {
                    // Формат 1 (сезоны)
                    playlistObject = temp.getJSONObject("playlist");
                    // showSeasons handles its own errors. So the catch below is reached only when
                    // getJSONObject fails, meaning "playlist" is an array.
                    showSeasons(playlistObject);
                } catch (Exception ex) {
                    // Формат 2 (массив)
                    try {
                        playlistArray = temp.getJSONArray("playlist");
                        // In the array form only element 0 is used, so the saved season
                        // position is 0, and its voice names go straight to loadPlaylist.
                        currentPosition = 0;
                        loadPlaylist(playlistArray.getJSONObject(0));
                    } catch (Exception ex2) {
                        try {
                            showNotFound();
                        } catch (Exception ex3) {
                            showNotFound();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            showNotFound();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu offers clearing saved data, clearing watch marks, playlist export and opening
        // the service site.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Clearing saved data also resets the static copies, so the next seasons list opens
        // without an automatic click.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(cacheKey);
            savedVoice = null;
            savedSeasonPosition = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(FxApi.this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            // Removes every watch mark stored under this entry's "f_" key. Eye
                            // prefixes disappear the next time a list is built.
                            PlaybackPositions.SeasonHistory.removeSeasons("f_" + getContentId(FxApi.this));
                            Toast.makeText(FxApi.this.getBaseContext(), FxApi.this.getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }
        if (id == R.id.gen_m3u) {
            // Export needs an open episode list; onPrepareOptionsMenu shows this item only then.
            generatePlaylist();
        }
        if (id == R.id.service_site) {
            // Opened with the application context from App rather than this activity.
            TrailerOpener.openLink(App.getPellatoContext(), "https://filmix.co/");
        }

        // The parent still receives every item, including ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown, so the export item follows showingSeasons at that moment.
        boolean shw = showingSeasons;
        MenuItem gen = menu.findItem(R.id.gen_m3u);
        if (!shw) {
            gen.setVisible(true);
        } else {
            gen.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns to seasons by rebuilding the list from seasonLabels. The array form never builds
        // a seasons list, so up leaves the screen there.
        if (episodeListShown && seasonsShown) {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonLabels);
            listView.setAdapter(seasonsAdapter);
            showingSeasons = true;
            episodeListShown = false;
            seasonsShown = true;
        } else {
            super.onBackPressed();
        }
        return true;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. An "ads" extra set to true means the player handed the
        // queue back to be played through VideoLauncher. The first URI and first title are used in
        // place of "u" and "t" when present.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (data.hasExtra("ads")) {
                    if (data.getExtras().getBoolean("ads")) {
                        ArrayList<String> uris = data.getExtras().getStringArrayList("uris");
                        ArrayList<Uri> uriList = new ArrayList<>();
                        if (uris != null) {
                            for (int i = 0; i < uris.size(); i++) {
                                uriList.add(Uri.parse(uris.get(i)));
                            }
                        }
                        Uri[] ulist = uriList.toArray(new Uri[uriList.size()]);
                        String u = data.getStringExtra("u");
                        String session = data.getStringExtra("t");
                        String title = session;
                        if (data.getExtras().getStringArray("titles") != null) {
                            title = data.getExtras().getStringArray("titles")[0];
                        }
                        if (data.getExtras().getStringArrayList("uris") != null) {
                            u = data.getExtras().getStringArrayList("uris").get(0);
                        }
                        VideoLauncher.launch(FxApi.this, u, title, ulist, data.getExtras().getString("id"), data.getExtras().getStringArray("titles"), null, null);
                    }
                } else {
                    // Without the "ads" extra, the result first goes to VideoLauncher and then to
                    // the interstitial logic. With no episode list, the ad call also finishes the
                    // screen. Otherwise state 0 shows an ad and becomes 1, 1 becomes 2, and 2
                    // becomes 0, so results 1, 4, 7 and so on show one.
                    VideoLauncher.handleResult(requestCode, resultCode, data, contentId);
                    if (!episodeListShown) {
                        AdManager.showInterstitialOrFinish(FxApi.this, true);
                    } else {
                        if (activityResultState == 0) {
                            AdManager.showInterstitialOrFinish(FxApi.this, false);
                            activityResultState += 1;
                        } else if (activityResultState == 2) {
                            activityResultState = 0;
                        } else {
                            activityResultState += 1;
                        }
                    }
                }
            } catch (Exception ex) {
                // A null data makes hasExtra throw; the exception is only logged.
                Log.e("ex", ex.getMessage() + "/");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors onSupportNavigateUp: with both flags set, back returns to the seasons list
        // instead of leaving.
        if (episodeListShown && seasonsShown) {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonLabels);
            listView.setAdapter(seasonsAdapter);
            showingSeasons = true;
            episodeListShown = false;
            seasonsShown = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A banner load is requested each time the activity becomes visible.
        AdManager.loadBannerAd(this);
    }

    /**
     * Static accessors expose the shared state to other classes. Accessors that take an FxApi read
     * that instance's fields, and each setter returns the value it stored.
     */
    public static String getMediaType() {
        return mediaType;
    }

    public static String getCurrentVoice() {
        return currentVoice;
    }

    public static String getCacheKey() {
        return cacheKey;
    }

    public static String getFxId() {
        return fxId;
    }

    public static String getTmdbId() {
        return tmdbId;
    }

    public static ArrayList getSeasonKeys(FxApi fxApi) {
        return fxApi.seasonKeys;
    }

    public static int getSelectedSeason() {
        return selectedSeason;
    }

    /**
     * Setters write class-wide static fields, so the value is seen by any later reader in the
     * process until it is written again or reset in onCreate.
     */
    public static int setSelectedSeason(int selectedSeason) {
        FxApi.selectedSeason = selectedSeason;
        return selectedSeason;
    }

    public static String setSeasonName(String seasonName) {
        FxApi.seasonName = seasonName;
        return seasonName;
    }

    public static String getSeasonName() {
        return seasonName;
    }

    public static int setSeasonOrdinal(int seasonOrdinal) {
        FxApi.seasonOrdinal = seasonOrdinal;
        return seasonOrdinal;
    }

    public static int getSeasonOrdinal() {
        return seasonOrdinal;
    }

    public static String setEpisodeNumber(String episodeNumber) {
        FxApi.episodeNumber = episodeNumber;
        return episodeNumber;
    }

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static Integer setCurrentPosition(Integer currentPosition) {
        FxApi.currentPosition = currentPosition;
        return currentPosition;
    }

    public static String setCurrentVoice(String currentVoice) {
        FxApi.currentVoice = currentVoice;
        return currentVoice;
    }

    public static String setSavedVoice(String savedVoice) {
        FxApi.savedVoice = savedVoice;
        return savedVoice;
    }

    public static Integer setSavedSeasonPosition(Integer position) {
        savedSeasonPosition = position;
        return position;
    }

    public static Integer getCurrentPosition() {
        return currentPosition;
    }

    public static JSONObject getPlaylistObject(FxApi fxApi) {
        return fxApi.playlistObject;
    }

    public static JSONArray getEpisodeArray(FxApi fxApi) {
        return fxApi.episodeArray;
    }

    public static ArrayList getEpisodeKeys(FxApi fxApi) {
        return fxApi.episodeKeys;
    }

    public static JSONObject getSeasonEpisodes(FxApi fxApi) {
        return fxApi.seasonEpisodes;
    }

    public static String getContentId(FxApi fxApi) {
        return fxApi.contentId;
    }

    public static String[] setTitles(FxApi fxApi, String[] titles) {
        fxApi.titles = titles;
        return titles;
    }

    public static Uri[] setUris(FxApi fxApi, Uri[] uris) {
        fxApi.uris = uris;
        return uris;
    }
    public static String[] getTitles(FxApi fxApi) {
        return fxApi.titles;
    }

    public static ArrayList setUriStrings(FxApi fxApi, ArrayList uriStrings) {
        fxApi.uriStrings = uriStrings;
        return uriStrings;
    }

    public static ArrayList getUriStrings(FxApi fxApi) {
        return fxApi.uriStrings;
    }

    public static String getVideoTitle(FxApi fxApi) {
        return fxApi.videoTitle;
    }

    public static Uri[] getUris(FxApi fxApi) {
        return fxApi.uris;
    }

    public static boolean isLoadingEpisodes(FxApi fxApi) {
        return fxApi.loadingEpisodes;
    }

    /**
     * isLoadingEpisodes and isShowingSeasons decide which branch the click listener takes.
     */
    public static boolean isShowingSeasons(FxApi fxApi) {
        return fxApi.showingSeasons;
    }

    /**
     * Instance wrapper that lets static callers run the install check.
     */
    public static boolean checkInstalledFromPlayStore(FxApi fxApi) {
        return fxApi.isInstalledFromPlayStore();
    }

    public static boolean isEpisodeListShown(FxApi fxApi) {
        return fxApi.episodeListShown;
    }

    /**
     * These wrappers let other classes drive this screen's dialogs and lists on a given instance.
     */
    public static void showQualityOf(FxApi fxApi, String url) {
        fxApi.showQualityDialog(url);
    }

    public static void showEpisodesOf(FxApi fxApi, JSONObject temp) {
        fxApi.showEpisodes(temp);
    }

    public static void loadPlaylistOf(FxApi fxApi, JSONObject temp) {
        fxApi.loadPlaylist(temp);
    }

    public static void reportNotFound(FxApi fxApi) {
        fxApi.showNotFound();
    }

    /**
     * Fetches the post JSON for fxId and plays one episode of a season and voice, or offers a
     * range of episodes. The voice is matched ignoring case, and an empty voice means the first
     * one. An episode written as "3-5" opens a chooser. Any failure in the fetch or the lookups
     * shows an error toast and finishes the caller.
     */
    public static void loadPlayerLinks(final Activity _a, String fxId, String season, final String episode, String voice, final String videoTitle) {
        // The request executes synchronously on the calling thread. permitAll turns off StrictMode
        // detection there, so a call from the main thread is not rejected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        OkHttpClient httpClient = NetworkClients.createContextClient(_a);
        // The URL is the mirror domain, then "/api/v2/post/", then the post id, then the query
        // suffix from Auth.
        Request request = new Request.Builder()
                .url(String.format("%s/api/v2/post/%s%s", DomainUpdater.getMirrorDomain(_a), fxId, Auth.authedUrlPath("?"))).header("Accept", "")
                .header("User-Agent", "")
                .build()
                ;
        try {
            // ResponseSink sees the response before the body is read. body().string() consumes the
            // body, so it is read once and kept in inputRaw.
            Response r = httpClient.newCall(request).execute();
            // Обработка ответа сервера
            ResponseSink.handleResponse(r, _a);
            String inputRaw = r.body().string();
            JSONObject root = new JSONObject(inputRaw);
            JSONObject temp = root.getJSONObject("player_links").getJSONObject("playlist");
            temp = temp.getJSONObject(season);
            // An empty voice takes the first name in the season. Otherwise the loop replaces the
            // given voice with the key that matches it ignoring case, and i = length ends the
            // loop. An unmatched voice stays as given and fails the later lookup.
            String voice1 = voice.length() == 0 ? temp.names().getString(0) : voice;
            for(int i = 0; i < temp.names().length(); ++i){
                if(temp.names().getString(i).toLowerCase().equals(voice1.toLowerCase())){
                    voice1 = temp.names().getString(i);
                    i = temp.names().length();
                }
            }
            // For "3-5", start is 3 and end is 5. The chooser gets the total item plus "3 - Серия"
            // to "5 - Серия", and episodes holds "", "3", "4", "5", so index i maps to the same
            // row. A non-numeric side makes parseInt throw into the outer catch.
            if (episode.contains("-")) {
                final int start = Integer.parseInt(episode.substring(0, episode.indexOf("-")));
                final int end = Integer.parseInt(episode.substring(episode.indexOf("-") + 1));

                ArrayList<String> handles = new ArrayList<>();
                final ArrayList<String> episodes = new ArrayList<>();
                handles.add(_a.getString(R.string.total_items));
                episodes.add("");
                for (int i = start; i < end + 1; i += 1) {
                    handles.add(i + " - Серия");
                    episodes.add(Integer.toString(i));
                }
                final String chosenVoice = voice1;
                final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(_a)
                        .title(R.string.mw_choose_episode)
                        .items(handles)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                // Row 0 opens this activity with the whole raw post, which
                                // onCreate parses as an entry through its "id" and "player_links".
                                if(i == 0){
                                    Intent intent = new Intent(_a, FxApi.class);
                                    intent.putExtra("u", inputRaw);
                                    intent.putExtra("t", videoTitle);
                                    _a.startActivity(intent);
                                    // A Notifications caller stays open; any other caller reaches
                                    // the finish call below.
                                    if(_a.getClass() == Notifications.class){ return; }
                                } else {
                                    String episode = episodes.get(i);
                                    try {
                                        JSONObject temp = root
                                                .getJSONObject("player_links")
                                                .getJSONObject("playlist")
                                                .getJSONObject(season)
                                                .getJSONObject(chosenVoice)
                                                .getJSONObject(episode);
                                        String url = LinkDecoder.decodeLink(temp.getString("link"));
                                        String available = temp.getJSONArray("qualities").toString();
                                        // Watch history is keyed by the post id with the "f_"
                                        // prefix, plus the season and episode text.
                                        if(!PlaybackPositions.SeasonHistory.hasSeason("f_"+fxId, season, episode)) {
                                            PlaybackPositions.SeasonHistory.saveSeason("f_" + fxId, season, episode);
                                        }
                                        // playVideoLink finishes the caller itself, so this path
                                        // returns before the finish below. The title reads like
                                        // "Title (2x4) A".
                                        playVideoLink(_a, url, available, String.format("%s (%sx%s) %s", videoTitle, season, episode, chosenVoice), fxId);
                                        return;
                                    } catch (Exception ex){
                                        // A failed lookup closes any caller except Notifications.
                                        if (_a.getClass() == Notifications.class) {
                                            return;
                                        }
                                    }

                                }
                                _a.finish();
                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling finishes every caller, Notifications included.
                                _a.finish();
                            }
                        });
                dialogBuilder.show();
            } else {
            // Получаем параметры файла
                JSONObject temp2 = root
                        .getJSONObject("player_links")
                        .getJSONObject("playlist")
                        .getJSONObject(season)
                        .getJSONObject(voice1)
                        .getJSONObject(episode);
                String url = LinkDecoder.decodeLink(temp2.getString("link"));
                String available = temp2.getJSONArray("qualities").toString();
                if(!PlaybackPositions.SeasonHistory.hasSeason("f_"+fxId, season, episode)) {
                    PlaybackPositions.SeasonHistory.saveSeason("f_" + fxId, season, episode);
                }
            // Включаем выбор качества видео
                    chooseQualityAndPlay(_a, url, available, String.format("%s (%sx%s) %s", videoTitle, season, episode, voice1), fxId);
                    // The watch report is sent after playback has been launched and after
                    // chooseQualityAndPlay may already have called finish.
                    PlayerLauncher.reportWatched(_a, fxId, season, episode, voice1);
            }
        } catch (Exception ex) {
            // Any failure, from the network to a missing key, is logged with its message and
            // reported with a toast before the caller is finished.
            Log.e("EXSCAS", ex.getMessage() + " / ");
            Toast.makeText(_a, _a.getString(R.string.notification_file_get_error), Toast.LENGTH_SHORT).show();
            _a.finish();
        }
    }
}
