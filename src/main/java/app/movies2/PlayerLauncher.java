/*
 * Reports a watched item to the site's history endpoint as a fire-and-forget POST. The report is
 * sent only when the user preference and the history-sync setting are both on.
 */
package app.movies2;

import app.domain.DomainUpdater;
import app.settings.FilmixSyncPrefs2;
import app.settings.FilmixUserHasPrefs;

import android.content.Context;

import com.pellato.filmix.Helpers.Auth;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;

public class PlayerLauncher {
    /**
     * Notifies the server that a media item was watched.
     *
     * @param context     application context
     * @param contentId   content identifier
     * @param season      optional season number
     * @param episode     optional episode number
     * @param translation optional translation / voice ID
     */
    public static void reportWatched(Context context, String contentId, String season, String episode, String translation) {
        // If either preference is false, no request is built at all.
        if (!FilmixUserHasPrefs.getFilmixUserHas(context) || !FilmixSyncPrefs2.getFilmixSyncHistory(context)) {
            return;
        }

        String url = String.format("%s/api/movies/add_watched", DomainUpdater.getTrimmedDomain(context));

        FormBody.Builder form = new FormBody.Builder();
        // Null arguments are left out of the form rather than sent empty, so a film can pass null
        // season, episode and translation.
        if (contentId != null)   form.add("id", contentId);
        if (season != null)      form.add("season", season);
        if (episode != null)     form.add("episode", episode);
        if (translation != null) form.add("translation", translation);

        // A new client limited to HTTP/1.1 is built for every call rather than reusing a shared
        // one.
        new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .build()
                .newCall(new Request.Builder()
                        .url(url)
                        .header("x-requested-with", "XMLHttpRequest")
                        .header("Cookie", Auth.buildCookieHeader(context))
                        .method("POST", form.build())
                        .build())
                .enqueue(new Callback() {

                    // Both callbacks are empty, so success and failure alike are ignored.
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                    }
                });
    }
}
