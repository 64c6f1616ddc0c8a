/*
 * Chooses and runs a trailer lookup for a film, then plays the result in VideoLauncher.
 * searchTrailer picks a source from the stored setting. Sources either decode a link passed in as
 * JSON through LinkDecoder, query the Kinopoisk trailers API, post a Filmpro search whose
 * callbacks chain two requests, or scrape v-s.mobi synchronously. Without a Kinopoisk id, the
 * Kinopoisk path first searches visearch by title, whose task re-enters searchKinopoiskById.
 * Network sources show a progress dialog that their callbacks close, and failures end in the "not
 * found" toast. Callers must pass an Activity wherever the Context is cast.
 */
package app.domain;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import okhttp3.Request;

import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import app.settings.TrailersSourcePrefs;

public class TrailerFinder {

    /**
     * Shows a "service unavailable" toast, then a cancelable indeterminate progress dialog that
     * the user can close.
     */
    public static void showServiceUnavailable(Context context, String name, String query) {
        Toast.makeText(context, "Сервис не доступен", Toast.LENGTH_SHORT).show();

        new MaterialDialog.Builder(context)
                .progressIndeterminateStyle(true)
                .progress(true, 0)
                .content(R.string.searching_in_kinotreiler)
                .cancelable(true).show();
    }

    /**
     * Plays the link decoded from the khttp JSON. If khttp is null or any step throws, it falls
     * back to searchKinopoisk, passing query as the Kinopoisk id.
     */
    public static void playTrailerOrFallback(Activity activity, String trailerUrl, String name, String friendlyName, String query, String khttp) {
        if (khttp != null) {
            try {
                JSONObject json = new JSONObject(khttp);
                String link = LinkDecoder.decodeLink(json.getString("link"));
                // The bracketed quality list is replaced with a single quality: "480" if the link
                // contains ",480", otherwise "360". For example, ".../f_[360,480].mp4" becomes
                // ".../f_480.mp4".
                VideoLauncher.launch(activity, link.replaceAll("\\[.*?\\]", link.contains(",480") ? "480" : "360"), String.format("%s - трейлер", name), null, "0", null, null, null);
                return;
            } catch (Exception ignored) {}
        }
        searchKinopoisk(name, query, activity);
    }

    /**
     * Decodes the khttp link and plays one MP4 chosen by quality. Any failure, including a link
     * without "[", shows the "not found" toast.
     */
    public static void playLinkTrailer(String trailerName, String khttp, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(khttp);

            String link = LinkDecoder.decodeLink(jsonObject.getString("link"));
            String qualities = link.substring(link.lastIndexOf("["));
            link = link.substring(0, link.lastIndexOf("["));

            String url;
            // 480 is taken whenever it is listed. Otherwise the last candidate added wins:
            // "[360,720]" gives the 720 file. A list with none of the three makes get(-1) throw,
            // which leads to the toast.
            if (qualities.contains("480")) {
                url = link + "480.mp4";
            } else {
                List<String> playerqualities = new ArrayList<>();
                if (qualities.contains("360")) playerqualities.add(link + "360.mp4");
                if (qualities.contains("480")) playerqualities.add(link + "480.mp4");
                if (qualities.contains("720")) playerqualities.add(link + "720.mp4");
                url = playerqualities.get(playerqualities.size() - 1);
            }

            // The host is rewritten before the URL is reported and played.
            if (url.contains("wx12.poiuytrew.pw"))
                url = url.replace("wx12.poiuytrew.pw", "vs2.cdnlast.com");
            reportTrailer(context, url);

            VideoLauncher.launch((Activity) context, url, trailerName + " - трейлер", null, "0", null, null, null);
        } catch (Exception ex) {
            Toast.makeText(context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
        }
    }

    public static String extractYoutubeId(String url) {
        String videoID = null;
        String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Matcher matcher = Pattern.compile(
                regex).matcher(url);
        if (matcher.find()) {
            videoID = matcher.group();
        }
        if (videoID != null) {
            return videoID;
        }
        return "";
    }

    /**
     * Called once a stream URL is chosen; it delegates to reportTrailer.
     */
    public static void trackTrailer(Context context, String link) {
        reportTrailer(context, link);
    }

    public static void reportTrailer(Context context, String link) {
    }

    public static void searchKinopoiskById(String title, String id, Context context) {
        searchKinopoisk(title, id, context);
    }

    /**
     * Shows a progress dialog and queues one request. With a Kinopoisk id, it calls the trailers
     * API directly. Without one, it searches visearch by title, and that response leads back here
     * through searchKinopoiskById. The dialog is handed to the callback, which closes it. The
     * Context must be an Activity because of the cast.
     */
    public static void searchKinopoisk(String name, String query, Context context) {
        Activity activity = (Activity) context;
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .progressIndeterminateStyle(true)
                .progress(true, 0)
                .content(R.string.searching_in_kp)
                .cancelable(true).show();

        okhttp3.Call call;
        if (query != null) {
            call = NetworkClients.createSimpleClient().newCall(new Request.Builder()
                    .url("https://widgets.kinopoisk.ru/discovery/api/trailers?params=" + query)
                    .build());
            call.enqueue(new KinopoiskCallback(activity, dialog, context, name));
        } else {

            call = NetworkClients.createSimpleClient().newCall(new Request.Builder()
                    .url(String.format("http://visearch.info/get-film?title=%s", name))
                    .build());
            call.enqueue(new VisearchCallback(activity, dialog, context, name));
        }
    }

    /**
     * Posts the title as form field "w" to the Filmpro suggest endpoint, with X-Requested-With set
     * to XMLHttpRequest. FilmproCallback receives the dialog and the title, and later steps in the
     * chain close the dialog.
     */
    public static void searchFilmpro(Context context, String name, String friendlyName) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .progressIndeterminateStyle(true)
                .progress(true, 0)
                .content(R.string.searching_in_filmpro)
                .cancelable(true).show();

        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url("https://www.filmpro.ru/suggest_global_search")
                .header("X-Requested-With", "XMLHttpRequest")
                .post(
                        new okhttp3.FormBody.Builder()
                                .add("w", name)
                                .build()
                )
                .build())
                .enqueue(new FilmproCallback(context, dialog, name));
    }

    /**
     * Fetches both pages on the calling thread through NetworkClients.fetchUrl, between switching
     * the shared progress dialog on and off. The query is "<name> <en> трейлер", restricted to
     * short videos.
     */
    public static void searchVsMobi(Context context, String name, String en) {
        try {
            DialogHelper.toggleDialog((Activity) context, true);
            String result = NetworkClients.fetchUrl("https://v-s.mobi/search/?duration=short&sort=on&q=" + URLEncoder.encode(String.format("%s %s трейлер", name, en), "utf-8"));
            if (result != null) {
                // Starts at the first video list item, then the +9 skips `<a href="` to reach the
                // relative href of the video page. A missing marker makes substring throw, and the
                // catch only closes the dialog, with no toast.
                result = result.substring(result.indexOf("<li class=\"video\">"));
                result = result.substring(result.indexOf("<a href=\"") + 9);
                result = result.substring(0, result.indexOf("\""));
                String videoPageUrl = String.format("https://v-s.mobi%s", result);
                String pageResult = NetworkClients.fetchUrl(videoPageUrl);
                if (pageResult != null) {
                    // The +35 is the length of the opening ld+json script tag, so the cut starts
                    // at the JSON-LD object whose video.contentUrl is the stream.
                    pageResult = pageResult.substring(pageResult.indexOf("<script type=\"application/ld+json\">") + 35);
                    pageResult = pageResult.substring(0, pageResult.indexOf("</script>"));
                    String link = new JSONObject(pageResult.trim()).getJSONObject("video").getString("contentUrl");
                    if (link != null) {
                        reportTrailer(context, link);
                        VideoLauncher.launch((Activity) context, link, name + " - трейлер", null, "0", null, null, null);
                    } else {
                        Toast.makeText(context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
            }
            DialogHelper.toggleDialog((Activity) context, false);
        } catch (Exception e) {
            DialogHelper.toggleDialog((Activity) context, false);
        }
    }

    /**
     * Dispatches on the stored trailer-source setting: 0 is a decoded link with Kinopoisk
     * fallback, 1 a decoded link picked by quality, 2 Kinopoisk, 3 Filmpro, 4 the unavailable
     * notice, and 5 v-s.mobi. Any other value does nothing.
     */
    public static void searchTrailer(Context context, String name, String kinopoiskId, String khttp, String friendlyName, String q) {
        int source = TrailersSourcePrefs.getTrailersSource(context);
        switch (source) {
            case 0:
                // q goes into the trailerUrl slot and kinopoiskId into the query slot, which
                // becomes the Kinopoisk fallback id.
                playTrailerOrFallback((Activity) context, q, name, friendlyName, kinopoiskId, khttp);
                break;
            case 1:
                playLinkTrailer(name, khttp, context);
                break;
            case 2:
                searchKinopoisk(name, kinopoiskId, context);
                break;
            case 5:
                searchVsMobi(context, name, friendlyName);
                break;
            case 3:
                searchFilmpro(context, name, friendlyName);
                break;
            case 4:
                showServiceUnavailable(context, name, kinopoiskId);
                break;
        }
    }
}
