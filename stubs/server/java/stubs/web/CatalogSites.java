/*
 * Stand-in site endpoints (see SiteServer): the Filmix-type catalog
 * site (catalogs 0 and 3) that DomainUpdater's domains point at. Lists, search, suggestions, title
 * pages, comments (page and app API), persons, the
 * account (login, profile), its favourites / watch-later / watched lists, its notifications and
 * the devices holding its app-API tokens (/adgvn/device/list: {items: [{id, model}]};
 * /adgvn/device/remove?id=ID unbinds that token). Every answer is computed from the catalog and
 * the request; the account's lists are kept in memory while the server runs.
 * Accounts: stubs/server/data/accounts.json (login, password, id).
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class CatalogSites implements SiteServer.Handler {
    private final Catalog catalog;
    private final List<JSONObject> accounts;
    /** Per account id: site favourites, watch-later, watched titles, read notification ids. */
    private final Map<String, Set<String>> favourites = new LinkedHashMap<>(), later = new LinkedHashMap<>(),
            watched = new LinkedHashMap<>(), read = new LinkedHashMap<>();
    /** Per account id and title id: the subscriptions (keys vo, quality: true; episode_vo: the voices). */
    private final Map<String, Map<String, JSONObject>> subscriptions = new LinkedHashMap<>();
    /** App-API device tokens (user_dev_token) and the account id each is bound to ("" = none). */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** Per device token: the device model it was asked with (user_dev_name). */
    private final Map<String, String> models = new LinkedHashMap<>();
    /** Per title id: the comments posted (login, text). */
    private final Map<String, List<String[]>> comments = new LinkedHashMap<>();

    CatalogSites(Catalog catalog) {
        this.catalog = catalog;
        accounts = catalog.accounts;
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
        JSONObject user = user(rq);
        if (p.equals("/loader.php")) {
            if ("post_info".equals(rq.param("do")) && "comments".equals(rq.param("type"))) {
                rs.html(comments(rq.param("post_id"), base));
            } else if ("subscriptions".equals(rq.param("do"))) {
                // The account's subscribed titles; without a session the guest's login link.
                List<JSONObject> titles = new ArrayList<>();
                if (user != null) for (String id : subscriptions.getOrDefault(user.getString("id"), new LinkedHashMap<>()).keySet()) titles.add(catalog.byId(id));
                rs.html(user == null ? "<span class=\"href guest\" data-action=\"authblock\">Войдите</span>" : articles(titles, base, intParam(rq, "cstart", 1)));
            } else if (rq.param("newsid") != null) {
                JSONObject t = catalog.byId(rq.param("newsid"));
                if (t == null) rs.status(404).html("");
                else rs.html(page(t, base, user));
            } else {
                rs.html(articles(section(rq), base, intParam(rq, "cstart", 1)));
            }
            return true;
        }
        if (p.equals("/engine/ajax/sphinx_search.php")) {
            rs.html(articles(catalog.search(rq.param("story")), base, intParam(rq, "search_start", 1)));
            return true;
        }
        if (p.equals("/api/v2/suggestions")) {
            JSONArray posts = new JSONArray();
            for (JSONObject t : catalog.searchWithYear(rq.param("search_word"))) posts.put(post(t, base));
            rs.json(new JSONObject().put("posts", posts));
            return true;
        }
        if (p.equals("/api/v2/search") || (p.equals("/android.php") && "search".equals(rq.param("do")))) {
            JSONArray a = new JSONArray();
            for (JSONObject t : catalog.searchWithYear(rq.param("story"))) a.put(post(t, base));
            rs.json(a);
            return true;
        }
        if (p.equals("/api/v2/catalog") || p.equals("/api/v2/top_views")) {
            // The app API's lists: newest first, or by rating for what is watched now.
            List<JSONObject> titles = new ArrayList<>(catalog.titles);
            titles.sort((a, b) -> p.endsWith("top_views") ? Double.compare(b.optDouble("rating"), a.optDouble("rating"))
                    : Integer.compare(b.optInt("year"), a.optInt("year")));
            JSONArray a = new JSONArray();
            if (intParam(rq, "page", 1) == 1) for (JSONObject t : titles) a.put(post(t, base));
            rs.json(a);
            return true;
        }
        if (p.startsWith("/api/v2/movie/p-links/")) {
            // The voices a title's streams come in.
            JSONObject t = catalog.byId(p.substring(p.lastIndexOf('/') + 1));
            Set<String> voices = new LinkedHashSet<>();
            JSONArray streams = t == null ? null : t.optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) voices.add(streams.getJSONObject(i).optString("voice"));
            JSONArray a = new JSONArray();
            for (String v : voices) a.put(new JSONObject().put("name", v));
            rs.json(a);
            return true;
        }
        if (p.startsWith("/api/v2/comments/")) {
            // The app API's comments of a title: those posted to it while the server runs.
            String id = p.substring(p.lastIndexOf('/') + 1);
            JSONArray a = new JSONArray();
            for (String[] c : comments.getOrDefault(id, new ArrayList<>())) {
                a.put(new JSONObject().put("name", c[0]).put("gast_name", c[0]).put("date", "сегодня").put("text", c[1]).put("avatar", base + "/templates/noavatar.png"));
            }
            if (catalog.byId(id) == null) rs.status(404).html("");
            else rs.json(a);
            return true;
        }
        if (p.equals("/engine/ajax/comments_handler.php") && "commentAdd".equals(rq.param("action"))) {
            // Signed-in accounts post under their login.
            if (user == null || catalog.byId(String.valueOf(rq.param("post_id"))) == null) {
                rs.status(403).json(new JSONObject().put("type", "error"));
            } else {
                comments.computeIfAbsent(rq.param("post_id"), k -> new ArrayList<>()).add(new String[]{user.getString("login"), rq.param("comments")});
                rs.json(new JSONObject().put("type", "success"));
            }
            return true;
        }
        if (p.equals("/api/v2/token_request")) {
            // A device token; requested with a site session, it is bound to that account.
            String token = CatalogSites.md5("token" + tokens.size() + System.nanoTime());
            tokens.put(token, user == null ? "" : user.getString("id"));
            models.put(token, String.valueOf(rq.param("user_dev_name")));
            rs.json(new JSONObject().put("code", token).put("user_code", token.substring(0, 6)).put("expire", 0));
            return true;
        }
        if (p.equals("/engine/ajax/user_auth.php")) {
            login(rq, rs);
            return true;
        }
        if (p.equals("/engine/ajax/random_movie.php")) {
            // The filter holds "y<from>;<to>" first: the first title released in that range.
            String years = String.valueOf(rq.param("filter")).replaceFirst("^y", "").split("[^0-9;]")[0];
            String[] range = years.split(";");
            for (JSONObject t : catalog.titles) {
                int y = t.optInt("year");
                if (range.length == 2 && y >= Integer.parseInt(range[0]) && y <= Integer.parseInt(range[1])) {
                    rs.html("<div class=\"random\" data-id=\"" + t.optString("id") + "\"></div>");
                    return true;
                }
            }
            rs.html("");
            return true;
        }
        if (p.equals("/engine/ajax/persones_search.php")) {
            // The site sends the found people's links as HTML under the key "error".
            StringBuilder b = new StringBuilder();
            for (String person : persons(String.valueOf(rq.param("searchStr")))) b.append("<a href=\"").append(base).append("/person/").append(person.hashCode() & 0xffff).append("\"><div class=\"title\">").append(person).append("</div></a>");
            rs.json(new JSONObject().put("error", b.toString()));
            return true;
        }
        if (p.startsWith("/person/")) {
            // A person's page: the name and the titles the person plays in.
            for (String person : persons(null)) {
                if (!p.equals("/person/" + (person.hashCode() & 0xffff))) continue;
                List<JSONObject> films = new ArrayList<>();
                for (JSONObject t : catalog.titles) if (join(t, "actors").contains(person)) films.add(t);
                StringBuilder b = new StringBuilder("<meta property=\"og:image\" content=\"").append(base).append("/templates/filmix.png\">")
                        .append("<div class=\"name\" itemprop=\"name\">").append(person).append("</div><span class=\"mark\">").append(films.size()).append("</span>")
                        .append("<ul class=\"slider-wrap overview\" id=\"news-wrap\">");
                for (JSONObject t : films) b.append("<li><a href=\"").append(link(t, base)).append("\"><img src=\"").append(base).append(t.optString("poster"))
                        .append("\"><div class=\"film-name\">").append(t.optString("title")).append("</div></a></li>");
                rs.html(b.append("</ul>").toString());
                return true;
            }
            rs.status(404).html("");
            return true;
        }
        if (user == null) {
            if (p.equals("/profile") || p.startsWith("/api/v2/subscri") || p.equals("/api/v2/user_profile") || (p.equals("/android.php") && rq.params.containsKey("user_profile")) || p.startsWith("/api/notifications/") || p.equals("/api/movies/list_watched") || p.equals("/api/movies/add_watched") || p.equals("/api/v2/favourites")
                    || p.equals("/api/v2/deferred") || p.startsWith("/engine/ajax/favorites.php") || p.startsWith("/engine/ajax/watch_later.php")
                    || p.startsWith("/adgvn/device/")) {
                rs.status(403).json(new JSONObject().put("type", "error").put("message", "Требуется авторизация"));
                return true;
            }
            return false;
        }
        String uid = user.getString("id");
        if (p.equals("/profile")) {
            rs.html("<script>var dle_user_name=\"" + user.getString("login") + "\"; var dle_user_id=\"" + uid + "\";</script>"
                    + "<script>is_user_pro: " + user.optInt("pro") + "</script>");
            return true;
        }
        if (p.equals("/api/v2/user_profile") || (p.equals("/android.php") && rq.params.containsKey("user_profile"))) {
            boolean pro = user.optInt("pro") > 0;
            rs.json(new JSONObject().put("user_data", new JSONObject().put("login", user.getString("login")).put("display_name", user.getString("login"))
                    .put("is_pro", pro).put("is_pro_plus", false).put("pro_date", pro ? "2027-01-01" : JSONObject.NULL).put("foto", base + "/templates/noavatar.png")));
            return true;
        }
        if (p.equals("/adgvn/device/list")) {
            // The devices whose token is bound to the account, by the model each asked with.
            JSONArray items = new JSONArray();
            for (Map.Entry<String, String> e : tokens.entrySet()) {
                if (e.getValue().equals(uid)) items.put(new JSONObject().put("id", e.getKey()).put("model", models.get(e.getKey())));
            }
            rs.json(new JSONObject().put("items", items));
            return true;
        }
        if (p.equals("/adgvn/device/remove")) {
            boolean mine = uid.equals(tokens.get(String.valueOf(rq.param("id"))));
            if (mine) tokens.remove(rq.param("id"));
            rs.json(new JSONObject().put("message", mine ? "Устройство удалено!" : "Устройство не найдено"));
            return true;
        }
        if (p.equals("/engine/ajax/favorites.php")) {
            toggle(favourites, uid, rq.param("fav_id"), "plus".equals(rq.param("action")));
            rs.json(new JSONObject().put("type", "success"));
            return true;
        }
        if (p.equals("/engine/ajax/watch_later.php")) {
            toggle(later, uid, rq.param("post_id"), "add".equals(rq.param("action")));
            rs.json(new JSONObject().put("type", "success"));
            return true;
        }
        if (p.equals("/api/v2/favourites") || p.equals("/api/v2/deferred")
                || (p.equals("/android.php") && ("favorites".equals(rq.param("do")) || "watch_later".equals(rq.param("do"))))) {
            boolean fav = p.endsWith("favourites") || "favorites".equals(rq.param("do"));
            JSONArray a = new JSONArray();
            if (intParam(rq, "page", intParam(rq, "cstart", 1)) == 1) {
                for (String id : set(fav ? favourites : later, uid)) a.put(post(catalog.byId(id), base));
            }
            rs.json(a);
            return true;
        }
        if (p.equals("/api/v2/subscriptions/post")) {
            JSONObject sub = subscriptions.getOrDefault(uid, new LinkedHashMap<>()).get(rq.param("post_id"));
            rs.json(sub == null ? new JSONArray() : sub);
            return true;
        }
        if (p.startsWith("/api/v2/subscribe/") && catalog.byId(String.valueOf(rq.param("post_id"))) != null) {
            // vo / quality switch a title's subscription, vo-episode one voice of its episodes; remove=true takes it back.
            Map<String, JSONObject> mine = subscriptions.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            JSONObject sub = mine.computeIfAbsent(rq.param("post_id"), k -> new JSONObject());
            boolean remove = "true".equals(rq.param("remove"));
            String kind = p.substring("/api/v2/subscribe/".length());
            if (kind.equals("vo-episode")) {
                JSONArray voices = new JSONArray();
                JSONArray old = sub.optJSONArray("episode_vo");
                for (int i = 0; old != null && i < old.length(); i++) if (!old.getString(i).equals(rq.param("vo"))) voices.put(old.getString(i));
                if (!remove) voices.put(rq.param("vo"));
                if (voices.length() > 0) sub.put("episode_vo", voices);
                else sub.remove("episode_vo");
            } else if (remove) {
                sub.remove(kind);
            } else {
                sub.put(kind, true);
            }
            if (sub.length() == 0) mine.remove(rq.param("post_id"));
            rs.json(new JSONObject().put("type", "success"));
            return true;
        }
        if (p.equals("/api/movies/add_watched")) {
            toggle(watched, uid, rq.param("id"), true);
            rs.json(new JSONObject().put("type", "success"));
            return true;
        }
        if (p.equals("/api/movies/list_watched")) {
            JSONArray a = new JSONArray();
            for (String id : set(watched, uid)) {
                JSONObject t = catalog.byId(id);
                a.put(new JSONObject().put("id", Integer.parseInt(id)).put("link", link(t, base)).put("title", t.optString("title"))
                        .put("year", String.valueOf(t.optInt("year"))).put("season", 0).put("episode", "0")
                        .put("translation", voice(t)).put("w_date", "2026-12-01 20:15:00").put("display_date", "1 декабря"));
            }
            rs.json(new JSONObject().put("message", new JSONObject().put("watched", a)));
            return true;
        }
        if (p.equals("/api/notifications/get")) {
            // One page holds them all; later pages are empty.
            rs.json(new JSONObject().put("message", intParam(rq, "page", 1) > 1 ? new JSONObject().put("items", new JSONArray()) : notifications(uid, base)));
            return true;
        }
        if (p.equals("/api/notifications/set_read")) {
            set(read, uid).add(String.valueOf(rq.param("id")));
            rs.json(new JSONObject().put("type", "success"));
            return true;
        }
        return false;
    }

    /** The titles of a list URL: the type filter of requested_url (s0 films, s7 serials, s14 cartoons) and its genres. */
    private List<JSONObject> section(SiteServer.Request rq) throws JSONException {
        String filter = rq.param("requested_url");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : catalog.titles) {
            String type = t.optString("type");
            if (filter == null || !filter.startsWith("filters/")
                    || (filter.contains("s0") && type.equals("film")) || (filter.contains("s7") && type.equals("serial"))
                    || (filter.contains("s14") && type.equals("cartoon"))) {
                // Each genre of the filter ("-g<id>") must be the title's, its country ("-c<id>") and
                // years ("-y<year>") one of those chosen.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("-([gcy])(\\d+)").matcher(filter == null ? "" : filter);
                boolean genre = true, anyCountry = false, country = false, anyYear = false, year = false;
                while (m.find()) {
                    if (m.group(1).equals("g")) genre &= join(t, "genres").contains(GENRES.getOrDefault(m.group(2), "?"));
                    if (m.group(1).equals("c")) { anyCountry = true; country |= join(t, "countries").contains(COUNTRIES.getOrDefault(m.group(2), "?")); }
                    if (m.group(1).equals("y")) { anyYear = true; year |= m.group(2).equals(String.valueOf(t.optInt("year"))); }
                }
                if (genre && (!anyCountry || country) && (!anyYear || year)) out.add(t);
            }
        }
        return out;
    }

    /** The site's genre ids (those of the app's filter list, res/raw/filter_genres.json). */
    private static final Map<String, String> GENRES = Map.of("1", "боевик", "3", "драма", "5", "приключения", "8", "фантастика",
            "16", "документальный", "21", "аниме");
    /** The site's country ids (those of res/raw/filter_countries.json). */
    private static final Map<String, String> COUNTRIES = Map.of("2", "Россия", "3", "США", "4", "Германия", "5", "Франция",
            "6", "Великобритания", "7", "Япония");

    private String articles(List<JSONObject> titles, String base, int page) throws JSONException {
        StringBuilder b = new StringBuilder("<div class=\"clearfix\">");
        // DLE counts pages from 1; the search sends 0 for its first page too.
        if (page <= 1) {
            for (JSONObject t : titles) {
                b.append("<article class=\"shortstory line\" data-id=\"").append(t.optString("id")).append("\">")
                        .append("<a itemprop=\"url\" href=\"").append(link(t, base)).append("\"><img src=\"").append(base).append(t.optString("poster")).append("\" alt=\"\"></a>")
                        .append("<div class=\"quality\">").append(quality(t)).append("</div>")
                        .append("<h2 class=\"name\" itemprop=\"name\" content=\"").append(t.optString("title")).append("\">").append(t.optString("title")).append("</h2>")
                        .append("<div class=\"origin-name\" itemprop=\"alternativeHeadline\" content=\"").append(t.optString("original_title")).append("\"></div>")
                        .append("<div class=\"item\"><span class=\"label\">Жанр:</span><span class=\"item-content\">").append(join(t, "genres")).append("</div>")
                        .append("<div class=\"item\"><span class=\"label\">Год:</span><span class=\"item-content\"><a itemprop=\"copyrightYear\" href=\"").append(base).append("/year/").append(t.optInt("year")).append("/\">").append(t.optInt("year")).append("</a></span></div>")
                        .append("<div class=\"item\"><span class=\"label\">Перевод:</span><span class=\"item-content\">").append(voice(t)).append("</span></div>")
                        .append("<div class=\"item\"><span class=\"label\">В ролях:</span><span class=\"item-content\">").append(join(t, "actors")).append("</span></div>")
                        .append("<span class=\"like\" data-id=\"").append(t.optString("id")).append("\"><span class=\"rateinf ratePos\">").append(votes(t)).append("</span>")
                        .append("<span class=\"rateinf rateNeg\">0</span></span>")
                        .append("</article>");
            }
        }
        return b.append("</div>").toString();
    }

    private String page(JSONObject t, String base, JSONObject user) throws JSONException {
        String uid = user == null ? null : user.getString("id");
        String id = t.optString("id");
        boolean serial = t.optString("type").equals("serial");
        return "<div class=\"title-one-line\"><h1 class=\"name\" itemprop=\"name\">" + t.optString("title") + "</h1>"
                + "<div class=\"origin-name\" itemprop=\"alternativeHeadline\">" + t.optString("original_title") + "</div></div>"
                + "<div class=\"crumbs\"><a href=\"" + base + "/\">Главная</a><span class=\"separetor\">/</span><a href=\"" + base + (serial ? "/seria/" : "/film/") + "\">"
                + (serial ? "Сериалы" : "Фильмы") + "</a></div>"
                + "<a class=\"fancybox\" rel=\"group\" href=\"" + base + t.optString("poster") + "\"></a>"
                + "<div class=\"quality\">" + quality(t) + "</div>"
                + "<span id=\"ratig-layer-" + id + "\"></span>"
                + "<span class=\"like\" data-id=\"" + id + "\"><span class=\"rateinf ratePos\">" + votes(t) + "</span><span class=\"rateinf rateNeg\">0</span></span>"
                + "<div class=\"item year\"><span class=\"label\">Год:</span><span class=\"item-content\"><a itemprop=\"copyrightYear\" href=\"" + base + "/year/" + t.optInt("year") + "/\">" + t.optInt("year") + "</a></span></div>"
                + "<div class=\"item\"><span class=\"label\">Страна:</span><span class=\"item-content\">" + join(t, "countries") + "</span></div>"
                + "<div class=\"item\"><span class=\"label\">Жанр:</span><span class=\"item-content\">" + join(t, "genres") + "</span></div>"
                + "<div class=\"item\"><span class=\"label\">В ролях:</span><span class=\"item-content\">" + join(t, "actors") + "</span></div>"
                + "<div class=\"item\"><span class=\"label\">Перевод:</span><span class=\"item-content\">" + voice(t) + "</span></div>"
                + "<div class=\"item durarion\" itemprop=\"duration\" content=\"" + t.optInt("duration") + "\"></div>"
                + "<div class=\"full-story\">" + t.optString("description") + "</div>"
                + "<span class=\"kinopoisk btn-tooltip\"><p>КП</p><p>" + t.optDouble("rating") + "</p></span>"
                + (uid != null && set(favourites, uid).contains(id) ? "<a class=\"favorite active\"></a>" : "<a class=\"favorite\"></a>")
                + (uid != null && set(later, uid).contains(id) ? "<a class=\"future active\"></a>" : "<a class=\"future\"></a>");
    }

    /** The comment list of a title's page (DLE markup). */
    private String comments(String id, String base) {
        StringBuilder b = new StringBuilder("<div id=\"dle-comments-list\">");
        int n = 0;
        for (String[] c : comments.getOrDefault(String.valueOf(id), new ArrayList<>())) {
            n++;
            b.append("<div class=\"comment\"><img src=\"/templates/noavatar.png\" alt=\"\">")
                    .append("<div class=\"comment-name \">").append(c[0]).append("</div>")
                    .append("<div class=\"comment-date\">сегодня</div>")
                    .append("<div id='comm-id-").append(id).append(n).append("'>").append(c[1]).append("</div></div>");
        }
        return b.append("</div><script></script>").toString();
    }

    /** A title as the app API (/api/v2) gives it. */
    private JSONObject post(JSONObject t, String base) throws JSONException {
        JSONArray actors = new JSONArray(t.optJSONArray("actors") == null ? "[]" : t.optJSONArray("actors").toString());
        JSONObject post = new JSONObject().put("id", t.optString("id")).put("title", t.optString("title"))
                .put("original_title", t.optString("original_title")).put("original_name", t.optString("original_title"))
                .put("year", String.valueOf(t.optInt("year"))).put("poster", base + t.optString("poster"))
                .put("quality", quality(t)).put("rating", String.valueOf(t.optDouble("rating"))).put("kp_rating", String.valueOf(t.optDouble("rating")))
                .put("imdb_rating", "0").put("rip", quality(t)).put("actors", actors).put("link", link(t, base))
                .put("countries", new JSONArray(t.optJSONArray("countries") == null ? "[]" : t.optJSONArray("countries").toString()))
                .put("categories", join(t, "genres"));
        // Only serials have serial_stats and last_episode (their last season and episode).
        if (t.optString("type").equals("serial")) {
            JSONArray seasons = t.optJSONArray("seasons");
            JSONObject last = seasons == null || seasons.length() == 0 ? new JSONObject() : seasons.getJSONObject(seasons.length() - 1);
            JSONArray episodes = last.optJSONArray("episodes");
            post.put("serial_stats", new JSONObject().put("status", "1").put("comment", ""))
                    .put("last_episode", new JSONObject().put("season", String.valueOf(last.optInt("season")))
                            .put("episode", episodes == null || episodes.length() == 0 ? "" : String.valueOf(episodes.getInt(episodes.length() - 1)))
                            .put("translation", voice(t)));
        } else {
            post.put("serial_stats", JSONObject.NULL).put("last_episode", new JSONObject());
        }
        return post;
    }

    private JSONObject notifications(String uid, String base) throws JSONException {
        // A "new quality" notice for each title in the account's site favourites, newest first.
        JSONArray items = new JSONArray();
        int unread = 0;
        List<String> ids = new ArrayList<>(set(favourites, uid));
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            JSONObject t = catalog.byId(id);
            String nid = "9" + id;
            if (!set(read, uid).contains(nid)) unread++;
            items.put(new JSONObject().put("id", nid).put("type", "new_quality").put("date_string", "сегодня")
                    .put("data", new JSONObject().put("movie_link", link(t, base)).put("movie_name", t.optString("title")).put("quality", quality(t))));
        }
        return new JSONObject().put("unreaded", unread).put("items", items);
    }

    private void login(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        for (JSONObject a : accounts) {
            if (a.getString("login").equals(rq.param("login_name"))) {
                if (a.getString("password").equals(rq.param("login_password"))) {
                    // Three Set-Cookie headers: the map of Response holds one value a name.
                    rq.exchange.getResponseHeaders().add("Set-Cookie", "dle_user_id=" + a.getString("id") + "; path=/");
                    rq.exchange.getResponseHeaders().add("Set-Cookie", "dle_password=" + md5(a.getString("password")) + "; path=/");
                    rq.exchange.getResponseHeaders().add("Set-Cookie", "FILMIXNET=s" + a.getString("id") + "; path=/");
                    rs.html("<script>window.location.reload();</script>");
                } else {
                    rs.html("<div class=\"error\">Неверный пароль</div>");
                }
                return;
            }
        }
        rs.html("<div class=\"error\">Пользователь " + rq.param("login_name") + " не найден</div>");
    }

    /** The account of the request's DLE session cookies (dle_user_id, dle_password) or of its bound device token, or null. */
    private JSONObject user(SiteServer.Request rq) throws JSONException {
        String cookie = rq.header("Cookie");
        String token = tokens.get(String.valueOf(rq.param("user_dev_token"))), id = null, hash = null;
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("dle_user_id")) id = kv[1];
            if (kv[0].equals("dle_password")) hash = kv[1];
        }
        for (JSONObject a : accounts) {
            if (a.getString("id").equals(id) && md5(a.getString("password")).equals(hash)) return a;
        }
        for (JSONObject a : accounts) if (a.getString("id").equals(token)) return a;
        return null;
    }

    /** The actors whose name holds the given text (all of them for null). */
    private List<String> persons(String name) throws JSONException {
        List<String> out = new ArrayList<>();
        for (JSONObject t : catalog.titles) {
            JSONArray a = t.optJSONArray("actors");
            for (int i = 0; a != null && i < a.length(); i++) {
                String n = a.getString(i);
                if ((name == null || !name.trim().isEmpty() && n.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) && !out.contains(n)) out.add(n);
            }
        }
        return out;
    }

    private Set<String> set(Map<String, Set<String>> map, String uid) {
        return map.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private void toggle(Map<String, Set<String>> map, String uid, String id, boolean add) throws JSONException {
        if (id == null || catalog.byId(id) == null) return;
        if (add) set(map, uid).add(id);
        else set(map, uid).remove(id);
    }

    static String link(JSONObject t, String base) throws JSONException {
        return base + "/film/" + t.optString("id") + "-" + t.optString("original_title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + ".html";
    }

    static String quality(JSONObject t) throws JSONException {
        int best = 0;
        JSONArray s = t.optJSONArray("streams");
        for (int i = 0; s != null && i < s.length(); i++) best = Math.max(best, s.getJSONObject(i).optInt("quality"));
        return best >= 1080 ? "FHD " + best : "HD " + best;
    }

    static String voice(JSONObject t) throws JSONException {
        JSONArray s = t.optJSONArray("streams");
        return s == null || s.length() == 0 ? "" : s.getJSONObject(0).optString("voice");
    }

    static String join(JSONObject t, String key) throws JSONException {
        JSONArray a = t.optJSONArray(key);
        StringBuilder b = new StringBuilder();
        for (int i = 0; a != null && i < a.length(); i++) b.append(i > 0 ? ", " : "").append(a.getString(i));
        return b.toString();
    }

    private static int votes(JSONObject t) throws JSONException {
        return (int) Math.round(t.optDouble("rating") * 10);
    }

    private static int intParam(SiteServer.Request rq, String name, int def) {
        try {
            return Integer.parseInt(rq.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
