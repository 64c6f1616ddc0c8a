/*
 * Handles the search request. OkHttp calls it on a background thread, and only UI work is posted
 * through VidApi's runOnUiThread. A failure just clears the "[videocdn]" tag. A response is parsed
 * right on the background thread. Each item in its data array whose title and year match VidApi's
 * gets a status tag and its own GET of the player page, so one search may start several player
 * requests.
 */
package com.pellato.global.views;

import java.io.IOException;

import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;

public class VidApi$VideoCdnSearchCallback implements Callback {

    public final VidApi api;

    public VidApi$VideoCdnSearchCallback(VidApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.api.runOnUiThread(new VidApi$VideoCdnSearchCallback$VideoCdnFailureRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Clears the search tag first, before parsing. Any matching result below re-adds its own
        // "[videocdn]" tag on the UI thread, after that clear, while its player request is pending.
        this.api.runOnUiThread(new VidApi$VideoCdnSearchCallback$VideoCdnSearchDoneRunnable(this));
        // Any parse error is swallowed. Items after the failing one are skipped, while requests
        // already enqueued still run.
        try {
            JSONArray videoCdnRes = new JSONObject(response.body().string())
                    .getJSONArray("data");
            for (int i = 0; i < videoCdnRes.length(); i++) {
                JSONObject videoCdnId = videoCdnRes.getJSONObject(i);
                // Only the first four characters of year are compared, e.g. "2019-05-01" gives
                // "2019". A shorter year throws and ends the loop.
                final String videoCdnYear = videoCdnId.getString("year").substring(0, 4);
                String videoCdnIframe = videoCdnId.getString("iframe_src");
                // Protocol-relative sources such as "//host/path" get an "http:" prefix, because
                // the OkHttp request builder needs a scheme.
                if (videoCdnIframe.startsWith("//")){
                    videoCdnIframe = "http:" + videoCdnIframe;
                }
                final String videoCdnTempId = videoCdnId.getString("id");
                if (videoCdnId.getString("title").equalsIgnoreCase(VidApi.getLocalTitle(this.api))
                        & videoCdnYear.equalsIgnoreCase(VidApi.getYear(this.api))) {
                    this.api.runOnUiThread(() -> {
                        VidApi.appendStatus(this.api, "[videocdn]");
                        VidApi.refreshLoadingVisibility(this.api);
                    });
                    Request videoCdnPlayerRequest = new Request.Builder()
                            .url(videoCdnIframe)
                            .build();
                    NetworkClients.createSimpleClient()
                            .newCall(videoCdnPlayerRequest)
                            .enqueue(new VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback(this, videoCdnTempId));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
