/*
 * Runs on the UI thread with a KinoLive result page. It pulls the playerjs file URL and the news
 * id from the HTML and requests that URL as the playlist. The [kinolive] marker is removed first.
 * It is appended again before the request, so it stays while the playlist step is pending. Any
 * exception, such as an unusable extracted URL, is swallowed and leaves the marker removed.
 */
package com.pellato.global.views;

import app.misc.NetworkClients;

import app.pellato.json.RegexUtils;

import okhttp3.Request;
import okhttp3.Response;

public class KinoLivePlayerPageTask implements Runnable {
    public final KinoLiveLinkCallback linkCallback;
    public final Response response;

    public KinoLivePlayerPageTask(KinoLiveLinkCallback linkCallback, Response response) {
        this.linkCallback = linkCallback;
        this.response = response;
    }

    @Override
    public void run() {

        VidApi.setStatusText(
                linkCallback.searchTask.callback.vidApi,
                VidApi.getStatusText(linkCallback.searchTask.callback.vidApi).replace("[kinolive]", "")
        );
        VidApi.refreshLoadingVisibility(linkCallback.searchTask.callback.vidApi);

        try {
            String s1 = response.body().string();
            String link = RegexUtils.extract(s1, "playerjs\\.html\\?file=([^\"]+)\"");
            // The extracted id is prefixed with kl_ to form the id stored with the resulting
            // stream.
            String k = "kl_" + RegexUtils.extract(s1, "<div id=\"news-id-([^\"]+)\"");
            VidApi.setStatusText(
                    linkCallback.searchTask.callback.vidApi,
                    VidApi.getStatusText(linkCallback.searchTask.callback.vidApi) + "[kinolive]"
            );
            VidApi.refreshLoadingVisibility(linkCallback.searchTask.callback.vidApi);
            Request b4 = new Request.Builder()
                    .url(link)
                    .build();

            NetworkClients.createSimpleClient().newCall(b4).enqueue(new KinoLivePlaylistCallback(this, k, link));

        } catch (Exception ignored) {}

    }
}
