/*
 * Turns a player_data response into playable entries, on the UI thread. It first clears the
 * "[filmixexapi]" tag, then parses the body as JSON and walks each translation under
 * message.translations.video. For each one it decodes the link list with FilmixNonApi.decodeLink
 * and keeps the MP4 links whose quality the stored account preferences allow. Each translation
 * then appends a StreamSource to VidApi's items and a matching JSON string to its jsonItems, and
 * the list adapter is rebuilt. Any exception ends the loop silently, and translations already
 * added stay in the list.
 */
package com.pellato.global.views;

import android.os.Parcelable;

import com.pellato.global.services.FilmixNonApi;

import app.ui.adapters.VidApiAdapter;

import java.util.ArrayList;
import java.util.List;

import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserProPrefs;

import app.model.StreamSource;

import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback$FilmixExPlayerSuccessRunnable implements Runnable {

    public final VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback callback;
    public final Response response;

    public VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback$FilmixExPlayerSuccessRunnable(VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                this.callback.callback.callback.api,
                VidApi.getStatusText(this.callback.callback.callback.api)
                        .replace("[filmixexapi]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.callback.callback.api);

        try {
            // The body is read here, on the UI thread; an OkHttp response body can be consumed
            // only once.
            String fPlayerJsonPage = this.response.body().string();
            JSONObject fPlayerJson = new JSONObject(fPlayerJsonPage);
            JSONObject playerTranslations = fPlayerJson.getJSONObject("message").getJSONObject("translations");
            playerTranslations = playerTranslations.getJSONObject("video");
            // names() is evaluated again on each pass. Each key is a translation name, and its
            // value is the encoded link list. An empty video object makes names() return null,
            // which throws and is swallowed below.
            for (int i = 0; i < playerTranslations.names().length(); i++) {
                String translationName = playerTranslations.names().getString(i);
                String translationData = playerTranslations.getString(translationName);
                translationData = FilmixNonApi.decodeLink(translationData, 8);
                String[] translationLinks = translationData.split(",");
                // qualityValues and qualityTitle are parallel lists: the title at index i labels
                // the URL at index i.
                List<String> qualityValues = new ArrayList<>();
                List<String> qualityTitle = new ArrayList<>();
                String qualities = "";
                for (String translationLink : translationLinks) {
                    if (translationLink.endsWith("_360.mp4")) {
                        // The lazy pattern strips each bracketed run, so "[label]a/b_360.mp4"
                        // becomes "a/b_360.mp4".
                        qualityValues.add(translationLink.replaceAll("\\[.*?\\]", ""));
                        qualityTitle.add(this.callback.callback.callback.api.getString(R.string._360p));
                        // 360p overwrites the summary, while the higher qualities prepend to it.
                        // With links in the order 360, 480, 720 the summary grows from "360p" to
                        // "480p, 360p" to "720p, 480p, 360p".
                        qualities = "360p";
                    }
                    if (translationLink.endsWith("_480.mp4")) {
                        qualityValues.add(translationLink.replaceAll("\\[.*?\\]", ""));
                        qualityTitle.add(this.callback.callback.callback.api.getString(R.string._480p));
                        qualities = String.format("480p, %s", qualities);
                    }
                    // The non-short-circuit & calls getFilmixUserHas for every link, not only for
                    // _720 ones. 720p is offered only when that preference is true.
                    if (translationLink.endsWith("_720.mp4")
                            & FilmixUserHasPrefs.getFilmixUserHas(this.callback.callback.callback.api)) {
                        qualityValues.add(translationLink.replaceAll("\\[.*?\\]", ""));
                        qualityTitle.add(this.callback.callback.callback.api.getString(R.string._720p));
                        qualities = String.format("720p, %s", qualities);
                    }
                    // 1080p, 1440p and 2160p each need both the pro and the has preference to be
                    // true.
                    if (translationLink.endsWith("_1080.mp4")
                            & FilmixUserProPrefs.getFilmixUserPro(this.callback.callback.callback.api)
                            & FilmixUserHasPrefs.getFilmixUserHas(this.callback.callback.callback.api)) {
                        qualityValues.add(translationLink.replaceAll("\\[.*?\\]", ""));
                        qualityTitle.add(this.callback.callback.callback.api.getString(R.string._1080p));
                        qualities = String.format("1080p, %s", qualities);
                    }
                    if (translationLink.endsWith("_1440.mp4")
                            & FilmixUserProPrefs.getFilmixUserPro(this.callback.callback.callback.api)
                            & FilmixUserHasPrefs.getFilmixUserHas(this.callback.callback.callback.api)) {
                        qualityValues.add(translationLink.replaceAll("\\[.*?\\]", ""));
                        qualityTitle.add(this.callback.callback.callback.api.getString(R.string._1440p));
                        qualities = String.format("1440p, %s", qualities);
                    }
                    if (translationLink.endsWith("_2160.mp4")
                            & FilmixUserProPrefs.getFilmixUserPro(this.callback.callback.callback.api)
                            & FilmixUserHasPrefs.getFilmixUserHas(this.callback.callback.callback.api)) {
                        qualityValues.add(translationLink.replaceAll("\\[.*?\\]", ""));
                        qualityTitle.add(this.callback.callback.callback.api.getString(R.string._2160p));
                        qualities = "2160p, " + qualities;
                    }
                }
                // When no 360 link was seen, the summary ends with ", ". trim leaves a trailing
                // comma, which is removed below, so "480p, " becomes "480p". With no links kept
                // the summary stays empty.
                String suffix = qualities.trim();
                if (suffix.endsWith(",")) {
                    suffix = suffix.substring(0, suffix.length() - 1);
                }
                // The title pairs VidApi's local title with the translation name. Every entry from
                // this response shares callback.id, the "f_"-prefixed post id.
                VidApi.getItems(this.callback.callback.callback.api).add(
                        new StreamSource(
                                this.callback.id,
                                true,
                                null,
                                String.format(
                                        "%s / %s",
                                        VidApi.getLocalTitle(this.callback.callback.callback.api),
                                        translationName
                                ),
                                qualityValues,
                                qualityTitle,
                                null,
                                null
                        )
                );
                // This entry is added right after its StreamSource, so items and jsonItems keep
                // the same order for entries made here.
                VidApi.getJsonItems(this.callback.callback.callback.api).add(
                        new JSONObject()
                                .put("title", translationName)
                                .put("subtitle", suffix)
                                .put("source", "FilmixEx")
                                .put("id", this.callback.id)
                                .put("add", "MP4")
                                .toString()
                );
                // The list state is saved before setAdapter and restored after it, so the scroll
                // position survives the rebuild. The rebuild happens once per translation.
                Parcelable redrawBuffer = VidApi.getListView(this.callback.callback.callback.api).onSaveInstanceState();
                VidApiAdapter redrawAdapter = new VidApiAdapter(
                        this.callback.callback.callback.api, VidApi.getJsonItems(
                        this.callback.callback.callback.api)
                );
                VidApi.getListView(this.callback.callback.callback.api).setAdapter(redrawAdapter);
                VidApi.getListView(this.callback.callback.callback.api).onRestoreInstanceState(redrawBuffer);
            }
        } catch (Exception ignored) {
        }
    }
}
