/*
 * Serves search suggestions as a cursor. query takes the search text from the first selection
 * argument, and getCursor picks one of three catalog backends by the stored catalog setting. Each
 * backend makes one search request for candidate ids or page URLs, then one more request per
 * candidate. A parse method turns each of those responses into an eight-value row in FULL_COLUMNS
 * order. A failed candidate yields an empty row, which is skipped, and a failed search returns the
 * cursor with whatever rows were added before the failure.
 */
package ru.dalsanix.khd.app.data;

import app.domain.DomainUpdater;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.misc.NetworkClients;
import app.movie.MovieInfo;
import app.movie.MovieItem;
import app.movie.MovieListLoader;
import app.pellato.json.RegexUtils;
import ua.valnono.RezkaDiagnosis;
import app.settings.AppCatalogPrefs;
import app.settings.RezkaCookiesSettings;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stats.SearchStats;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoContentProvider extends ContentProvider {

    /**
     * Column order that every row built by the parse methods follows: id, title, description,
     * poster, year, duration in milliseconds, intent action, intent data id.
     */
    public final String[] FULL_COLUMNS = new String[]{
            "_id",
            "suggest_text_1",
            "suggest_text_2",
            "suggest_result_card_image",
            "suggest_production_year",
            "suggest_duration",
            "suggest_intent_action",
            "suggest_intent_data_id"
    };

    public final String[] SHORT_COLUMNS = new String[]{
            "_id",
            "suggest_text_1",
            "suggest_text_2",
            "suggest_result_card_image",
            "suggest_intent_action",
            "suggest_content_type",
            "suggest_intent_data_id"
    };

    /**
     * Scrapes an HTML loader page with regexes and uses the query to choose the displayed title.
     * If the query matches the original name, the title stays the query and the description starts
     * with the main name. If it matches only the main name, the title is the query and the
     * description starts with the original name. Otherwise the main name is shown with no prefix.
     * Example: main "Title A", original "Title B" and query "title b" give title "title b" and
     * prefix "Title A, ".
     */
    public final Object[] parseLoaderResult(String loaderResponse, String quere) {
        String prefix = "";
        String mainName = "";
        try {
            mainName = RegexUtils.extract(loaderResponse, "<h1 class=\"name\" itemprop=\"name\">(.*?)<\\/h1>").trim();
        } catch (Exception ignored) {
        }
        try {
            String originalName = RegexUtils.extract(loaderResponse, "<div class=\"origin-name\" itemprop=\"alternativeHeadline\">(.*?)<\\/div>").trim();
            if (quere.toLowerCase().equals(mainName.toLowerCase())) {
                prefix = String.format("%s, ", originalName);
                mainName = quere;
            }
            if (quere.toLowerCase().equals(originalName.toLowerCase())) {
                prefix = String.format("%s, ", mainName);
            } else {
                quere = mainName;
            }
        } catch (Exception ignored) {
            // Without an original name the main name is shown, even when it is empty.
            quere = mainName;
        }
        try {
            // The rating-layer id fills both the _id and the intent data id. Duration minutes
            // become milliseconds, so 120 becomes 7,200,000. Any extraction or number parse that
            // throws drops the whole row.
            return new Object[]{
                    RegexUtils.extract(loaderResponse, "<span id=\"ratig-layer-(.*?)\""), quere,
                    String.format("%sГод: %s, %s", prefix, RegexUtils.extract(loaderResponse, "<a itemprop=\"copyrightYear\" href=\".*?\">(.*?)<\\/a>"),
                            RegexUtils.extract(loaderResponse, "<div class=\"quality\">(.*?)<\\/div>")),
                    RegexUtils.extract(loaderResponse, "<a class=\"fancybox\" rel=\"group\" href=\"(.*?)\">"),
                    RegexUtils.extract(loaderResponse, "<a itemprop=\"copyrightYear\" href=\".*?\">(.*?)<\\/a>"),
                    (int) TimeUnit.MINUTES.toMillis(Integer.parseInt(RegexUtils.extract(loaderResponse, "<div class=\"item durarion\" itemprop=\"duration\" content=\"(.*?)\">"))),
                    "GLOBALSEARCH",
                    RegexUtils.extract(loaderResponse, "<span id=\"ratig-layer-(.*?)\"")
            };
        } catch (Exception e) {
            // Any missing field yields an empty row, which the caller skips.
            return new Object[]{};
        }
    }

    /**
     * Fetches the loader page for one post id over the proxied client, with the auth cookie and an
     * XMLHttpRequest marker header. Any network failure returns an empty row, which getCursor
     * skips.
     */
    public final Object[] loaderResult(String id, String quere, Context context) {
        Request request = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(getContext()) + "/loader.php?newsid=" + id)
                .header("Cookie", Auth.buildCookieHeader(context))
                .header("X-Requested-With", "XMLHttpRequest")
                .build();
        try {
            String response = NetworkClients.createProxiedClient().newCall(request).execute().body().string();
            return parseLoaderResult(response, quere);

        } catch (Exception ignored) {
        }
        return new Object[]{};
    }

    /**
     * Builds a row from one post's JSON. A match between the query and either title makes the
     * query the shown title and prefixes the other title to the description. Without a usable
     * original_title, the API title is kept with no prefix.
     */
    public final Object[] parseApiResult(JSONObject film, String quere) {
        String ori = "";
        String title = "";
        try {
            title = film.getString("title");
        } catch (Exception ignored) {
        }
        try {
            if (film.has("original_title") && !film.isNull("original_title")) {
                String original = film.getString("original_title");
                if (quere.toLowerCase().equals(title.toLowerCase())) {
                    ori = String.format("%s, ", original);
                    title = quere;
                }
                if (quere.toLowerCase().equals(original.toLowerCase())) {
                    ori = String.format("%s, ", title);
                    title = quere;
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // The count is recorded before the row is built, so it also counts posts whose fields
            // then fail to parse.
            SearchStats.record(2);
            // Countries and actors are flattened from their JSON text: ["RU","US"] loses its
            // brackets and quotes and gains a space after each comma, giving RU, US. A missing
            // field, or a year or duration that is not a number, throws and yields an empty row.
            return new Object[]{
                    film.getString("id"),
                    title,
                    String.format("%sГод: %s, %s, КиноПоиск: %s, IMDb: %s, Filmix: %s, %s, В ролях: %s",
                            ori,
                            film.getString("year"),
                            film.getJSONArray("countries").toString().replace("[", "").replace("]", "").replace("\"", "").replace(",", ", "),
                            film.getString("kp_rating"),
                            film.getString("imdb_rating"),
                            film.getString("rating"),
                            film.getString("rip"),
                            film.getJSONArray("actors").toString().replace("[", "").replace("]", "").replace("\"", "").replace(",", ", ")
                    ),
                    film.getString("poster"),
                    film.getInt("year"),
                    (int) TimeUnit.MINUTES.toMillis(film.getInt("duration")),
                    "GLOBALSEARCH",
                    film.getString("id")
            };
        } catch (Exception e) {
            return new Object[]{};
        }
    }

    /**
     * Fetches one post from the mirror domain's v2 API with the auth query appended after a
     * question mark, then parses it. Any failure gives an empty row.
     */
    public final Object[] apiResult(String id, String quere, Context context) {
        try {
            Request request = new Request.Builder()
                    .url(String.format("%s/api/v2/post/%s%s", DomainUpdater.getMirrorDomain(App.getPellatoContext()), id, Auth.authedUrlPath("?")))
                    .build();
            String answer = NetworkClients.createContextClient(getContext()).newCall(request).execute().body().string();
            return parseApiResult(new JSONObject(answer), quere);
        } catch (Exception ignored) {
        }
        return new Object[]{};
    }

    /**
     * Fetches a movie page with the default headers and the stored cookies, wraps it in MovieInfo
     * and parses it. Any failure gives an empty row.
     */
    public final Object[] rezkaResult(String url, String quere, Context context) {
        try {
            Request request = new Request.Builder()
                    .headers(RezkaDiagnosis.buildDefaultHeaders())
                    .header("Cookie", RezkaCookiesSettings.getRezkaCookiesIndex(App.getPellatoContext()))
                    .url(url)
                    .build();
            String answer = NetworkClients.createSimpleClient().newCall(request).execute().body().string();
            return parseRezkaResult(new MovieInfo(answer), quere);
        } catch (Exception ignored) {
        }
        return new Object[]{};
    }

    /**
     * No prefix goes into this description. The alternative title is checked only when it is
     * non-empty, and it only decides whether the query replaces the shown title.
     */
    public final Object[] parseRezkaResult(MovieInfo movieInfo, String quere) {
        String title = "";
        try {
            title = movieInfo.getTitle();
        } catch (Exception ignored) {
        }
        if (movieInfo.getAlternativeTitle() != null && movieInfo.getAlternativeTitle().length() > 0) {
            try {
                String ori = movieInfo.getAlternativeTitle();
                if (quere.toLowerCase().equals(title.toLowerCase())) {
                    title = quere;
                }
                if (quere.toLowerCase().equals(ori.toLowerCase())) {
                    title = quere;
                }
            } catch (Exception ignored) {
            }
        }
        try {
            SearchStats.record(2);
            // Year and duration keep only their digits before parsing, so a duration like "95
            // min." becomes 95 and then 5,700,000 ms. Text with no digits throws and drops the
            // row. The intent data id is the page URL, URL-encoded as UTF-8, after a fixed prefix.
            return new Object[]{
                    movieInfo.getId(),
                    title,
                    String.format("%s, %s, %s, КП: %s, IMDb: %s",
                            movieInfo.getYear(),
                            movieInfo.getCountry(),
                            movieInfo.getAge(),
                            movieInfo.getKinopoiskRating(),
                            movieInfo.getImdbRating()
                    ),
                    movieInfo.getPoster(),
                    Integer.parseInt(movieInfo.getYear().replaceAll("[^0-9]", "")),
                    (int) TimeUnit.MINUTES.toMillis(Integer.parseInt(movieInfo.getDuration().replaceAll("[^0-9]", ""))),
                    "GLOBALSEARCH",
                    "rezka" + URLEncoder.encode(movieInfo.getUrl(), "utf-8")
            };
        } catch (Exception e) {
            return new Object[]{};
        }

    }

    /**
     * The provider is read-only: delete, insert and update all throw.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete is not implemented.");
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert is not implemented.");
    }

    /**
     * There is nothing to set up here; all the work happens per query.
     */
    public boolean onCreate() {
        return true;
    }

    /**
     * Picks the backend by the catalog setting, which is read again for each check. Value 0
     * searches the mirror API, 3 the suggestions endpoint and 2 the alternative domain's HTML
     * search; any other value returns an empty cursor. Every request runs synchronously on the
     * calling thread: one for the search, then one per candidate.
     */
    public final Cursor getCursor(String quere) {
        if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
            MatrixCursor matrixCursor = new MatrixCursor(FULL_COLUMNS);
            String domain = DomainUpdater.getMirrorDomain(getContext());
            OkHttpClient client = NetworkClients.createContextClient(getContext());
            try {
                // The auth query is appended with & because the URL already carries the story
                // parameter. The response must be a JSON array of objects that each have an id.
                Request searchRequest = new Request.Builder().url(domain + "/api/v2/search?story=" + quere + Auth.authedUrlPath("&")).build();
                String responseBody = client.newCall(searchRequest).execute().body().string();
                JSONArray results = new JSONArray(responseBody);
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        // Each result costs a second request, for the full post, through
                        // apiResult.
                        Object[] row = apiResult(results.getJSONObject(i).getString("id"), quere, getContext());
                        if (row.length > 0) {
                            matrixCursor.addRow(row);
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Also returned after any failure, keeping the rows added before it.
            return matrixCursor;
        }
        if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
            MatrixCursor matrixCursor = new MatrixCursor(FULL_COLUMNS);
            // This backend expects a JSON object whose posts array holds the ids. Each id is then
            // loaded through loaderResult.
            Request request = new Request.Builder().url(DomainUpdater.getTrimmedDomain(App.getPellatoContext()) + "/api/v2/suggestions?search_word=" + quere)
                    .header("accept", "application/json, text/javascript, */*; q=0.01")
                    .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                    .header("referer", DomainUpdater.getTrimmedDomain(App.getPellatoContext()))
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .header("x-requested-with", "XMLHttpRequest")
                    .build();
            try {
                String search_results = NetworkClients.createProxiedClient().newCall(request).execute().body().string();
                JSONObject object = new JSONObject(search_results);
                JSONArray mainObject = object.getJSONArray("posts");
                if (mainObject.length() > 0) {
                    for (int j = 0; j < mainObject.length(); j++) {
                        String id = mainObject.getJSONObject(j).getString("id");
                        Object[] row = loaderResult(id, quere, getContext());
                        if (row.length > 0) {
                            matrixCursor.addRow(row);
                        }
                    }
                }
            } catch (Exception e) {

            }
            return matrixCursor;
        }
        if (AppCatalogPrefs.getAppCatalog(getContext()) == 2) {
            MatrixCursor matrixCursor = new MatrixCursor(FULL_COLUMNS);
            Request request = new Request.Builder().url(DomainUpdater.getAltDomain(getContext()) + "/search/?do=search&subaction=search&q=" + quere)
                    .headers(RezkaDiagnosis.buildDefaultHeaders())
                    .header("Cookie", RezkaCookiesSettings.getRezkaCookiesIndex(App.getPellatoContext()))
                    .build();
            try {
                String answer = NetworkClients.createSimpleClient().newCall(request).execute().body().string();
                // The search results page is parsed into items, and each item's page URL is
                // fetched in turn through rezkaResult.
                List<MovieItem> items = MovieListLoader.loadMovies(answer, false);
                for (int i = 0; i < items.size(); i++) {
                    Object[] data = rezkaResult(items.get(i).getUrl(), quere, getContext());
                    if (data.length > 0) {
                        matrixCursor.addRow(data);
                    }
                }
                return matrixCursor;
            } catch (Exception ignored) {
            }
            return matrixCursor;
        }
        return new MatrixCursor(FULL_COLUMNS);
    }

    /**
     * Only the first selection argument is used, as the search text; uri, projection, selection
     * and sort order are ignored. A null selectionArgs returns null instead of a cursor.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String quere = null;
        if (selectionArgs != null) {
            quere = selectionArgs[0];
            return getCursor(quere);
        }
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update is not implemented.");
    }
}
