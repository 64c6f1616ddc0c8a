/*
 * Runs on the UI thread with a KinoLive playlist and turns it into one list entry. After clearing
 * the [kinolive] marker, it reads the text after the first RESOLUTION= as the quality. It then
 * adds a StreamSource to the items and a matching JSON description to the JSON items. Finally it
 * rebuilds the list adapter over the JSON items. An exception stops the task at that point and is
 * swallowed.
 */
package com.pellato.global.views;

import android.os.Parcelable;

import app.ui.adapters.VidApiAdapter;

import app.model.StreamSource;

import okhttp3.Response;

import org.json.JSONObject;

public class KinoLivePlaylistResponseTask implements Runnable{
    public final KinoLivePlaylistCallback playlistCallback;
    public final Response response;

    public KinoLivePlaylistResponseTask(KinoLivePlaylistCallback playlistCallback, Response response) {
        this.playlistCallback = playlistCallback;
        this.response = response;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi,
                VidApi.getStatusText(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi).replace("[kinolive]", "")
        );
        VidApi.refreshLoadingVisibility(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi);
        try {
            String html = response.body().string();
            // the playlist's first RESOLUTION attribute gives the shown quality
            String sub = html.substring(html.indexOf("RESOLUTION=") + 11);
            String qual =  sub.substring(0, sub.indexOf(","));
            // The StreamSource is built from the kl_ id and the playlist link, with a "title /
            // year" string and the kinolive tag.
            VidApi.getItems(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi).add(
                    new StreamSource(playlistCallback.id, false, playlistCallback.link,
                            String.format("%s / %s",
                                    VidApi.getLocalTitle(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi),
                                    VidApi.getYear(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi)),
                            null, null, "http://klplayer.website/", "kinolive"

                    )
            );
            // The JSON entry is what the adapter shows. Its title repeats "title / year", its
            // subtitle holds the parsed quality, and add is always HLS.
            VidApi.getJsonItems(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi).add(
                    new JSONObject()
                            .put("title", String.format("%s / %s", VidApi.getLocalTitle(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi), VidApi.getYear(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi)))
                            .put("subtitle", qual).put("source", "Kinolive").put("id", playlistCallback.id).put("add", "HLS")
                            .toString()
            );
            // The list view state is saved before the new adapter is set and restored after it.
            // This keeps the scroll position while the list is rebuilt with the added entry.
            Parcelable state = VidApi.getListView(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi).onSaveInstanceState();
            VidApiAdapter vidApiAdapter = new VidApiAdapter(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi, VidApi.getJsonItems(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi));
            VidApi.getListView(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi).setAdapter(vidApiAdapter);
            VidApi.getListView(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi).onRestoreInstanceState(state);


        } catch (Exception ignored) {}

    }
}
