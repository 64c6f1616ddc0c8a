/*
 * Stand-in site endpoints of the other catalogs, trackers and mirrors (see SiteServer). Every answer is computed from
 * the catalog and the request.
 *
 * Rezka-type site (catalog 2; RezkaDomainSettings / DomainUpdater.getAltDomain):
 *   /                                       home page (200; the mirror checks only ask for the status)
 *   /new|films|series|cartoons|animation/[page/N/]   listing of that section (page 1 holds all)
 *   /search/?...&q=Q[&page=N], /index.php?do=search&...&q=Q   listing of the titles matching Q
 *   POST /engine/ajax/search.php  q=Q       suggestion list (<li> rows) of the titles matching Q (or, for
 *                                           "Title YEAR", the titles of that name in that year)
 *   /SECTION/GENRE/ID-SLUG.html             title page (with the title's countries, genres, duration and,
 *                                           for a signed-in account, its favourites folders: NativeAddressSites)
 *   a serial's title page also lists its voices (translators-list, id = voice's 1-based order);
 *   POST /ajax/get_cdn_series/  action=get_episodes&id=ID&translator_id=T   {"success", "episodes": <li> rows
 *       (data-cdn_url, data-season_id, data-episode_id) of the episodes voice T has}
 *   POST /ajax/get_cdn_series/  action=get_stream&id=ID&translator_id=T&season=S&episode=E   {"success", "url":
 *       "#h" + Base64 of the "[Qp]url" list of that episode in voice T, "subtitle": false}
 * Catalog-1 API (api.catalog.example):
 *   /hdkinoteatr/videos?limit=L&start=S[&q=Q|&actor=A|&director=D]   {"total", "items": [...]}
 * Kinopoisk section (streamguard.cc) and Kinopoisk suggestions (ma.kinopoisk.ru):
 *   /api/movies_updates.json, /api/serials_updates.json [&category=Russian|Anime]   {"updates": [...]}
 *   /ios/5.0.0/getKPSearchInFilms?keyword=Q  {"data": {"searchFilms": [...]}}
 * Rutracker (RutrackerDomainPrefs):
 *   /forum/tracker.php?...&nm=Q             result rows of the releases matching Q (one per stream)
 *   /forum/dl.php?t=ID                      the .torrent file of release ID
 * Filmix app mirror check (FxDiagnosis): /api/v2/check_update   200 with the current version
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OtherCatalogSites implements SiteServer.Handler {
    private static final Pattern REZKA_LIST = Pattern.compile("/(new|films|series|cartoons|animation)/(?:page/(\\d+)/)?");
    private static final Pattern REZKA_TITLE = Pattern.compile("/(films|series|cartoons|animation)/[\\w-]+/(\\w+)-[^/]*\\.html");

    private final Catalog catalog;

    OtherCatalogSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request rq, SiteServer.Response rs) throws IOException {
        try {
            return serve(rq, rs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean serve(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://" + rq.header("Host");
        String p = rq.path;
        Matcher m;
        // Rezka-type site
        if (p.equals("/")) {
            rs.html(rezkaListing(catalog.titles));
            return true;
        }
        if ((m = REZKA_LIST.matcher(p)).matches()) {
            List<JSONObject> found = new ArrayList<>();
            if (m.group(2) == null || m.group(2).equals("1")) {
                for (JSONObject t : catalog.titles) {
                    if (m.group(1).equals("new") || m.group(1).equals(section(t))) found.add(t);
                }
            }
            rs.html(rezkaListing(found));
            return true;
        }
        if (p.equals("/search/") || (p.equals("/index.php") && "search".equals(rq.param("do")))) {
            boolean first = rq.param("page") == null || rq.param("page").equals("1");
            rs.html(rezkaListing(first ? catalog.search(rq.param("q")) : new ArrayList<>()));
            return true;
        }
        if (p.equals("/engine/ajax/search.php")) {
            StringBuilder html = new StringBuilder("<div class=\"b-search__section\"><ul class=\"b-search__section_list\">");
            for (JSONObject t : catalog.searchWithYear(rq.param("q"))) {
                html.append("<li><a href=\"").append(base).append(rezkaPath(t)).append("\"><span class=\"enty\">")
                        .append(t.optString("title")).append("</span> (").append(t.optString("original_title")).append(", ")
                        .append(t.optInt("year")).append(")<span class=\"rating\"><i class=\"hd-tooltip\" title=\"Кинопоиск\">")
                        .append(t.optDouble("rating")).append("</i></span></a></li>");
            }
            rs.html(html.append("</ul></div>").toString());
            return true;
        }
        if ((m = REZKA_TITLE.matcher(p)).matches()) {
            JSONObject t = catalog.byId(m.group(2));
            if (t == null) rs.status(404).html("<html><body>404</body></html>");
            else rs.html(rezkaPage(t, base, NativeAddressSites.folderInputs(rq.header("Cookie"), t.optString("id"))));
            return true;
        }
        if (p.equals("/ajax/get_cdn_series/")) return rezkaCdnSeries(rq, rs, base);
        // Catalog-1 API
        if (p.equals("/hdkinoteatr/videos")) {
            List<JSONObject> found;
            if (rq.param("q") != null) found = catalog.search(rq.param("q"));
            else if (rq.param("actor") != null || rq.param("director") != null) found = new ArrayList<>();
            else found = catalog.titles;
            int start = intParam(rq, "start", 0), limit = intParam(rq, "limit", 20);
            JSONArray items = new JSONArray();
            for (int i = start; i < found.size() && i < start + limit; i++) items.put(apiMovie(found.get(i), base));
            rs.json(new JSONObject().put("total", found.size()).put("items", items));
            return true;
        }
        // Kinopoisk section
        if (p.equals("/api/movies_updates.json") || p.equals("/api/serials_updates.json")) {
            boolean serials = p.startsWith("/api/serials");
            String category = rq.param("category");
            JSONArray updates = new JSONArray();
            for (JSONObject t : catalog.titles) {
                if (serials != t.optString("type").equals("serial")) continue;
                if ("Russian".equals(category) && !t.optJSONArray("countries").toString().contains("Россия")) continue;
                if ("Anime".equals(category) && !t.optJSONArray("genres").toString().contains("аниме")) continue;
                updates.put(serials ? new JSONObject().put("serial", kpMaterial(t)) : kpMaterial(t));
            }
            rs.json(new JSONObject().put("updates", updates));
            return true;
        }
        if (p.equals("/ios/5.0.0/getKPSearchInFilms")) {
            JSONArray films = new JSONArray();
            for (JSONObject t : catalog.search(rq.param("keyword"))) {
                films.put(new JSONObject().put("id", t.optString("kp_id")).put("nameRU", t.optString("title"))
                        .put("nameEN", t.optString("original_title")).put("year", String.valueOf(t.optInt("year")))
                        .put("rating", String.valueOf(t.optDouble("rating"))).put("description", join(t.optJSONArray("genres"))));
            }
            rs.json(new JSONObject().put("resultCode", 0).put("data", new JSONObject().put("searchFilms", films)));
            return true;
        }
        // Rutracker
        if (p.equals("/forum/tracker.php")) {
            StringBuilder html = new StringBuilder("<table id=\"tor-tbl\"><tbody>");
            for (JSONObject t : catalog.search(rq.param("nm"))) {
                JSONArray streams = t.optJSONArray("streams");
                for (int i = 0; streams != null && i < streams.length(); i++) {
                    JSONObject s = streams.getJSONObject(i);
                    String topic = t.optString("id") + i;
                    html.append("<tr class=\"tCenter hl-tr\"><td class=\"row4 med tLeft t-title-col\"><a data-topic_id=\"").append(topic)
                            .append("\" class=\"med tLink ts-text hl-tags bold\" href=\"viewtopic.php?t=").append(topic).append("\">")
                            .append(t.optString("title")).append(" / ").append(t.optString("original_title")).append(" (")
                            .append(t.optInt("year")).append(") ").append(s.optString("quality")).append("p ")
                            .append(s.optString("voice")).append("</a></td><td class=\"row1 u-name-col\"><a class=\"med ts-text\" href=\"tracker.php?pid=1\">uploader</a></td>")
                            .append("<td class=\"row4 small nowrap tor-size\" data-ts_text=\"").append(size(s)).append("\"><a class=\"small tr-dl dl-stub\" href=\"dl.php?t=")
                            .append(topic).append("\">size</a></td><td class=\"row4 nowrap\" data-ts_text=\"").append(10 + i)
                            .append("\"><b class=\"seedmed\">").append(10 + i).append("</b></td><td class=\"row4 leechmed bold\" title=\"Личи\">")
                            .append(i + 1).append("</td><td class=\"row4 small nowrap\" style=\"padding: 1px 3px 2px;\" data-ts_text=\"")
                            .append(1500000000L + t.optInt("year")).append("\"><p>date</p></td></tr>");
                }
            }
            rs.html(html.append("</tbody></table>").toString());
            return true;
        }
        if (p.equals("/forum/dl.php")) {
            String id = rq.param("t") == null ? "" : rq.param("t");
            JSONObject t = id.length() > 1 ? catalog.byId(id.substring(0, id.length() - 1)) : null;
            // The bencoded answer holds only an announce URL (the request's own host) and an info
            // dictionary with just a name, whereas a .torrent served by Rutracker follows the
            // BitTorrent format, whose info dictionary also carries piece length, pieces and a
            // length or file list; code that reads those keys finds nothing in this one.
            if (t == null) rs.status(404).text("");
            else rs.text("d8:announce" + base.length() + ":" + base + "4:infod4:name"
                    + t.optString("original_title").length() + ":" + t.optString("original_title") + "ee");
            return true;
        }
        // Filmix app mirror
        if (p.equals("/api/v2/check_update")) {
            rs.json(new JSONObject().put("version", "1.0"));
            return true;
        }
        return false;
    }

    private static int intParam(SiteServer.Request rq, String name, int fallback) {
        try {
            return Integer.parseInt(rq.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String join(JSONArray a) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) parts.add(a.optString(i));
        return String.join(", ", parts);
    }

    private static long size(JSONObject stream) {
        return Long.parseLong(stream.optString("quality", "480")) * 1024L * 1024L * 2L;
    }

    // --- Rezka-type site ---

    private static String section(JSONObject t) {
        switch (t.optString("type")) {
            case "serial": return "series";
            case "cartoon": return "cartoons";
            default: return "films";
        }
    }

    private static String entity(JSONObject t) {
        switch (t.optString("type")) {
            case "serial": return "Сериал";
            case "cartoon": return "Мультфильм";
            default: return "Фильм";
        }
    }

    private static String rezkaPath(JSONObject t) {
        String slug = t.optString("original_title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        String genre = t.optJSONArray("genres") == null || t.optJSONArray("genres").length() == 0 ? "other" : "genre";
        return "/" + section(t) + "/" + genre + "/" + t.optString("id") + "-" + slug + ".html";
    }

    /** One listing entry per title, each on one line (the app reads them with line-bound patterns). */
    static String rezkaItem(JSONObject t) {
        String info = t.optString("type").equals("serial") ? "<span class=\"info\">1 сезон, 2 серия</span>" : "";
        return "<div class=\"b-content__inline_item\" data-id=\"" + t.optString("id") + "\" data-url=\"" + rezkaPath(t) + "\">"
                + "<div class=\"b-content__inline_item-cover\"><a href=\"" + rezkaPath(t) + "\"><img src=\"" + t.optString("poster")
                + "\" height=\"250\" width=\"166\" alt=\"\" /><span class=\"cat " + section(t) + "\"><i class=\"entity\">" + entity(t)
                + "</i><i class=\"icon\"></i></span>" + info + "</a></div><div class=\"b-content__inline_item-link\"><a href=\""
                + rezkaPath(t) + "\">" + t.optString("title") + "</a><div>" + t.optInt("year") + ", " + join(t.optJSONArray("countries"))
                + ", " + join(t.optJSONArray("genres")) + "</div></div></div>\n";
    }

    private static String rezkaListing(List<JSONObject> titles) {
        StringBuilder html = new StringBuilder("<html><head><title>Rezka</title></head><body><div class=\"b-content__inline_items\">\n");
        for (JSONObject t : titles) html.append(rezkaItem(t));
        return html.append("</div></body></html>").toString();
    }

    private String rezkaPage(JSONObject t, String base, String folders) {
        String kpLink = "https%3A%2F%2Fwww.kinopoisk.ru%2Ffilm%2F" + t.optString("kp_id") + "%2F";
        String help = Base64.getEncoder().encodeToString(kpLink.getBytes(StandardCharsets.UTF_8));
        StringBuilder streams = new StringBuilder();
        JSONArray s = t.optJSONArray("streams");
        for (int i = 0; s != null && i < s.length(); i++) {
            JSONObject st = s.optJSONObject(i);
            if (st.has("season")) continue;
            if (streams.length() > 0) streams.append(",");
            streams.append("[").append(st.optString("quality")).append("p]").append(base).append(st.optString("url"));
        }
        StringBuilder html = new StringBuilder("<html><head><meta property=\"og:type\" content=\"")
                .append(t.optString("type").equals("serial") ? "video.tv_series" : "video.movie").append("\" />\n")
                .append("<title>").append(t.optString("title")).append("</title></head><body>\n")
                .append("<div class=\"b-post\"><meta itemprop=\"url\" content=\"").append(base).append(rezkaPath(t)).append("\">\n")
                .append("<div class=\"b-post__title\"><h1 itemprop=\"name\">").append(t.optString("title")).append("</h1></div>\n")
                .append("<div class=\"b-post__origtitle\" itemprop=\"alternativeHeadline\">").append(t.optString("original_title")).append("</div>\n")
                .append("<div class=\"b-sidecover\"><img itemprop=\"image\" src=\"").append(t.optString("poster")).append("\" alt=\"\" /></div>\n")
                .append("<table class=\"b-post__info\"><tr><td><span class=\"b-post__info_rates imdb\"><a href=\"/help/\">IMDb</a>: <span class=\"bold\">")
                .append(t.optDouble("rating")).append("</span> <i>(1000)</i></span> <span class=\"b-post__info_rates kp\"><a href=\"/help/")
                .append(help).append("/\" rel=\"nofollow\">Кинопоиск</a>: <span class=\"bold\">").append(t.optDouble("rating"))
                .append("</span> <i>(2000)</i></span></td></tr>\n")
                .append("<tr><td class=\"l\"><h2>Дата выхода</h2>:</td><td>1 января <a href=\"/year/").append(t.optInt("year")).append("/\">")
                .append(t.optInt("year")).append(" года</a></td></tr>\n")
                .append("<tr><td class=\"l\"><h2>Страна</h2>:</td><td>").append(join(t.optJSONArray("countries"))).append("</td></tr>\n")
                .append("<tr><td class=\"l\"><h2>Жанр</h2>:</td><td>").append(join(t.optJSONArray("genres"))).append("</td></tr>\n")
                .append("<tr><td class=\"l\"><h2>Время</h2>:</td><td itemprop=\"duration\">").append(t.optInt("duration")).append(" мин.</td></tr>\n")
                .append("</table>\n<div class=\"b-post__description\"><div class=\"b-post__description_text\">").append(t.optString("description"))
                .append("</div> </div>\n");
        if (streams.length() > 0) {
            html.append("<script>sof.tv.initCDNMoviesEvents(").append(t.optString("id")).append(", 1, false, false, {\"id\":\"cdnplayer\",\"streams\":\"")
                    .append(streams).append("\"});</script>\n");
        }
        html.append(rezkaTranslators(t));
        html.append(folders); // the signed-in account's favourites folders (NativeAddressSites)
        html.append("<div class=\"b-sidelist\">\n");
        for (JSONObject other : catalog.titles) {
            if (other != t) html.append(rezkaItem(other));
        }
        return html.append("</div></div></body></html>").toString();
    }

    // --- Rezka-type site, serial path: voices of a serial page and /ajax/get_cdn_series/ ---

    /** The voices of a title's episode streams, in catalog order; a voice's translator id is its place + 1. */
    private static List<String> serialVoices(JSONObject t) {
        List<String> voices = new ArrayList<>();
        JSONArray s = t.optJSONArray("streams");
        for (int i = 0; s != null && i < s.length(); i++) {
            JSONObject st = s.optJSONObject(i);
            if (st.has("season") && !voices.contains(st.optString("voice"))) voices.add(st.optString("voice"));
        }
        return voices;
    }

    private static String rezkaTranslators(JSONObject t) {
        List<String> voices = serialVoices(t);
        if (voices.isEmpty()) return "";
        StringBuilder html = new StringBuilder("<ul id=\"translators-list\" class=\"b-translators__list\">");
        for (int i = 0; i < voices.size(); i++) {
            html.append("<li title=\"").append(voices.get(i)).append("\" class=\"b-translator__item\" data-translator_id=\"")
                    .append(i + 1).append("\">").append(voices.get(i)).append("</li>");
        }
        return html.append("</ul>\n").toString();
    }

    /** The "[Qp]url" list of the streams of title t in voice v for season s, episode e. */
    private static String episodeStreams(JSONObject t, String v, String s, String e, String base) {
        StringBuilder list = new StringBuilder();
        JSONArray streams = t.optJSONArray("streams");
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject st = streams.optJSONObject(i);
            if (!st.has("season") || !st.optString("voice").equals(v) || !st.optString("season").equals(s)
                    || !st.optString("episode").equals(e)) continue;
            if (list.length() > 0) list.append(",");
            list.append("[").append(st.optString("quality")).append("p]").append(base).append(st.optString("url"));
        }
        return list.toString();
    }

    private boolean rezkaCdnSeries(SiteServer.Request rq, SiteServer.Response rs, String base) throws JSONException {
        String action = rq.param("action");
        if (!"get_episodes".equals(action) && !"get_stream".equals(action)) return false;
        JSONObject t = rq.param("id") == null ? null : catalog.byId(rq.param("id"));
        List<String> voices = t == null ? new ArrayList<>() : serialVoices(t);
        int tr = intParam(rq, "translator_id", 0);
        if (tr < 1 || tr > voices.size()) {
            rs.json(new JSONObject().put("success", false).put("message", "Перевод не найден"));
            return true;
        }
        String voice = voices.get(tr - 1);
        if (action.equals("get_episodes")) {
            StringBuilder html = new StringBuilder();
            JSONArray seasons = t.optJSONArray("seasons");
            for (int i = 0; seasons != null && i < seasons.length(); i++) {
                JSONObject season = seasons.getJSONObject(i);
                String sn = season.optString("season");
                html.append("<ul id=\"simple-episodes-list-").append(sn).append("\" class=\"b-simple_episodes__list\">");
                JSONArray eps = season.optJSONArray("episodes");
                for (int k = 0; eps != null && k < eps.length(); k++) {
                    String en = eps.optString(k), files = episodeStreams(t, voice, sn, en, base);
                    if (files.isEmpty()) continue;
                    html.append("<li class=\"b-simple_episode__item\" data-cdn_url=\"").append(files).append("\" data-id=\"")
                            .append(t.optString("id")).append("\" data-season_id=\"").append(sn).append("\" data-episode_id=\"")
                            .append(en).append("\">Серия ").append(en).append("</li>");
                }
                html.append("</ul>");
            }
            rs.json(new JSONObject().put("success", true).put("message", "").put("episodes", html.toString()));
            return true;
        }
        String files = episodeStreams(t, voice, rq.param("season"), rq.param("episode"), base);
        if (files.isEmpty()) {
            rs.json(new JSONObject().put("success", false).put("message", "Серия не найдена"));
            return true;
        }
        String url = "#h" + Base64.getEncoder().encodeToString(files.getBytes(StandardCharsets.UTF_8));
        rs.json(new JSONObject().put("success", true).put("message", "").put("url", url).put("subtitle", false));
        return true;
    }

    // --- Catalog-1 API and Kinopoisk section ---

    private static JSONObject apiMovie(JSONObject t, String base) throws JSONException {
        return new JSONObject()
                .put("id", Integer.parseInt(t.optString("id")))
                .put("name", t.optString("title"))
                .put("name_eng", t.optString("original_title"))
                .put("poster", base + t.optString("poster"))
                .put("year", t.optInt("year"))
                .put("countries", join(t.optJSONArray("countries")))
                .put("genres", join(t.optJSONArray("genres")))
                .put("description", t.optString("description"))
                .put("rating_kp", t.optDouble("rating"))
                .put("votes_kp", 2000)
                .put("kinopoisk_id", Integer.parseInt(t.optString("kp_id")))
                .put("serial", t.optString("type").equals("serial") ? 1 : 0)
                .put("category", t.optString("type"))
                .put("page", base + "/hdkinoteatr/page/" + t.optString("id"));
    }

    private static JSONObject kpMaterial(JSONObject t) throws JSONException {
        return new JSONObject()
                .put("kinopoisk_id", t.optString("kp_id"))
                .put("title_ru", t.optString("title"))
                .put("title_en", t.optString("original_title"))
                .put("year", String.valueOf(t.optInt("year")))
                .put("material_data", new JSONObject()
                        .put("kinopoisk_rating", String.valueOf(t.optDouble("rating")))
                        .put("genres", t.optJSONArray("genres"))
                        .put("countries", t.optJSONArray("countries"))
                        .put("actors", new JSONArray()));
    }

}
