/*
 * Stand-in site endpoints (see SiteServer): the searches whose addresses the native
 * library gives (stubs/native/zona.c returns the stand-in's address, the system property
 * "stubs.web.base", followed by these paths), and paths that other jobs call on hosts the app
 * reaches through its domain settings. Every answer is computed from the catalog and the request;
 * the Rezka accounts' favourites are kept in memory while the server runs.
 *
 * Native addresses:
 *   /kholobok/search?kp=K          (FLX) {result: [{iframe_url: "<base>/kholobok/video/ID"}]}; result [] if none
 *   POST /gencit/search  kinopoisk=K   (REHUB_URL) [{name: "gencit", iframe: "<base>/gencit/ID"}] for a
 *                                  title with episodes; [] otherwise
 *   /jackett/results?query=Q[&exact=true]   (JAC) one release a stream of the titles matching Q (with
 *                                  exact, those whose title or original title is Q): [{tracker, title,
 *                                  sid, pir, magnet, sizeName, url, createTime}]
 *   (ZMB is EmbedPageSites' Zombie page /namy/embed/kp/K.)
 * Gencit player:
 *   /gencit/ID                     page with <div id="inputData">{S: {E: [{voice_name, video_id, season,
 *                                  episode}]}}</div> of the title's episode streams; 404 if none
 *   https gencit.info /player/responce.php?video_id=ID_V_S_E   (a host the code names, reached through
 *                                  the stand-in's HTTPS proxy) {src: best stream of voice V (1-based) on
 *                                  that host, subtitles: []}
 * Filmix app API (mirror domain):
 *   /api/v2/torrent/ID             a film: [{title: "Файл №N", quality, files, magnet_link, size}] one a
 *                                  stream; a serial: [{title: "Сезон S", files_count, translations:
 *                                  [{title: voice, episodes: [{title: "Файл №E", quality, magnet_link,
 *                                  size}]}]}]; [] for no title
 * Rezka-type site (RezkaDomainSettings); the account is that of the dle_user_id / dle_password
 * cookies that the site's login (SignInSites) sets:
 *   /ajax/get_comments/?news_id=ID {success, comments: <li id="comments-tree-item-N"> rows of the
 *                                  title's "comments" (author, date, text)}
 *   /favorites/                    the account's folders (favorite-cat-ID blocks: data-cat_id, name,
 *                                  count) and the listing rows of the titles in them; 403 without one
 *   /favorites/CAT/page/N/         listing rows of folder CAT's titles (page 1 holds all)
 *   POST /ajax/favorites/  action=add_cat&name=N   {success, id} of the new folder
 *   POST /ajax/favorites/  action=add_post&post_id=ID&cat_id=CAT   adds the title to the folder, or
 *                                  takes it out when it is there: {success}
 *   The title page (OtherCatalogSites) lists the account's folders as checkboxes (checked: holds the title).
 * Reviews of a title page, catalog 1's (<base>/hdkinoteatr/page/ID) and the Filmix site's (<base>/film/ID):
 *   /hdkinoteatr/page/ID/reviews, /film/ID/reviews   the title's "reviews" (author, date, title, text; count = the
 *                                  author's reviews in the catalog) in the site's review markup
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NativeAddressSites implements SiteServer.Handler {
    private static final Pattern GENCIT = Pattern.compile("/gencit/(\\w+)");
    private static final Pattern VIDEO_ID = Pattern.compile("(\\w+)_(\\d+)_(\\d+)_(\\d+)");
    private static final Pattern FOLDER = Pattern.compile("/favorites/(\\d+)/(?:page/(\\d+)/)?");
    private static final Pattern REVIEWS = Pattern.compile("/(?:hdkinoteatr/page|film)/(\\w+)/reviews");

    /** Per Rezka account id: its folders (id to name, in order) and each folder's title ids. Static: the title page reads them. */
    private static final Map<String, Map<String, String>> FOLDERS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> FOLDER_TITLES = new LinkedHashMap<>();
    private static final List<JSONObject> ACCOUNTS = new ArrayList<>();

    private final Catalog catalog;

    NativeAddressSites(Catalog catalog) {
        this.catalog = catalog;
        synchronized (ACCOUNTS) {
            ACCOUNTS.clear();
            ACCOUNTS.addAll(catalog.accounts);
        }
    }

    @Override
    public boolean handle(SiteServer.Request rq, SiteServer.Response rs) throws IOException {
        try {
            return natives(rq, rs) || gencit(rq, rs) || torrents(rq, rs) || rezka(rq, rs) || reviews(rq, rs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean episodes(JSONObject t) {
        JSONArray s = t.optJSONArray("streams");
        for (int i = 0; s != null && i < s.length(); i++) if (s.optJSONObject(i).has("season")) return true;
        return false;
    }

    private boolean natives(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://" + rq.header("Host");
        if (rq.path.equals("/kholobok/search")) {
            JSONObject t = catalog.byKp(rq.param("kp"));
            JSONArray result = new JSONArray();
            if (t != null) result.put(new JSONObject().put("iframe_url", base + "/kholobok/video/" + t.optString("id")));
            rs.json(new JSONObject().put("result", result));
            return true;
        }
        if (rq.path.equals("/gencit/search") && rq.method.equals("POST")) {
            JSONObject t = catalog.byKp(rq.param("kinopoisk"));
            JSONArray players = new JSONArray();
            if (t != null && episodes(t)) players.put(new JSONObject().put("name", "gencit").put("iframe", base + "/gencit/" + t.optString("id")));
            rs.json(players);
            return true;
        }
        if (rq.path.equals("/jackett/results")) {
            String q = String.valueOf(rq.param("query")).trim();
            JSONArray releases = new JSONArray();
            for (JSONObject t : catalog.search(q)) {
                if ("true".equals(rq.param("exact")) && !t.optString("title").equalsIgnoreCase(q) && !t.optString("original_title").equalsIgnoreCase(q)) continue;
                JSONArray streams = t.optJSONArray("streams");
                for (int i = 0; streams != null && i < streams.length(); i++) {
                    JSONObject s = streams.getJSONObject(i);
                    String name = t.optString("title") + " / " + t.optString("original_title") + " (" + t.optInt("year") + ") "
                            + (s.has("season") ? "S" + s.optInt("season") + "E" + s.optInt("episode") + " " : "") + s.optString("quality") + "p " + s.optString("voice");
                    releases.put(new JSONObject().put("tracker", "Rutor").put("title", name).put("sid", String.valueOf(10 + i))
                            .put("pir", String.valueOf(i + 1)).put("magnet", magnet(t.optString("id") + i, name)).put("sizeName", size(s))
                            .put("url", base + "/forum/viewtopic.php?t=" + t.optString("id") + i).put("createTime", t.optInt("year") + "-01-01T12:00:00"));
                }
            }
            rs.json(releases);
            return true;
        }
        return false;
    }

    private boolean gencit(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m;
        if ((m = GENCIT.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || !episodes(t)) {
                rs.status(404).html("<html><body>Not found</body></html>");
                return true;
            }
            List<String> voices = SourceSearchSites.voices(t);
            JSONObject seasons = new JSONObject();
            JSONArray streams = t.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                String season = String.valueOf(s.optInt("season")), episode = String.valueOf(s.optInt("episode"));
                String id = t.optString("id") + "_" + (voices.indexOf(s.optString("voice")) + 1) + "_" + season + "_" + episode;
                JSONObject episodes = seasons.optJSONObject(season);
                if (episodes == null) seasons.put(season, episodes = new JSONObject());
                JSONArray choices = episodes.optJSONArray(episode);
                if (choices == null) episodes.put(episode, choices = new JSONArray());
                if (!choices.toString().contains("\"" + id + "\"")) {
                    choices.put(new JSONObject().put("voice_name", s.optString("voice")).put("video_id", id).put("season", season).put("episode", episode));
                }
            }
            rs.html("<html><body><div id=\"player\"></div>\n<div id=\"inputData\" style=\"display:none\">" + seasons + "</div>\n</body></html>");
            return true;
        }
        if (rq.host.equals("gencit.info") && rq.path.equals("/player/responce.php") && (m = VIDEO_ID.matcher(String.valueOf(rq.param("video_id")))).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            List<String> voices = t == null ? new ArrayList<>() : SourceSearchSites.voices(t);
            int v = Integer.parseInt(m.group(2));
            List<JSONObject> found = v < 1 || v > voices.size() ? new ArrayList<>() : SourceSearchSites.streams(t, voices.get(v - 1), m.group(3), m.group(4));
            if (found.isEmpty()) rs.status(404).json(new JSONObject().put("error", "not found"));
            else rs.json(new JSONObject().put("src", "https://" + rq.host + found.get(found.size() - 1).optString("url")).put("subtitles", new JSONArray()));
            return true;
        }
        return false;
    }

    private boolean torrents(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.path.startsWith("/api/v2/torrent/")) return false;
        JSONObject t = catalog.byId(rq.path.substring("/api/v2/torrent/".length()));
        JSONArray out = new JSONArray();
        JSONArray streams = t == null ? new JSONArray() : t.optJSONArray("streams");
        Map<String, JSONObject> seasons = new LinkedHashMap<>();
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            if (!s.has("season")) {
                out.put(new JSONObject().put("title", "Файл №" + (i + 1)).put("quality", s.optString("quality") + "p " + s.optString("voice"))
                        .put("files", "1").put("magnet_link", magnet(t.optString("id") + i, t.optString("original_title"))).put("size", size(s)));
                continue;
            }
            JSONObject season = seasons.get(s.optString("season"));
            if (season == null) {
                seasons.put(s.optString("season"), season = new JSONObject().put("title", "Сезон " + s.optInt("season")).put("files_count", 0).put("translations", new JSONArray()));
                out.put(season);
            }
            JSONArray translations = season.getJSONArray("translations");
            JSONObject voice = null;
            for (int j = 0; j < translations.length(); j++) if (translations.getJSONObject(j).getString("title").equals(s.optString("voice"))) voice = translations.getJSONObject(j);
            if (voice == null) translations.put(voice = new JSONObject().put("title", s.optString("voice")).put("episodes", new JSONArray()));
            voice.getJSONArray("episodes").put(new JSONObject().put("title", "Файл №" + s.optInt("episode")).put("quality", s.optString("quality") + "p")
                    .put("magnet_link", magnet(t.optString("id") + i, t.optString("original_title"))).put("size", size(s)));
            season.put("files_count", season.getInt("files_count") + 1);
        }
        rs.json(out);
        return true;
    }

    private boolean rezka(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String p = rq.path;
        Matcher m;
        if (p.equals("/ajax/get_comments/")) {
            JSONObject t = catalog.byId(String.valueOf(rq.param("news_id")));
            JSONArray comments = t == null ? null : t.optJSONArray("comments");
            StringBuilder html = new StringBuilder("<ol class=\"b-comments__tree_list\">");
            for (int i = 0; comments != null && i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                html.append("<li id=\"comments-tree-item-").append(t.optString("id")).append(i).append("\" class=\"comments-tree-item\">")
                        .append("<div class=\"ava\"><img src=\"/templates/hdrezka/images/noavatar.png\" height=\"60\" width=\"60\" alt=\"\"></div>")
                        .append("<div class=\"info\"><span class=\"name\">").append(c.optString("author")).append("</span> оставлен <span class=\"date\">")
                        .append(c.optString("date")).append("</span></div><div class=\"message\"><div class=\"text\">").append(c.optString("text"))
                        .append("</div></div></li>");
            }
            rs.json(new JSONObject().put("success", true).put("comments", html.append("</ol>").toString()).put("navigation", ""));
            return true;
        }
        if (!p.equals("/favorites/") && !p.equals("/ajax/favorites/") && !FOLDER.matcher(p).matches()) return false;
        String uid = account(rq.header("Cookie"));
        if (uid == null) {
            rs.status(403).html("<div class=\"b-info__message\">Авторизуйтесь на сайте</div>");
            return true;
        }
        synchronized (ACCOUNTS) {
            Map<String, String> folders = FOLDERS.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            if (p.equals("/ajax/favorites/")) {
                if ("add_cat".equals(rq.param("action")) && rq.param("name") != null && !rq.param("name").trim().isEmpty()) {
                    String id = String.valueOf(FOLDER_TITLES.size() + 1);
                    folders.put(id, rq.param("name").trim());
                    FOLDER_TITLES.put(id, new LinkedHashSet<>());
                    rs.json(new JSONObject().put("success", true).put("id", id));
                } else if ("add_post".equals(rq.param("action")) && folders.containsKey(rq.param("cat_id")) && catalog.byId(String.valueOf(rq.param("post_id"))) != null) {
                    Set<String> titles = FOLDER_TITLES.get(rq.param("cat_id"));
                    if (!titles.remove(rq.param("post_id"))) titles.add(rq.param("post_id"));
                    rs.json(new JSONObject().put("success", true));
                } else {
                    rs.json(new JSONObject().put("success", false).put("message", "Ошибка запроса"));
                }
                return true;
            }
            StringBuilder html = new StringBuilder("<html><body><div class=\"b-favorites_content\">\n");
            Set<String> shown = new LinkedHashSet<>();
            if ((m = FOLDER.matcher(p)).matches()) {
                if (folders.containsKey(m.group(1)) && (m.group(2) == null || m.group(2).equals("1"))) shown.addAll(FOLDER_TITLES.get(m.group(1)));
            } else {
                for (Map.Entry<String, String> f : folders.entrySet()) {
                    html.append("<div id=\"favorite-cat-").append(f.getKey()).append("\" class=\"b-favorites_content__cats_list_item\" data-cat_id=\"")
                            .append(f.getKey()).append("\"><a href=\"/favorites/").append(f.getKey()).append("/\"><span class=\"name\">").append(f.getValue())
                            .append("</span><span class=\"num-holder\"><b class=\"fb-1\">").append(FOLDER_TITLES.get(f.getKey()).size()).append("</b></span></a></div>\n");
                    shown.addAll(FOLDER_TITLES.get(f.getKey()));
                }
            }
            html.append("<div class=\"b-content__inline_items\">\n");
            for (String id : shown) html.append(OtherCatalogSites.rezkaItem(catalog.byId(id)));
            rs.html(html.append("</div></div></body></html>").toString());
            return true;
        }
    }

    /** The title page's checkboxes of the signed-in account's folders, checked where the folder holds the title. */
    static String folderInputs(String cookie, String titleId) {
        synchronized (ACCOUNTS) {
            String uid = account(cookie);
            StringBuilder html = new StringBuilder();
            if (uid == null || !FOLDERS.containsKey(uid)) return "";
            for (Map.Entry<String, String> f : FOLDERS.get(uid).entrySet()) {
                html.append("<div class=\"b-userset__fav_holder\"><input type=\"checkbox\" id=\"fav-").append(f.getKey()).append("\" value=\"").append(f.getKey()).append("\"")
                        .append(FOLDER_TITLES.get(f.getKey()).contains(titleId) ? " checked=\"checked\"" : "").append("><label for=\"fav-")
                        .append(f.getKey()).append("\">").append(f.getValue()).append("</label></div>\n");
            }
            return html.toString();
        }
    }

    /** The Rezka account id of the dle_user_id / dle_password cookies (SignInSites' login), or null. */
    private static String account(String cookie) {
        String id = null, hash = null;
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("dle_user_id")) id = kv[1];
            if (kv[0].equals("dle_password")) hash = kv[1];
        }
        for (JSONObject a : ACCOUNTS) {
            if (a.optString("id").equals(id) && Integer.toHexString(a.optString("password").hashCode()).equals(hash)) return id;
        }
        return null;
    }

    private boolean reviews(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = REVIEWS.matcher(rq.path);
        if (!m.matches()) return false;
        JSONObject t = catalog.byId(m.group(1));
        if (t == null) {
            rs.status(404).html("<html><body>404</body></html>");
            return true;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Рецензии: ").append(t.optString("title")).append("</h1>\n<div class=\"reviews\">");
        JSONArray reviews = t.optJSONArray("reviews");
        for (int i = 0; reviews != null && i < reviews.length(); i++) {
            JSONObject r = reviews.getJSONObject(i);
            int count = 0;
            for (JSONObject other : catalog.titles) {
                JSONArray a = other.optJSONArray("reviews");
                for (int j = 0; a != null && j < a.length(); j++) if (a.getJSONObject(j).optString("author").equals(r.optString("author"))) count++;
            }
            // The screen cuts each field a fixed number of characters after its marker.
            html.append("<div class=\"avatar-block\"><img src=\"/templates/noavatar.png\" alt=\"\"></div>")
                    .append("<div class=\"author\">").append(r.optString("author")).append("</div>")
                    .append("<em class=\"count\">").append(count).append("</em>")
                    .append("<span itemprop=\"datePublished\" content=\"").append(t.optInt("year")).append("\">").append(r.optString("date")).append("</span>")
                    .append("<div itemprop=\"headline\" class=\"review-title\">").append(r.optString("title")).append("</div>")
                    .append("<div class=\"text-full\">").append(r.optString("text")).append("</div>\n");
        }
        rs.html(html.append("</div>\n<script> var filter_data={};</script></body></html>").toString());
        return true;
    }

    private static String magnet(String hash, String name) {
        return "magnet:?xt=urn:btih:" + CatalogSites.md5(hash) + "&dn=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
    }

    /** A stream's size: 2 MB a line of its quality. */
    private static String size(JSONObject stream) {
        return stream.optInt("quality") * 2 + " MB";
    }
}
