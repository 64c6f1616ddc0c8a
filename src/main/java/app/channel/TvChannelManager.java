/*
 * Builds and fills Android TV preview channels for the app through the channel content provider.
 * refreshChannels is the entry point: if channels already exist it only calls updateChannels,
 * otherwise createAllChannels inserts four channels (new releases, watching, history, bookmarks),
 * stores three of the new ids in preferences, and sets the channels state flag. Each new channel
 * is then filled with program rows by one of three paths: syncWatchedList fetches the account's
 * watched list, insertLocalChannels reads the local history or favourites store on the caller's
 * thread, and insertCategoryChannels fetches a remote list whose format depends on the catalog
 * setting. Remote requests are enqueued with OkHttp, so their rows are written later on callback
 * threads, after the creating call has returned. Every item becomes a program whose intent URI is
 * a khdchannel start_app link naming the title, and network or parse errors are swallowed, leaving
 * a channel with fewer or no programs.
 */
package app.channel;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.List;

import app.settings.HistoryChannel;
import app.settings.NewsChannelPrefs;
import app.settings.RezkaSyncPrefs;
import app.settings.TopsChannelPrefs;
import app.settings.ChannelsStatePrefs;
import app.settings.FavouritesDatabase;
import app.settings.HistoryDatabase;
import app.settings.FilmixUserHasPrefs;
import app.settings.AppCatalogPrefs;
import app.settings.RezkaAuthCookiesPrefs;
import app.settings.RezkaUserPrefs;

import app.misc.NetworkClients;
import app.domain.DomainUpdater;
import app.pellato.json.RegexUtils;
import app.movie.MovieListLoader;
import app.movie.MovieItem;
import ua.valnono.RezkaDiagnosis;

import tv.ChannelProgram;
import tv.ChannelProgramParser;
import tv.ChannelUris;
import tv.ChannelIcons;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

public class TvChannelManager {

    /**
     * Each key is both a URL format template, with String.format putting a domain into it in
     * catalogs 0 and 3, and the tag that catalog 2 compares with equalsIgnoreCase. The fields are
     * mutable statics, so reassigning one changes both the request URL and which catalog 2 page it
     * maps to.
     */
    public static String newReleasesKey = ApiUrls.CATALOG_URL;
    public static String watchingKey = ApiUrls.TOP_VIEWS_URL;
    public static String favoritesKey = ApiUrls.FAVOURITES_URL;
    public static String blankValue = "";

    /**
     * Fetches the signed-in account's watched list with an empty-body POST and inserts one program
     * per entry into channel id. The call is enqueued, so the method returns at once and rows are
     * written later on OkHttp's callback thread.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void syncWatchedList(final Context context, final long id) {
        // The form body is empty; the request relies on the cookie header from Auth and the domain
        // from DomainUpdater.
        FormBody.Builder builder = new FormBody.Builder();
        Request post = new Request.Builder()
                .method("POST", builder.build())
                .header("x-requested-with", "XMLHttpRequest")
                .header("Cookie", Auth.buildCookieHeader(context))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .url(DomainUpdater.getTrimmedDomain(context) + "/api/movies/list_watched")
                .build();
        // The proxied client from NetworkClients is used here, and enqueue keeps the network work
        // off the caller's thread.
        Call Listchaine = NetworkClients.createProxiedClient().newCall(post);
        Listchaine.enqueue(new Callback() {
            // Network failures are dropped: nothing is inserted for this call and nothing retries.
            @Override
            public void onFailure(Call br, IOException ex) {
            }

            @Override
            public void onResponse(Call br, Response response) {
                // One try covers the whole parse and insert loop, so the first malformed entry
                // aborts it and every entry after it, while entries already inserted stay in the
                // channel.
                try {
                    String ist_r_m_tv = response.body().string();
                    JSONObject main = new JSONObject(ist_r_m_tv);
                    // message is an object whose values are arrays of entries. For an empty object
                    // org.json's names() returns null, so length() fails and nothing is inserted.
                    JSONObject data = main.getJSONObject("message");
                    JSONArray allContent = data.names();
                    JSONArray myst = new JSONArray();
                    // Flattens every array under message into myst, so the grouping by key is lost
                    // and entries are inserted in concatenated order.
                    for (int i = 0; i < allContent.length(); i++) {
                        JSONArray ds = data.getJSONArray(allContent.getString(i));
                        for (int i_ds = 0; i_ds < ds.length(); i_ds++) {
                            myst.put(ds.getJSONObject(i_ds));
                        }
                    }
                    for (int i = 0; myst.length() > i; i++) {
                        JSONObject item = myst.getJSONObject(i);
                        // The id is the last path segment of link up to its first hyphen, so a
                        // segment 1234-film.html gives id=1234. A segment without a hyphen makes
                        // indexOf return -1, and substring then throws.
                        Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?id=" + Uri.parse(item.getString("link")).getLastPathSegment().substring(0, Uri.parse(item.getString("link")).getLastPathSegment().indexOf("-")));
                        // The poster name is the part after the first hyphen with .html removed,
                        // then an underscore and the id. So 1234-film.html yields film_1234.jpg
                        // under the w220 thumbnail path.
                        String pst_url = "https://thumbs.filmixapp.cyou/posters/thumbs/w220/" + Uri.parse(item.getString("link")).getLastPathSegment().substring(Uri.parse(item.getString("link")).getLastPathSegment().indexOf("-") + 1).replace(".html", "") + "_" + Uri.parse(item.getString("link")).getLastPathSegment().substring(0, Uri.parse(item.getString("link")).getLastPathSegment().indexOf("-")) + ".jpg";
                        // season 0 marks a film. Any other value is treated as a series and gets a
                        // season and episode subtitle built from the season and episode fields.
                        if (item.getInt("season") == 0) {
                            // Every program built in this class records its channel id both as the
                            // channel and, as a string, as the internal provider id. Every program
                            // also uses type 0 and program type 5.
                            ChannelProgram.Builder builderPro = new ChannelProgram.Builder();
                            builderPro.setChannelId(id)
                                    .setType(0)
                                    .setTitle(item.getString("title"))
                                    .setPosterUri(Uri.parse(pst_url))
                                    .setYear(item.getString("year"))
                                    .setIntentUri(uri_open)
                                    .setProgramType(5)
                                    .setInternalProviderId(String.valueOf(id));
                            // A non-empty translation puts a dubbing line above the watched-at
                            // line; otherwise only the watched-at line is set.
                            if (item.getString("translation").length() > 0) {
                                // Keeps the part of w_date after its first space and cuts it at
                                // its last colon, so a time of 18:42:10 shows as 18:42. Without a
                                // space, indexOf gives -1 and substring(-1) throws.
                                String dataX = item.getString("w_date").substring(item.getString("w_date").indexOf(" ")).trim();
                                builderPro.setDescription(String.format("Озвучка: %s\nПросмотрена: %s в %s", item.getString("translation"), item.getString("display_date"), dataX.substring(0, dataX.lastIndexOf(":"))));
                            } else {
                                String dataX = item.getString("w_date").substring(item.getString("w_date").indexOf(" ")).trim();
                                builderPro.setDescription(String.format("Просмотрена: %s в %s", item.getString("display_date"), dataX.substring(0, dataX.lastIndexOf(":"))));
                            }
                            // insert returns the new program's URI and the parsed id is discarded.
                            // A null URI still makes parseId throw, which ends the loop through
                            // the outer catch.
                            ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                        } else {
                            ChannelProgram.Builder builderPro = new ChannelProgram.Builder();
                            builderPro.setChannelId(id)
                                    .setType(0)
                                    .setTitle(item.getString("title"))
                                    .setPosterUri(Uri.parse(pst_url))
                                    .setYear(item.getString("year"))
                                    .setSubtitle(String.format("%s - Сезон, %s - Серия", item.getString("season"), item.getString("episode")))
                                    .setIntentUri(uri_open)
                                    .setProgramType(5)
                                    .setInternalProviderId(String.valueOf(id));
                            // Same description rules as the film branch, placed under the season
                            // and episode subtitle.
                            if (item.getString("translation").length() > 0) {
                                String dataX = item.getString("w_date").substring(item.getString("w_date").indexOf(" ")).trim();
                                builderPro.setDescription(String.format("Озвучка: %s\nПросмотрена: %s в %s", item.getString("translation"), item.getString("display_date"), dataX.substring(0, dataX.lastIndexOf(":"))));
                            } else {
                                String dataX = item.getString("w_date").substring(item.getString("w_date").indexOf(" ")).trim();
                                builderPro.setDescription(String.format("Просмотрена: %s в %s", item.getString("display_date"), dataX.substring(0, dataX.lastIndexOf(":"))));
                            }
                            ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Resyncs channel categories through ChannelUtils and then calls deleteAllPrograms. It inserts
     * no programs itself. If the sync throws, the delete is skipped, and either failure is logged
     * under update_Err and not rethrown.
     */
    public static void updateChannels(Context context) {
        try {
            ChannelUtils.syncChannelCategories(context);
            ChannelUtils.deleteAllPrograms(context);
        } catch (Exception e) {
            // getMessage() can be null; string concatenation then logs null/ instead of failing.
            Log.e("update_Err", e.getMessage() + "/");
        }
    }

    /**
     * Fills channel insertChannel synchronously from local stores. history reads HistoryDatabase,
     * favs reads FavouritesDatabase, and any other category inserts nothing. Each stored entry is
     * a JSON string with poster, name, desc, id and genres fields.
     */
    public static void insertLocalChannels(Context context, long insertChannel, String category) {
        String[] items;
        if (category.equals("history")) {
            try {
                String item;
                items = HistoryDatabase.getHistory();
                // A null array from the store gives a loop bound of 0, so no programs are
                // inserted.
                for (int i = 0; i < ((items != null) ? items.length : 0); i++) {
                    item = items[i];
                    JSONObject jItem = new JSONObject(item);
                    String posterUrl = jItem.getString("poster");
                    String filmTitle = jItem.getString("name");
                    String filmYear = jItem.getString("desc");
                    // desc loses its first four characters, and the rest is split at the first
                    // <br. Text before it becomes the year, and the text from it on, with tags
                    // stripped, becomes the description. A remainder of 2019<br/><b>Drama</b>
                    // gives year 2019 and description Drama.
                    filmYear = filmYear.substring(4).trim();
                    // If desc has no <br, indexOf is -1 and substring throws, so the outer catch
                    // ends the loop and keeps only the entries inserted so far.
                    String ganesR = filmYear.substring(filmYear.indexOf("<br"));
                    ganesR = ganesR.replace("<br/>", "").replaceAll("<[^>]*>", "");
                    filmYear = filmYear.substring(0, filmYear.indexOf("<br"));
                    String project = "";
                    // Ids starting with k get &catalog=kp appended to the intent URI. The first
                    // two characters of every id are dropped, so kp555 becomes id=555&catalog=kp.
                    if (jItem.getString("id").startsWith("k")) {
                        project = "&catalog=kp";
                    }
                    String film_id = jItem.getString("id").substring(2);
                    Uri uri_open = Uri.parse(String.format("khdchannel://ru.dalsanix.khd.app/start_app?id=%s%s", film_id, project));
                    ChannelProgram.Builder buildUpProgram = new ChannelProgram.Builder();
                    buildUpProgram.setChannelId(insertChannel)
                            .setType(0)
                            .setTitle(filmTitle)
                            .setDescription(ganesR)
                            .setPosterUri(Uri.parse(posterUrl))
                            .setYear(filmYear)
                            .setSubtitle(jItem.getString("genres"))
                            .setIntentUri(uri_open)
                            .setProgramType(5)
                            .setInternalProviderId(String.valueOf(insertChannel));
                    // Setting i to items.length once i passes 15 ends the loop, so at most 17
                    // entries (indexes 0 to 16) are inserted.
                    ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, buildUpProgram.build().toContentValues()));
                    // stop after the first entries
                    if (i > 15) i = items.length;
                }
            } catch (Exception ex) {
            }
        }
        // Mirrors the history branch step for step but reads FavouritesDatabase.getAll(). The two
        // ifs are independent, but a category string can match only one of them.
        if (category.equals("favs")) {
            try {
                String item;
                items = FavouritesDatabase.getAll();
                for (int i = 0; i < ((items != null) ? items.length : 0); i++) {
                    item = items[i];
                    JSONObject jItem = new JSONObject(item);
                    String posterUrl = jItem.getString("poster");
                    String filmTitle = jItem.getString("name");
                    String filmYear = jItem.getString("desc");
                    filmYear = filmYear.substring(4).trim();
                    String ganesR = filmYear.substring(filmYear.indexOf("<br"));
                    ganesR = ganesR.replace("<br/>", "").replaceAll("<[^>]*>", "");
                    filmYear = filmYear.substring(0, filmYear.indexOf("<br"));
                    String project = "";
                    if (jItem.getString("id").startsWith("k")) {
                        project = "&catalog=kp";
                    }
                    String film_id = jItem.getString("id").substring(2);
                    Uri uri_open = Uri.parse(String.format("khdchannel://ru.dalsanix.khd.app/start_app?id=%s%s", film_id, project));
                    ChannelProgram.Builder buildUpProgram = new ChannelProgram.Builder();
                    buildUpProgram.setChannelId(insertChannel)
                            .setType(0)
                            .setTitle(filmTitle)
                            .setDescription(ganesR)
                            .setPosterUri(Uri.parse(posterUrl))
                            .setYear(filmYear)
                            .setSubtitle(jItem.getString("genres"))
                            .setIntentUri(uri_open)
                            .setProgramType(5)
                            .setInternalProviderId(String.valueOf(insertChannel));
                    ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, buildUpProgram.build().toContentValues()));
                    // stop after the first entries
                    if (i > 15) i = items.length;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Relaxes StrictMode with permitAll so the synchronous provider and database work below is not
     * flagged; the relaxed policy stays on this thread after return. It then either runs
     * updateChannels on existing channels or builds them with createAllChannels.
     */
    public static void refreshChannels(Context context) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if (ChannelUtils.hasChannels(context))
            updateChannels(context);
        else
            createAllChannels(context);
    }

    /**
     * Fills channel id from a remote list chosen by AppCatalogPrefs: catalog 0 fetches a JSON
     * array, 3 an HTML listing, 2 a page picked by key. Any other catalog value does nothing.
     * Requests are enqueued, so rows arrive after the method returns.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void insertCategoryChannels(final Context context, final long id, String category) {
        if (AppCatalogPrefs.getAppCatalog(context) == 0) {
            Request fReq = new Request.Builder()
                    .url(String.format(category, DomainUpdater.getMirrorDomain(App.getPellatoContext())))
                    .header("Accept", "")
                    .header("User-Agent", "")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .build();
            Call Listchaine = NetworkClients.createContextClient(App.getPellatoContext()).newCall(fReq);
            Listchaine.enqueue(new Callback() {
                @Override
                public void onFailure(Call br, IOException ex) {
                }

                @Override
                public void onResponse(Call br, Response response) {
                    try {
                        String ist_r_m_tv = response.body().string();
                        JSONArray cl = new JSONArray(ist_r_m_tv);
                        // Each array element becomes one program. An exception on any element,
                        // such as a missing rating, actors or title key, stops all later elements.
                        for (int i = 0; cl.length() > i; i++) {
                            JSONObject item = cl.getJSONObject(i);
                            Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?id=" + item.getString("id"));
                            // desc is built from the quality, then a rating fragment when rating
                            // is not the string 0, then the actors on a new line.
                            String desc = "";
                            if (item.has("quality"))
                                desc = item.getString("quality");
                            if (!item.getString("rating").equals("0"))
                                desc += ", Рейтинг Filmix: " + item.getString("rating");
                            // Turns the actors array's JSON text into a plain list: ["A","B"]
                            // loses its brackets and quotes to become A,B, then gets spaces as A,
                            // B. An empty array yields an empty string, which is not appended.
                            String actors = item.getJSONArray("actors").toString().replace("[", "").replace("]", "").replace("\"", "").replace(",", ", ");
                            if (actors.trim().length() > 0)
                                desc += "\r\n" + actors;
                            // With no quality, desc begins with the rating fragment's comma and
                            // space, and substring(2) removes those two characters.
                            if (desc.startsWith(",")) desc = desc.substring(2);

                            // isNull is true both for a missing serial_stats and for a JSON null,
                            // so either case is inserted as a film without a subtitle.
                            if (item.isNull("serial_stats")) {
                                ChannelProgram.Builder builderPro = new ChannelProgram.Builder();
                                builderPro.setChannelId(id)
                                        .setType(0)
                                        .setTitle(item.getString("title"))
                                        .setDescription(desc)
                                        .setPosterUri(Uri.parse(item.getString("poster")))
                                        .setYear(item.getString("year"))
                                        .setIntentUri(uri_open)
                                        .setProgramType(5)
                                        .setInternalProviderId(String.valueOf(id));
                                ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                            } else {
                                String tempTranslation = "";
                                // Series entries need last_episode, or getJSONObject throws. A
                                // present, non-null, non-empty translation becomes a suffix such
                                // as space, then Name in parentheses, after the episode text.
                                if (item.getJSONObject("last_episode").has("translation") && !item.getJSONObject("last_episode").isNull("translation")) {
                                    tempTranslation = item.getJSONObject("last_episode").getString("translation");
                                    if (tempTranslation.length() > 0)
                                        tempTranslation = (String.format(" (%s)", tempTranslation));
                                }
                                ChannelProgram.Builder builderPro = new ChannelProgram.Builder();
                                builderPro.setChannelId(id)
                                        .setType(0)
                                        .setTitle(item.getString("title"))
                                        .setDescription(desc)
                                        .setPosterUri(Uri.parse(item.getString("poster")))
                                        .setYear(item.getString("year"))
                                        .setSubtitle(String.format("%s - Сезон, %s - Серия%s", item.getJSONObject("last_episode").getString("season"), item.getJSONObject("last_episode").getString("episode"), tempTranslation))
                                        .setIntentUri(uri_open)
                                        .setProgramType(5)
                                        .setInternalProviderId(String.valueOf(id));
                                ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else if (AppCatalogPrefs.getAppCatalog(context) == 3) {
            // Catalog 3 rewrites the API-style paths in the shared keys into loader.php queries
            // before formatting, so the same key constants serve this catalog. A key matching none
            // of the patterns is requested unchanged.
            category = category.replace("api/v2/top_views", "loader.php?do=top_views");
            category = category.replace("api/v2/favourites?x", "loader.php?do=favorites");
            category = category.replace("api/v2/catalog", "loader.php");
            category = category.replace("android.php", "loader.php");
            // The trimmed domain and the Auth cookie header are used, the same as in
            // syncWatchedList.
            Request post = new Request.Builder()
                    .url(String.format(category, DomainUpdater.getTrimmedDomain(App.getPellatoContext())))
                    .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                    .header("x-requested-with", "XMLHttpRequest")
                    .build();
            Call Listchaine = NetworkClients.createProxiedClient().newCall(post);
            Listchaine.enqueue(new Callback() {
                @Override
                public void onFailure(Call br, IOException ex) {
                }

                @Override
                public void onResponse(Call br, Response response) {
                    try {
                        String ist_r_m_tv = response.body().string();
                        // The HTML is split on <article. Element 0 is whatever precedes the first
                        // article, so the loop starts at 1 and each later fragment is one title.
                        String[] cl = ist_r_m_tv.split("<article");
                        for (int i = 1; cl.length > i; i++) {
                            String item = cl[i];
                            // Every field is pulled from its fragment with a non-greedy regex
                            // through RegexUtils. The id comes from the like span's data-id.
                            Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?id=" + RegexUtils.extractGroup(item, "<span class=\"like\" data-id=\"(.*?)\">"));
                            // The rating is stored as the positive and negative counters joined by
                            // a comma, so 12 and 3 give 12,3.
                            String itemRaiting = String.format("%s,%s", RegexUtils.extractGroup(item, "<span class=\"rateinf ratePos\">(.*?)<\\/span>").trim(), RegexUtils.extractGroup(item, "<span class=\"rateinf rateNeg\">(.*?)<\\/span>").trim());
                            String itemDesc = RegexUtils.extractGroup(item, "<div class=\"quality\">(.*?)<\\/div>");
                            String itemInfo = RegexUtils.extractGroup(item, "<p itemprop=\"description\">(.*?)<\\/p>");
                            String itemPoster = RegexUtils.extractGroup(item, "<a class=\"fancybox\" href=\"(.*?)\">");
                            String itemTitle = RegexUtils.extractGroup(item, "<h2.*?content=\"(.*?)\">");
                            String itemYear = RegexUtils.extractGroup(item, "<a itemprop=\"copyrightYear\" href=\".*?\">(.*?)<\\/a>");
                            // A non-empty added-info span replaces the quality text as the
                            // subtitle.
                            String tempReM = RegexUtils.extractGroup(item, "<span class=\"added-info\">(.*?)<").trim();
                            if (tempReM.length() != 0) itemDesc = tempReM;

                            // Only this branch sets a rating and type code 1 on the program.
                            ChannelProgram.Builder builderPro = new ChannelProgram.Builder();
                            builderPro.setChannelId(id)
                                    .setType(0)
                                    .setTitle(itemTitle)
                                    .setDescription(itemInfo)
                                    .setPosterUri(Uri.parse(itemPoster))
                                    .setSubtitle(itemDesc)
                                    .setYear(itemYear)
                                    .setIntentUri(uri_open)
                                    .setRating(itemRaiting)
                                    .setTypeCode(1)
                                    .setProgramType(5)
                                    .setInternalProviderId(String.valueOf(id));
                            ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else if (AppCatalogPrefs.getAppCatalog(context) == 2) {

            // Catalog 2 routes by comparing category with the static keys, ignoring case. A
            // category that matches none of them inserts nothing.
            if (category.equalsIgnoreCase(newReleasesKey)) {

                // The new-releases listing on the alternate domain, requested with
                // RezkaDiagnosis's default header set.
                Request request_ntv = new Request.Builder()
                        .url(DomainUpdater.getAltDomain(context) + "/new/")
                        .headers(RezkaDiagnosis.buildDefaultHeaders())
                        .build();

                Call Listchaine = NetworkClients.createSimpleClient().newCall(request_ntv);

                Listchaine.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call br, IOException ex) {
                    }

                    @Override
                    public void onResponse(Call br, Response response) {
                        try {
                            String htmlSource = response.body().string();
                            // MovieListLoader parses the listing HTML into MovieItem objects. All
                            // three catalog 2 requests pass false here.
                            List<MovieItem> rezkaMoviesList = MovieListLoader.loadMovies(htmlSource, false);
                            for (int i_news = 0; i_news < rezkaMoviesList.size(); i_news++) {
                                MovieItem currentMovie = rezkaMoviesList.get(i_news);

                                // The intent carries the item's page URL as rezka_uri instead of a
                                // numeric id.
                                Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?rezka_uri=" + currentMovie.getUrl());
                                ChannelProgram.Builder builderPro = new ChannelProgram.Builder();

                                // The year field receives getType(). The subtitle turns info codes
                                // such as 2s5e into 2 - Сезон, 5 - Серия. The letter s is replaced
                                // first, and the inserted season word uses a Cyrillic е, so the
                                // second replace of Latin e leaves it alone.
                                builderPro.setChannelId(id)
                                        .setType(0)
                                        .setTitle(currentMovie.getName())
                                        .setDescription(currentMovie.getDescription())
                                        .setPosterUri(Uri.parse(currentMovie.getPoster()))
                                        .setYear(currentMovie.getType())
                                        .setSubtitle(currentMovie.getType() + "・" + currentMovie.getInfo().replace("s", " - Сезон, ").replace("e", " - Серия"))
                                        .setIntentUri(uri_open)
                                        .setProgramType(5)
                                        .setInternalProviderId(String.valueOf(id));

                                ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                            }

                        } catch (Exception e) {
                        }
                    }
                });
            } else if (category.equalsIgnoreCase(watchingKey)) {

                // Same parsing and program layout as new releases, fetched from the watching
                // filter of the same listing.
                Request request_ntv = new Request.Builder()
                        .url(DomainUpdater.getAltDomain(context) + "/new/?filter=watching")
                        .headers(RezkaDiagnosis.buildDefaultHeaders())
                        .build();

                Call Listchaine = NetworkClients.createSimpleClient().newCall(request_ntv);

                Listchaine.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call br, IOException ex) {
                    }

                    @Override
                    public void onResponse(Call br, Response response) {
                        try {
                            String htmlSource = response.body().string();
                            List<MovieItem> rezkaMoviesList = MovieListLoader.loadMovies(htmlSource, false);
                            for (int i_news = 0; i_news < rezkaMoviesList.size(); i_news++) {
                                MovieItem currentMovie = rezkaMoviesList.get(i_news);

                                Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?rezka_uri=" + currentMovie.getUrl());
                                ChannelProgram.Builder builderPro = new ChannelProgram.Builder();

                                builderPro.setChannelId(id)
                                        .setType(0)
                                        .setTitle(currentMovie.getName())
                                        .setDescription(currentMovie.getDescription())
                                        .setPosterUri(Uri.parse(currentMovie.getPoster()))
                                        .setYear(currentMovie.getType())
                                        .setSubtitle(currentMovie.getType() + "・" + currentMovie.getInfo().replace("s", " - Сезон, ").replace("e", " - Серия"))
                                        .setIntentUri(uri_open)
                                        .setProgramType(5)
                                        .setInternalProviderId(String.valueOf(id));

                                ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                            }

                        } catch (Exception e) {
                        }
                    }
                });
            } else if (category.equalsIgnoreCase(favoritesKey)) {
                // Favourites are read from the account page only when a user is stored and sync is
                // on; the saved auth cookies go in the Cookie header.
                if (RezkaUserPrefs.getRezkaHasUser(context) && RezkaSyncPrefs.getRezkaSync(context)) {

                    Request request_ntv = new Request.Builder()
                            .url(DomainUpdater.getAltDomain(context) + "/favorites/")
                            .headers(RezkaDiagnosis.buildDefaultHeaders())
                            .header("Cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(context))
                            .build();

                    Call Listchaine = NetworkClients.createSimpleClient().newCall(request_ntv);

                    Listchaine.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call br, IOException ex) {
                        }

                        @Override
                        public void onResponse(Call br, Response response) {
                            try {
                                String htmlSource = response.body().string();
                                List<MovieItem> rezkaMoviesList = MovieListLoader.loadMovies(htmlSource, false);
                                for (int i_news = 0; i_news < rezkaMoviesList.size(); i_news++) {
                                    MovieItem currentMovie = rezkaMoviesList.get(i_news);

                                    Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?rezka_uri=" + currentMovie.getUrl());
                                    ChannelProgram.Builder builderPro = new ChannelProgram.Builder();

                                    builderPro.setChannelId(id)
                                            .setType(0)
                                            .setTitle(currentMovie.getName())
                                            .setDescription(currentMovie.getDescription())
                                            .setPosterUri(Uri.parse(currentMovie.getPoster()))
                                            .setYear(currentMovie.getType())
                                            .setSubtitle(currentMovie.getType() + "・" + currentMovie.getInfo().replace("s", " - Сезон, ").replace("e", " - Серия"))
                                            .setIntentUri(uri_open)
                                            .setProgramType(5)
                                            .setInternalProviderId(String.valueOf(id));

                                    ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Programs.CONTENT_URI, builderPro.build().toContentValues()));
                                }

                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // This local fallback runs synchronously on the caller's thread, unlike the
                    // remote paths.
                    insertLocalChannels(context, id, "favs");
                }
            }
        }
    }

    /**
     * Creates the four channels in a fixed order: new releases, watching, history, bookmarks. Each
     * block has its own silent try, so a failure skips only the rest of that block, and the state
     * flag at the end is set regardless.
     */
    public static void createAllChannels(Context context) {
        try {

            String tempDesc = "Фильмы и сериалы которые были добавлены недавно";

            // Each channel gets a start_app?cat= intent naming its category.
            Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?cat=news");
            ChannelProgramParser.Builder builder = new ChannelProgramParser.Builder();
            builder.setType("TYPE_PREVIEW")
                    .setTitle("Обновлении / Новинки")
                    .setDescription(tempDesc)
                    .setIntentUri(uri_open);
            // insert returns the channel URI, and parseId gives the new row id. That id keys the
            // stored preference, the icon, the browsable flag and the programs.
            long new_c_id = ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Channels.CONTENT_URI, builder.build().toContentValues()));
            NewsChannelPrefs.setNewsChannelId(context, new_c_id);
            setChannelIcon(context, new_c_id, R.drawable.ic_tv_launcher);
            ChannelUris.setBrowsable(context, new_c_id);
            // For this key every path is a network request, so this returns once the request is
            // enqueued, with rows inserted later.
            insertCategoryChannels(context, new_c_id, newReleasesKey);
        } catch (Exception e) {
        }
        try {
            String tempDesc = "Фильмы которых смотрят в данный момент";
            Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?cat=tops");
            ChannelProgramParser.Builder builder = new ChannelProgramParser.Builder();
            builder.setType("TYPE_PREVIEW")
                    .setTitle("Сейчас смотрят")
                    .setDescription(tempDesc)
                    .setIntentUri(uri_open);
            long new_c_id = ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Channels.CONTENT_URI, builder.build().toContentValues()));
            TopsChannelPrefs.setTopsChannelId(context, new_c_id);
            setChannelIcon(context, new_c_id, R.drawable.ic_tv_launcher);
            ChannelUris.setBrowsable(context, new_c_id);
            insertCategoryChannels(context, new_c_id, watchingKey);
        } catch (Exception e) {
        }
        try {
            String tempDesc = "Список фильмов и сериалов которых вы смотрели";

            Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?cat=history");
            ChannelProgramParser.Builder builder = new ChannelProgramParser.Builder();
            builder.setType("TYPE_PREVIEW")
                    .setTitle("История")
                    .setDescription(tempDesc)
                    .setIntentUri(uri_open);
            long new_c_id = ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Channels.CONTENT_URI, builder.build().toContentValues()));
            HistoryChannel.setHistoryChannelId(context, new_c_id);
            setChannelIcon(context, new_c_id,  R.drawable.ic_tv_launcher);
            ChannelUris.setBrowsable(context, new_c_id);
            // Server history is used only when both the user flag and Auth.isLoggedIn are true;
            // otherwise local history fills the channel synchronously.
            if (FilmixUserHasPrefs.getFilmixUserHas(context) && Auth.isLoggedIn(context))
                syncWatchedList(context, new_c_id);
            else
                insertLocalChannels(context, new_c_id, "history");
        } catch (Exception e) {
        }
        try {
            String tempDesc = "Список фильмов и сериалов которых вы добавили в закладки";

            Uri uri_open = Uri.parse("khdchannel://ru.dalsanix.khd.app/start_app?cat=favs");
            ChannelProgramParser.Builder builder = new ChannelProgramParser.Builder();
            builder.setType("TYPE_PREVIEW")
                    .setTitle("Мои закладки")
                    .setDescription(tempDesc)
                    .setIntentUri(uri_open);
            // The bookmarks channel id is not written to any preference here, unlike the other
            // three.
            long new_c_id = ContentUris.parseId(context.getContentResolver().insert(ChannelUris.Channels.CONTENT_URI, builder.build().toContentValues()));
            setChannelIcon(context, new_c_id, R.drawable.ic_tv_launcher);
            ChannelUris.setBrowsable(context, new_c_id);
            // The single | evaluates both account checks every time. Remote favourites are
            // requested if either account qualifies, and in catalog 2 insertCategoryChannels still
            // falls back to local favourites when its own user and sync check fails.
            if ((FilmixUserHasPrefs.getFilmixUserHas(context) && Auth.isLoggedIn(context)) | (RezkaSyncPrefs.getRezkaSync(context) && RezkaUserPrefs.getRezkaHasUser(context)))
                insertCategoryChannels(context, new_c_id, favoritesKey);
            else
                insertLocalChannels(context, new_c_id, "favs");

        } catch (Exception e) {
        }
        // Set to true even when every block above failed, because each catch is silent.
        ChannelsStatePrefs.setChannelsState(context, true);
    }

    /**
     * Decodes the drawable resource into a Bitmap and passes it to ChannelIcons for channel id.
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded as a bitmap.
     */
    public static void setChannelIcon(Context context, long id, int icon) {
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), icon);
        ChannelIcons.set(context, id, logo);
    }
}
