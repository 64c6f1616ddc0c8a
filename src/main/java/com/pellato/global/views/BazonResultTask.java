/*
 * Runs on the UI thread with the Bazon search response and requests the player page of the first
 * entry in its results array. The [bazon] marker is removed from the status text first. It is
 * appended again just before the follow-up request, so it stays while that request is pending. Any
 * parse error is swallowed, which leaves the marker removed.
 */
package com.pellato.global.views;

import android.net.Uri;
import android.util.Log;

import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BazonResultTask implements Runnable {

    public final BazonCallback callback;
    public final Response response;

    public BazonResultTask(BazonCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                callback.vidApi,
                VidApi.getStatusText(callback.vidApi).replace("[bazon]", "")
        );
        VidApi.refreshLoadingVisibility(callback.vidApi);
        try {
            String res = response.body().string();
            Log.e("RESSS",res+" / ");
            // An empty results array throws here, so the task ends without a follow-up request.
            JSONObject o = new JSONObject(res).getJSONArray("results").getJSONObject(0);
            String l = o.getString("link");
            String bz_id = Uri.parse(l).getLastPathSegment();
            String tit = o.getString("translation")+" / "+o.getString("quality");
            // An ads value of "1", in any case, yields " | +AD". Any other value yields "HLS".
            String a = (o.getString("ads").equalsIgnoreCase("1")) ? " | +AD" : "HLS";
            String h = o.getJSONObject("info").getString("rus")+" / "+o.getJSONObject("info").getString("year");
            VidApi.appendStatus(callback.vidApi, "[bazon]");
            VidApi.refreshLoadingVisibility(callback.vidApi);
            Log.e("LI K",l);
            // the player page is only served with the site's referer
            Request b4 = new Request.Builder()
                    .header("referer", "https://bazon.cc/")
                    .url(l)
                    .build();
            // The last path segment of the link becomes the id, and the info line is "rus / year".
            NetworkClients.createSimpleClient().newCall(b4).enqueue(new BazonResolveCallback(this, bz_id, h, l, tit, a));

        } catch (Exception ignored) {}

    }
}
