/*
 * Runs on the UI thread with the KinoLive search page and requests every linked page whose caption
 * holds the local title. After the search's own marker is removed, each match appends one
 * [kinolive] marker before its request starts. Any exception ends the scan and is swallowed.
 */
package com.pellato.global.views;

import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;

public class KinoLiveSearchTask implements Runnable {

    public final KinoLiveCallback callback;
    public final Response response;

    public KinoLiveSearchTask(KinoLiveCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {

        VidApi.setStatusText(
                callback.vidApi,
                VidApi.getStatusText(callback.vidApi).replace("[kinolive]", "")
        );
        VidApi.refreshLoadingVisibility(callback.vidApi);
        try {
            String s = response.body().string();

            // walk the result links and open each one whose caption holds the title
            while (s.contains("<a href=\"")) {
                String nx = s.substring(s.indexOf("<a href=\"") + 9);
                int t = nx.indexOf("\"");
                // Scanning resumes 30 characters past the href's closing quote. The caption is the
                // text from there up to the next "<". The loop ends once no "<a href=\"" remains.
                s = nx.substring(t + 30);

                String r = nx.substring(0, t);
                String s1 = s.substring(0, s.indexOf("<")).toLowerCase().trim();

                // The match is a case-insensitive substring test on the trimmed caption.
                if (s1.contains(VidApi.getLocalTitle(callback.vidApi).toLowerCase())) {
                    VidApi.setStatusText(
                            callback.vidApi,
                            String.format("%s[kinolive]", VidApi.getStatusText(callback.vidApi))
                    );
                    VidApi.refreshLoadingVisibility(callback.vidApi);
                    NetworkClients.createSimpleClient().newCall(new Request.Builder().url(r).build()).enqueue(new KinoLiveLinkCallback(this));
                }

            }

        } catch (Exception ignored) {}

    }
}
