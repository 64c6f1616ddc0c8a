/*
 * Runs as a task that turns one HTTP response for the "bazon" source into a playable entry on the
 * VidApi screen. It takes the script that follows the "<script>eval" marker and passes it to
 * Crypt.BzLoading, which yields a comma-separated playlist of "[quality]link" entries. These
 * entries become a StreamSource and a JSON row, and the list view is then rebuilt. Any failure
 * along this path is only logged, so the screen simply gains no row.
 */
package com.pellato.global.views;

import android.os.Parcelable;
import android.util.Log;

import app.ui.adapters.VidApiAdapter;

import com.pellato.global.helpers.Crypt;

import java.util.ArrayList;
import java.util.List;

import app.model.StreamSource;

import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class BazonPlaylistTask implements Runnable {

    public final BazonResolveCallback resolveCallback;
    public final Response response;

    public BazonPlaylistTask(BazonResolveCallback resolveCallback, Response response) {
        this.resolveCallback = resolveCallback;
        this.response = response;
    }

    @Override
    public void run() {

        // This runs before parsing, so the "[bazon]" tag leaves the status text and the loading
        // indicator refreshes even when the response yields nothing.
        VidApi.setStatusText(
                resolveCallback.resultTask.callback.vidApi,
                VidApi.getStatusText(resolveCallback.resultTask.callback.vidApi).replace("[bazon]", "")
        );
        VidApi.refreshLoadingVisibility(resolveCallback.resultTask.callback.vidApi);
        try {
            // OkHttp lets the body be read only once, so the whole page is held in this string.
            String res = response.body().string();
            Log.e("RES",res+" / ");
            if (res.contains("<script>eval")) {
                // the stream list is packed inside the page's eval script
                int x = res.indexOf("<script>eval");
                // Adding 8 skips the characters of "<script>", so the script text starts at
                // "eval".
                String script = res.substring(x + 8);
                // If no "</script>" follows, indexOf returns -1 and substring throws, which ends
                // up in the catch below.
                script = script.substring(0, script.indexOf("</script>"));
                Log.e("DDD", script);
                String playlist = Crypt.BzLoading(script, "");

                // Each match is prepended, so the summary runs from highest to lowest quality. For
                // example, [360p] plus [720p] gives "720p, 360p". 240p never appears in this
                // summary, although the loop below still lists it.
                String qualities = "";
                if (playlist.contains("[360p]"))
                    qualities = "360p";
                if (playlist.contains("[480p]"))
                    qualities = "480p, " + qualities;
                if (playlist.contains("[720p]"))
                    qualities = "720p, " + qualities;
                if (playlist.contains("[1080p]"))
                    qualities = "1080p, " + qualities;
                if (playlist.contains("[2160p]"))
                    qualities = "2160p, " + qualities;

                // Without a 360p entry the text ends in ", ". For example, "480p, " trims to
                // "480p,", and the next step drops the comma.
                qualities = qualities.trim();
                if (qualities.endsWith(","))
                    qualities = qualities.substring(0, qualities.length() - 1);


                // Each comma-separated piece is taken as one entry. Only pieces that start with a
                // known quality tag are kept, and quality and links grow together at the same
                // index.
                String[] mc = playlist.split(",");
                List<String> quality = new ArrayList<>();
                List<String> links = new ArrayList<>();
                for (String s : mc) {
                    if (s.startsWith("[240p]")) {
                        quality.add(resolveCallback.resultTask.callback.vidApi.getString(R.string._240));
                        // This removes every bracketed tag, lazily matched, so "[720p]abc" becomes
                        // "abc".
                        links.add(s.replaceAll("\\[.*?\\]", ""));
                    }
                    if (s.startsWith("[360p]")) {
                        quality.add(resolveCallback.resultTask.callback.vidApi.getString(R.string._360p));
                        links.add(s.replaceAll("\\[.*?\\]", ""));
                    }
                    if (s.startsWith("[480p]")) {
                        quality.add(resolveCallback.resultTask.callback.vidApi.getString(R.string._480p));
                        links.add(s.replaceAll("\\[.*?\\]", ""));
                    }
                    if (s.startsWith("[720p]")) {
                        quality.add(resolveCallback.resultTask.callback.vidApi.getString(R.string._720p));
                        links.add(s.replaceAll("\\[.*?\\]", ""));
                    }
                    if (s.startsWith("[1080p]")) {
                        quality.add(resolveCallback.resultTask.callback.vidApi.getString(R.string._1080p));
                        links.add(s.replaceAll("\\[.*?\\]", ""));
                    }
                    if (s.startsWith("[2160p]")) {
                        quality.add(resolveCallback.resultTask.callback.vidApi.getString(R.string._2160p));
                        links.add(s.replaceAll("\\[.*?\\]", ""));
                    }
                }
                // When no piece matched a known tag, no source or row is added.
                if (links.size() > 0) {
                    VidApi.getItems(resolveCallback.resultTask.callback.vidApi).add(new StreamSource(resolveCallback.id, true, null, resolveCallback.info, links, quality, resolveCallback.link, "bazon"));
                    VidApi.getJsonItems(resolveCallback.resultTask.callback.vidApi).add(new JSONObject()
                            .put("title", resolveCallback.title)
                            .put("subtitle", qualities)
                            .put("add", resolveCallback.add)
                            .put("source", "Bazon")
                            .put("id", resolveCallback.id).toString());

                    // The adapter is rebuilt over the whole JSON list. Saving and then restoring
                    // the list state keeps the scroll position across setAdapter.
                    Parcelable state = VidApi.getListView(resolveCallback.resultTask.callback.vidApi).onSaveInstanceState();
                    VidApiAdapter vidApiAdapter = new VidApiAdapter(resolveCallback.resultTask.callback.vidApi, VidApi.getJsonItems(resolveCallback.resultTask.callback.vidApi));
                    VidApi.getListView(resolveCallback.resultTask.callback.vidApi).setAdapter(vidApiAdapter);
                    VidApi.getListView(resolveCallback.resultTask.callback.vidApi).onRestoreInstanceState(state);
                }

            }
        } catch (Exception e) {
            // getMessage() can be null, and in that case "null / " is logged.
            Log.e("BAZON",e.getMessage()+" / ");
        }
    }
}
