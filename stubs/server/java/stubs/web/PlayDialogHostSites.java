/*
 * Stand-in site endpoints for the video sources whose hosts are fixed HTTPS addresses written in the
 * app's code (see SiteServer; the run's HTTPS proxy setting brings them here). Routed by host first,
 * as their paths may be another site's. Every answer is computed from the catalog's "streams"
 * (voice, quality, season, episode, url) and the request; links keep the host and scheme the request
 * came in on, and a title's streams are given on its site's host.
 *
 * Kodik API (kodikapi.com):
 *   /search?title=T&year=Y | kinopoisk_id=K   {results: [{title, year, kinopoisk_id, link, quality,
 *                                  translation: {title}}]}: one per voice of each title named T (its
 *                                  title or original title, ignoring case) of year Y, or of that
 *                                  Kinopoisk id; link "//kodik.info/(video|serial)/ID_V/hID_V/720p" (V
 *                                  the voice's index) is the player page of SourcePageSites (on the
 *                                  DEFAULT_KODIK_DOMAIN setting)
 * Alloha API (api.apbugall.org):
 *   /?token=T&kp=K | name=N&year=Y PlayerPageSites' answer; its iframe pages are PlayerPageSites' too
 * Kinopub API (api.kinopub.link, api.service-kp.com; the app sends the account's bearer token):
 *   /v1.1/autocomplete?query=T Y   [{id, value: "TITLE / ORIGINAL (YEAR)"}] of the titles matching T
 *                                  (and year Y when given); an id is the title id
 *   /v1/items/ID                   a film: {item: {videos: [{files: [{quality, url: {http, hls4}}]}]}}
 *                                  (its first voice, best quality first); a serial: {item: {seasons:
 *                                  [{number, episodes: [{number, title, files}]}]}}; 404 for no title
 * Kinotochka (kinovibe.vip); a season's key is ID_S:
 *   POST /engine/ajax/search.php query=T   one <a href="<host>/ID-SLUG.html">TITLE <span>YEAR, COUNTRY</span></a>
 *                                  per title matching T, else <span class="notfound">
 *   /ID[_S]-SLUG.html              a film: {id:"playerjshd", file:"<url>,..."} of its first voice, lowest
 *                                  quality first; a serial: the FullstoryStorySerias block and the
 *                                  seasons-list with one <a href="<host>/ID_S-SLUG.html"> per season;
 *                                  404 for no title
 *   /embed/ID_S                    player page with file:"<host>/pl/ID_S.json"
 *   /pl/ID_S.json                  {playlist: [{comment: "E серия<br>VOICE", file}]}: the first voice's
 *                                  best stream of each episode of season S
 * Anidub (isekai.anidub.fun) and Sibnet (video.sibnet.ru); a Sibnet video id is the title id times
 * 10000 plus season times 100 plus episode:
 *   /mobile-api.php?name=search&filter=T   [{title, xfields: "addseason|S||addepisode|N||player1|<sibnet
 *                                  link>||...||voice|V"}]: one entry per season of each title matching
 *                                  T (a film: one player); [] when none
 *   /shell.php?videoid=CODE        player page with player.src([{src: "/v/hCODE/CODE.mp4"
 *   /v/hCODE/CODE.mp4              302 to "//video.sibnet.ru<stream url>" (the first voice's best)
 * Seasonvar (seasonhit.ru, the app's API base https://seasonhit.ru/get); a season id is the title id
 * times 100 plus the season:
 *   /get/autocomplete.php?query=T  {data: ["serial-ID-sS-SLUG.html", ...]}: each serial matching T, at
 *                                  its first season's page
 *   /get/serial-ID-sS-SLUG.html    season page: 'secureMark', 'time', data-id-season, data-id-serial and
 *                                  the pgs-seaslist block (one <a href="/serial-ID-sN-SLUG.html"> per
 *                                  season); 404 for no such serial
 *   POST /get/player.php id=SID    one data-href="/playls2/mID/transVOICE/SID/plist.txt" per voice that
 *                                  has that season
 *   /get/playls2/mID/transVOICE/SID/list.xml   {playlist: [{comment: "E серия", file}]}: the voice's
 *                                  lowest-quality stream of each episode
 * Makrohd (vid<N>.clement134quo.com, the MakrohdDomain setting's default) is answered by SourceSearchSites'
 * paths, which serve any host.
 */
package stubs.web;

import com.sun.net.httpserver.HttpsExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers requests for a fixed set of hosts. handle switches on the request's host and passes the
 * request to one method per source; for the Alloha host it uses a PlayerPageSites built on the
 * same catalog. For any other host it returns false, so another handler can take the request. Each
 * source method also returns false for a path it does not serve, and builds its answer from the
 * catalog and the SourceSearchSites helpers (voices, serial, streams, best). Stream links are
 * prefixed with origin(request), so they point back to the scheme and host the request reached. A
 * JSONException raised while building an answer is rethrown as an IllegalStateException.
 */
final class PlayDialogHostSites implements SiteServer.Handler {
    private static final Pattern KINOPUB_ITEM = Pattern.compile("/v1/items/(\\w+)");
    private static final Pattern KT_PAGE = Pattern.compile("/(\\d+)(?:_\\d+)?-[\\w-]*\\.html");
    private static final Pattern KT_SEASON = Pattern.compile("/(embed|pl)/(\\d+)_(\\d+)(?:\\.json)?");
    private static final Pattern SIBNET_MP4 = Pattern.compile("/v/h(\\d+)/(\\d+)\\.mp4");
    private static final Pattern SV_PAGE = Pattern.compile("/get/serial-(\\d+)-s(\\d+)-[\\w-]*\\.html");
    private static final Pattern SV_LIST = Pattern.compile("/get/playls2/m\\d+/trans([^/]*)/(\\d+)/list\\.xml");

    private final Catalog catalog;
    private final SiteServer.Handler alloha;

    PlayDialogHostSites(Catalog catalog) {
        this.catalog = catalog;
        this.alloha = new PlayerPageSites(catalog);
    }

    @Override
    public boolean handle(SiteServer.Request rq, SiteServer.Response rs) throws IOException {
        try {
            switch (rq.host) {
                case "kodikapi.com": return kodik(rq, rs);
                case "api.apbugall.org": return alloha.handle(rq, rs);
                case "api.kinopub.link":
                case "api.service-kp.com": return kinopub(rq, rs);
                case "kinovibe.vip": return kinotochka(rq, rs);
                case "isekai.anidub.fun":
                case "video.sibnet.ru": return anidub(rq, rs);
                case "seasonhit.ru": return seasonvar(rq, rs);
                default: return false;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "https://host" or "http://host": the scheme and host the request came in on. */
    static String origin(SiteServer.Request rq) {
        return (rq.exchange instanceof HttpsExchange ? "https://" : "http://") + rq.header("Host");
    }

    /** Titles matching "TITLE [YEAR]": TITLE as Catalog.search finds it, of that year when given. */
    private List<JSONObject> byTitleYear(String q) {
        String title = q == null ? "" : q.trim().replaceAll("\\s+\\d{4}$", "");
        String year = q == null ? "" : q.trim().substring(title.length()).trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : catalog.search(title)) {
            if (year.isEmpty() || year.equals(String.valueOf(t.optInt("year")))) out.add(t);
        }
        return out;
    }

    private boolean kodik(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.path.equals("/search")) return false;
        JSONArray results = new JSONArray();
        for (JSONObject t : catalog.titles) {
            boolean named = t.optString("title").equalsIgnoreCase(rq.param("title")) || t.optString("original_title").equalsIgnoreCase(rq.param("title"));
            if (rq.param("kinopoisk_id") != null ? !t.optString("kp_id").equals(rq.param("kinopoisk_id"))
                    : !named || !String.valueOf(t.optInt("year")).equals(rq.param("year"))) continue;
            List<String> voices = SourceSearchSites.voices(t);
            for (int v = 0; v < voices.size(); v++) {
                String id = t.optString("id") + "_" + v, voice = voices.get(v);
                results.put(new JSONObject().put("title", t.optString("title")).put("year", t.optInt("year")).put("kinopoisk_id", t.optString("kp_id"))
                        .put("link", "//kodik.info/" + (SourceSearchSites.serial(t) ? "serial" : "video") + "/" + id + "/h" + id + "/720p")
                        .put("quality", SourceSearchSites.best(SourceSearchSites.streams(t, voice, null, null)) + "p")
                        .put("translation", new JSONObject().put("title", voice)));
            }
        }
        rs.json(new JSONObject().put("total", results.length()).put("results", results));
        return true;
    }

    private boolean kinopub(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = origin(rq);
        Matcher m;
        if (rq.path.equals("/v1.1/autocomplete")) {
            JSONArray out = new JSONArray();
            for (JSONObject t : byTitleYear(rq.param("query"))) {
                out.put(new JSONObject().put("id", t.optString("id"))
                        .put("value", t.optString("title") + " / " + t.optString("original_title") + " (" + t.optInt("year") + ")"));
            }
            rs.json(out);
            return true;
        }
        if (!(m = KINOPUB_ITEM.matcher(rq.path)).matches()) return false;
        JSONObject t = catalog.byId(m.group(1));
        if (t == null || SourceSearchSites.voices(t).isEmpty()) {
            rs.status(404).json(new JSONObject().put("status", 404).put("error", "Not found"));
            return true;
        }
        String voice = SourceSearchSites.voices(t).get(0);
        JSONObject item = new JSONObject().put("id", t.optString("id")).put("title", t.optString("title"));
        if (!SourceSearchSites.serial(t)) {
            item.put("videos", new JSONArray().put(new JSONObject().put("number", 1).put("files", kinopubFiles(base, SourceSearchSites.streams(t, voice, null, null)))));
        } else {
            JSONArray seasons = new JSONArray(), ss = t.getJSONArray("seasons");
            for (int i = 0; i < ss.length(); i++) {
                int n = ss.getJSONObject(i).getInt("season");
                JSONArray episodes = new JSONArray(), es = ss.getJSONObject(i).getJSONArray("episodes");
                for (int e = 0; e < es.length(); e++) {
                    List<JSONObject> found = SourceSearchSites.streams(t, voice, String.valueOf(n), String.valueOf(es.getInt(e)));
                    if (found.isEmpty()) continue;
                    episodes.put(new JSONObject().put("number", es.getInt(e)).put("title", es.getInt(e) + " серия").put("files", kinopubFiles(base, found)));
                }
                seasons.put(new JSONObject().put("number", n).put("episodes", episodes));
            }
            item.put("seasons", seasons);
        }
        rs.json(new JSONObject().put("status", 200).put("item", item));
        return true;
    }

    /** [{quality, url: {http, hls4}}], best quality first. */
    private static JSONArray kinopubFiles(String base, List<JSONObject> streams) throws JSONException {
        JSONArray files = new JSONArray();
        for (int i = streams.size() - 1; i >= 0; i--) {
            String url = base + streams.get(i).optString("url");
            files.put(new JSONObject().put("quality", streams.get(i).optString("quality") + "p").put("url", new JSONObject().put("http", url).put("hls4", url)));
        }
        return files;
    }

    private boolean kinotochka(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = origin(rq);
        Matcher m;
        if (rq.path.equals("/engine/ajax/search.php")) {
            StringBuilder b = new StringBuilder();
            for (JSONObject t : catalog.search(rq.param("query"))) {
                b.append("<a href=\"").append(base).append("/").append(t.optString("id")).append("-").append(SourceSearchSites.nameId(t)).append(".html\">")
                        .append(t.optString("title")).append(" <span>").append(t.optInt("year")).append(", ")
                        .append(t.optJSONArray("countries") == null ? "" : t.getJSONArray("countries").optString(0)).append("</span></a>\n");
            }
            rs.html(b.length() == 0 ? "<span class=\"notfound\">Ничего не найдено</span>" : b.toString());
            return true;
        }
        if ((m = KT_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.status(404).html("<html><body>Not found</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><h1>").append(t.optString("title")).append("</h1>");
            if (SourceSearchSites.serial(t)) {
                b.append("<div class=\"FullstoryStorySerias\"><ul class=\"seasons-list\">");
                JSONArray seasons = t.getJSONArray("seasons");
                for (int i = 0; i < seasons.length(); i++) {
                    int n = seasons.getJSONObject(i).getInt("season");
                    b.append("<li><a href=\"").append(base).append("/").append(t.optString("id")).append("_").append(n).append("-")
                            .append(SourceSearchSites.nameId(t)).append(".html\">").append(n).append(" сезон</a></li>");
                }
                b.append("</ul></div>");
            } else {
                StringBuilder file = new StringBuilder();
                for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), null, null)) {
                    file.append(file.length() == 0 ? "" : ",").append(base).append(s.optString("url"));
                }
                b.append("<div class=\"FullstoryStory\"><script>var player = new Playerjs({id:\"playerjshd\", file:\"").append(file).append("\"});</script></div>");
            }
            rs.html(b.append("</body></html>").toString());
            return true;
        }
        if (!(m = KT_SEASON.matcher(rq.path)).matches()) return false;
        JSONObject t = catalog.byId(m.group(2));
        if (t == null || !SourceSearchSites.serial(t)) return false;
        if (m.group(1).equals("embed")) {
            rs.html("<html><body><div id=\"player\"></div><script>var player = new Playerjs({id:\"player\", file:\"" + base + "/pl/"
                    + m.group(2) + "_" + m.group(3) + ".json\"});</script></body></html>");
            return true;
        }
        String voice = SourceSearchSites.voices(t).get(0);
        JSONArray playlist = new JSONArray();
        for (int e : episodes(t, m.group(3))) {
            List<JSONObject> found = SourceSearchSites.streams(t, voice, m.group(3), String.valueOf(e));
            if (!found.isEmpty()) playlist.put(new JSONObject().put("comment", e + " серия<br>" + voice).put("file", base + found.get(found.size() - 1).optString("url")));
        }
        if (playlist.length() == 0) return false;
        rs.json(new JSONObject().put("playlist", playlist));
        return true;
    }

    /** The episode numbers of season S of a serial, as the data file lists them. */
    private static List<Integer> episodes(JSONObject t, String season) throws JSONException {
        List<Integer> out = new ArrayList<>();
        JSONArray seasons = t.getJSONArray("seasons");
        for (int i = 0; i < seasons.length(); i++) {
            if (!String.valueOf(seasons.getJSONObject(i).getInt("season")).equals(season)) continue;
            JSONArray es = seasons.getJSONObject(i).getJSONArray("episodes");
            for (int e = 0; e < es.length(); e++) out.add(es.getInt(e));
        }
        return out;
    }

    private boolean anidub(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = origin(rq);
        Matcher m;
        if (rq.path.equals("/mobile-api.php") && "search".equals(rq.param("name"))) {
            JSONArray out = new JSONArray();
            for (JSONObject t : catalog.search(rq.param("filter"))) {
                if (SourceSearchSites.voices(t).isEmpty()) continue;
                String voice = SourceSearchSites.voices(t).get(0);
                JSONArray seasons = SourceSearchSites.serial(t) ? t.getJSONArray("seasons") : new JSONArray().put(new JSONObject().put("season", 0).put("episodes", new JSONArray().put(0)));
                for (int i = 0; i < seasons.length(); i++) {
                    int n = seasons.getJSONObject(i).getInt("season");
                    JSONArray episodes = seasons.getJSONObject(i).getJSONArray("episodes");
                    StringBuilder x = new StringBuilder("addseason|").append(n == 0 ? "" : n).append("||addepisode|").append(n == 0 ? "" : episodes.length());
                    for (int e = 0; e < episodes.length(); e++) {
                        x.append("||player").append(e + 1).append("|https://video.sibnet.ru/shell.php?videoid=").append(t.optLong("id") * 10000 + n * 100 + episodes.getInt(e));
                    }
                    out.put(new JSONObject().put("title", t.optString("title") + (n == 0 ? "" : " [" + n + " сезон]")).put("xfields", x.append("||voice|").append(voice)));
                }
            }
            rs.json(out);
            return true;
        }
        long code;
        if (rq.path.equals("/shell.php") && rq.param("videoid") != null) {
            code = Long.parseLong(rq.param("videoid"));
        } else if ((m = SIBNET_MP4.matcher(rq.path)).matches() && m.group(1).equals(m.group(2))) {
            code = Long.parseLong(m.group(1));
        } else {
            return false;
        }
        JSONObject t = catalog.byId(String.valueOf(code / 10000));
        if (t == null || SourceSearchSites.voices(t).isEmpty() || SourceSearchSites.serial(t) == (code % 10000 == 0)) return false;
        List<JSONObject> found = SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), code % 10000 == 0 ? null : String.valueOf(code % 10000 / 100),
                code % 10000 == 0 ? null : String.valueOf(code % 100));
        if (found.isEmpty()) return false;
        if (rq.path.equals("/shell.php")) {
            rs.html("<html><body><video id=\"video\"></video><script>player.src([{src: \"/v/h" + code + "/" + code + ".mp4\", type: \"video/mp4\"}]);</script></body></html>");
        } else {
            rs.status(302).header("Location", base.substring(base.indexOf(':') + 1) + found.get(found.size() - 1).optString("url"));
        }
        return true;
    }

    private boolean seasonvar(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m;
        if (rq.path.equals("/get/autocomplete.php")) {
            JSONArray data = new JSONArray();
            for (JSONObject t : catalog.search(rq.param("query"))) {
                if (SourceSearchSites.serial(t)) data.put(svPage(t, t.getJSONArray("seasons").getJSONObject(0).getInt("season")));
            }
            rs.json(new JSONObject().put("query", rq.param("query")).put("data", data));
            return true;
        }
        if ((m = SV_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || !SourceSearchSites.serial(t)) {
                rs.status(404).html("<html><body>404</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><head><script>var data4play = {'secureMark': 'm").append(t.optString("id"))
                    .append("', 'time': ").append(System.currentTimeMillis() / 1000).append("};</script></head><body><h1>").append(t.optString("title"))
                    .append("</h1><div class=\"pgs-player\" data-id-season=\"").append(t.optInt("id") * 100 + Integer.parseInt(m.group(2)))
                    .append("\" data-id-serial=\"").append(t.optString("id")).append("\"></div><div class=\"pgs-seaslist\">");
            JSONArray seasons = t.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                int n = seasons.getJSONObject(i).getInt("season");
                b.append("<h2><a href=\"/").append(svPage(t, n)).append("\">Сезон ").append(n).append("</a></h2>");
            }
            rs.html(b.append("</div></body></html>").toString());
            return true;
        }
        if (rq.path.equals("/get/player.php") && rq.param("id") != null) {
            int sid = Integer.parseInt(rq.param("id"));
            JSONObject t = catalog.byId(String.valueOf(sid / 100));
            if (t == null || !SourceSearchSites.serial(t)) return false;
            StringBuilder b = new StringBuilder("<ul class=\"pgs-trans\">");
            for (String voice : SourceSearchSites.voices(t)) {
                if (SourceSearchSites.streams(t, voice, String.valueOf(sid % 100), null).isEmpty()) continue;
                b.append("<li data-href=\"/playls2/m").append(t.optString("id")).append("/trans").append(URLEncoder.encode(voice, StandardCharsets.UTF_8))
                        .append("/").append(sid).append("/plist.txt\">").append(voice).append("</li>");
            }
            rs.html(b.append("</ul>").toString());
            return true;
        }
        if (!(m = SV_LIST.matcher(rq.path)).matches()) return false;
        int sid = Integer.parseInt(m.group(2));
        JSONObject t = catalog.byId(String.valueOf(sid / 100));
        if (t == null || !SourceSearchSites.serial(t)) return false;
        JSONArray playlist = new JSONArray();
        for (int e : episodes(t, String.valueOf(sid % 100))) {
            List<JSONObject> found = SourceSearchSites.streams(t, SiteServer.decode(m.group(1)), String.valueOf(sid % 100), String.valueOf(e));
            if (!found.isEmpty()) playlist.put(new JSONObject().put("comment", e + " серия").put("file", origin(rq) + found.get(0).optString("url")));
        }
        rs.json(new JSONObject().put("playlist", playlist));
        return true;
    }

    private static String svPage(JSONObject t, int season) {
        return "serial-" + t.optString("id") + "-s" + season + "-" + SourceSearchSites.nameId(t) + ".html";
    }
}
