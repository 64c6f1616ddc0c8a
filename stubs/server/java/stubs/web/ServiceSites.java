/*
 * Stand-in site endpoints for hosts that the code names over HTTPS (see SiteServer), routed by host
 * first. Every answer is computed from the catalog and the request.
 *
 * Kinopoisk API (kinopoiskapiunofficial.tech), the Kinopoisk title page (Others/Kinopoisk) and
 * catalog 0's title page (fx/API/Profile, its Kinopoisk id):
 *   /api/v2.1/films/KPID[?append_to_response=RATING]   {data: {filmId, nameRu, nameEn, year, type
 *                                  (FILM, TV_SERIES), description, countries: [{country}], genres:
 *                                  [{genre}], posterUrlPreview}, rating: {rating, ratingVoteCount}
 *                                  (only with RATING)} of the title with that kp_id; 404 for none
 *   /api/v2.2/films?keyword=K&yearFrom=Y&yearTo=Y[&order=RATING]   {total, totalPages, items:
 *                                  [{kinopoiskId, nameRu, nameOriginal, year}]} of the titles whose
 *                                  title or original title holds K, from yearFrom to yearTo (by
 *                                  rating, highest first, with order=RATING)
 * MyShows API (api.myshows.me), the show page (MyShowsInfo):
 *   POST /v2/rpc/ {"method": "shows.GetById", "params": {"showId": ID}, "id"}   JSON-RPC answer
 *                                  {result: {title, titleOriginal, description, countryTitle, year,
 *                                  kinopoiskId, kinopoiskRating, genreIds, image, ...}} of the title
 *                                  with that id (genre ids from the genre list that the app bundles,
 *                                  src/main/res/raw/myshows_genres.json; counts are 0, what the data
 *                                  file lacks is null); a JSON-RPC error for an unknown show or method
 * Support form (support.example), the support screen (Support):
 *   POST / (name, email, msg, v)   {status}: true when name, an e-mail address and the message are given
 * Update site (updates.example), the updater's download (UpdaterView; its information request is
 * decrypted by the app and stays out):
 *   /apk/NAME.apk                  a file that is no signed build of the app (the stand-in holds none)
 * The Kinopoisk section's lists (streamguard.cc, KPMain, KPList) are answered by OtherCatalogSites.
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class ServiceSites implements SiteServer.Handler {
    private final Catalog catalog;

    ServiceSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request rq, SiteServer.Response rs) throws IOException {
        try {
            switch (rq.host) {
                case "kinopoiskapiunofficial.tech": return kinopoisk(rq, rs);
                case "api.myshows.me": return myshows(rq, rs);
                case "support.example": return support(rq, rs);
                case "updates.example": return updates(rq, rs);
                default: return false;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean kinopoisk(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (rq.path.equals("/api/v2.2/films")) return films(rq, rs);
        if (!rq.path.startsWith("/api/v2.1/films/")) return false;
        String kpId = rq.path.substring("/api/v2.1/films/".length());
        JSONObject t = catalog.byKp(kpId);
        if (t == null) {
            rs.status(404).json(new JSONObject().put("message", "Film not found"));
            return true;
        }
        JSONArray countries = new JSONArray(), genres = new JSONArray();
        for (int i = 0; i < t.optJSONArray("countries").length(); i++) countries.put(new JSONObject().put("country", t.optJSONArray("countries").get(i)));
        for (int i = 0; i < t.optJSONArray("genres").length(); i++) genres.put(new JSONObject().put("genre", t.optJSONArray("genres").get(i)));
        JSONObject film = new JSONObject().put("data", new JSONObject()
                .put("filmId", Integer.parseInt(kpId))
                .put("nameRu", t.optString("title"))
                .put("nameEn", t.optString("original_title"))
                .put("year", String.valueOf(t.optInt("year")))
                .put("type", t.optString("type").equals("serial") ? "TV_SERIES" : "FILM")
                .put("description", t.optString("description"))
                .put("countries", countries)
                .put("genres", genres)
                .put("posterUrlPreview", "https://" + rq.host + t.optString("poster")));
        if (String.valueOf(rq.param("append_to_response")).contains("RATING")) {
            // ratingVoteCount is always 0 here, while the real Kinopoisk API reports the number of
            // votes behind the rating.
            film.put("rating", new JSONObject().put("rating", String.valueOf(t.optDouble("rating"))).put("ratingVoteCount", 0));
        }
        rs.json(film);
        return true;
    }

    private boolean films(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        int from = Integer.parseInt(rq.param("yearFrom")), to = Integer.parseInt(rq.param("yearTo"));
        for (JSONObject t : catalog.search(rq.param("keyword"))) {
            if (t.optInt("year") >= from && t.optInt("year") <= to) found.add(t);
        }
        if ("RATING".equals(rq.param("order"))) found.sort((a, b) -> Double.compare(b.optDouble("rating"), a.optDouble("rating")));
        JSONArray items = new JSONArray();
        for (JSONObject t : found) {
            items.put(new JSONObject().put("kinopoiskId", t.optInt("kp_id")).put("nameRu", t.optString("title"))
                    .put("nameOriginal", t.optString("original_title")).put("year", t.optInt("year")));
        }
        // All matches come back on one page: totalPages is fixed at 1 and no page parameter is
        // read, unlike the real API, which splits its search results into pages.
        rs.json(new JSONObject().put("total", found.size()).put("totalPages", 1).put("items", items));
        return true;
    }

    private boolean myshows(SiteServer.Request rq, SiteServer.Response rs) throws JSONException, IOException {
        if (!rq.path.equals("/v2/rpc/") || !rq.method.equals("POST")) return false;
        JSONObject call = new JSONObject(rq.body);
        JSONObject params = call.optJSONObject("params");
        JSONObject t = call.optString("method").equals("shows.GetById") && params != null ? catalog.byId(params.optString("showId")) : null;
        JSONObject answer = new JSONObject().put("jsonrpc", "2.0").put("id", call.opt("id"));
        if (t == null) {
            // An unknown method gets this same code-404 "Show not found" error as an unknown show
            // id, whereas JSON-RPC 2.0 reserves code -32601 for a method that does not exist.
            rs.json(answer.put("error", new JSONObject().put("code", 404).put("message", "Show not found")));
            return true;
        }
        JSONArray genreList = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/res/raw/myshows_genres.json")), StandardCharsets.UTF_8));
        JSONArray genreIds = new JSONArray();
        for (int g = 0; g < t.optJSONArray("genres").length(); g++) {
            for (int i = 0; i < genreList.length(); i++) {
                JSONObject known = genreList.getJSONObject(i);
                if (known.getString("title").equalsIgnoreCase(t.optJSONArray("genres").getString(g))) genreIds.put(known.getInt("id"));
            }
        }
        Object none = JSONObject.NULL;
        rs.json(answer.put("result", new JSONObject()
                .put("id", t.optString("id"))
                .put("title", t.optString("title"))
                .put("titleOriginal", t.optString("original_title"))
                .put("description", t.optString("description"))
                .put("countryTitle", t.optJSONArray("countries").optString(0))
                .put("year", t.optInt("year"))
                .put("kinopoiskId", t.optString("kp_id"))
                .put("kinopoiskRating", t.optDouble("rating")).put("kinopoiskVoted", 0)
                .put("imdbUrl", none).put("imdbRating", none).put("imdbVoted", 0)
                .put("rating", 0).put("voted", 0).put("watching", 0).put("watchingTotal", 0)
                .put("runtime", none).put("runtimeTotal", none).put("status", none)
                .put("network", new JSONObject().put("title", none).put("country", none))
                .put("genreIds", genreIds)
                .put("image", "https://" + rq.host + t.optString("poster"))));
        return true;
    }

    private boolean support(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.path.equals("/") || !rq.method.equals("POST")) return false;
        boolean given = !blank(rq.param("name")) && !blank(rq.param("msg")) && String.valueOf(rq.param("email")).matches("[^@\\s]+@[^@\\s]+");
        rs.json(new JSONObject().put("status", given));
        return true;
    }

    private boolean updates(SiteServer.Request rq, SiteServer.Response rs) {
        if (!rq.path.matches("/apk/[\\w.-]+\\.apk")) return false;
        rs.text("stand-in: no build of the app is published here");
        return true;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
