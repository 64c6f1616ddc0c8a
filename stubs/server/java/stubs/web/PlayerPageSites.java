/*
 * Stand-in site endpoints of more source screens (see SiteServer).
 * Every answer is computed from the catalog's "streams" (voice, quality, season, episode, url) and
 * the request; a title's voice number V is its place in the title's voices.
 *
 * Filmozavr (the "u" of its screen is this answer):
 *   /filmozavr/playlist?kp=K     film: [{title, file: "[Qp]url,..."}] of the first voice;
 *                                serial: [{seasons: [{title, episodes: [{title, file}]}]}]; [] if none
 * Alloha API (api.apbugall.org over https, handed here by PlayDialogHostSites as "/" is another site's;
 * VideoSources hands the whole answer to AllohaIframe):
 *   /?token=T&kp=K | name=N&year=Y {status: "success", data: {iframe, translation_iframe:
 *                                {V: {name, iframe}}} or, for a serial, {seasons: {S: {season,
 *                                episodes: {E: {iframe, translation: {V: {translation, quality,
 *                                iframe}}}}}}}}; {status: "error"} when it has no such title
 *   /alloha/iframe/ID?voice=V[&s=S&e=E]   the player page: a <video> of that voice's best stream
 * Filmux (the "u" of its screen is the player page's address):
 *   /filmux/embed/ID             film: Playerjs page with file:"[Qp]url,..." (first voice)
 *   /filmux/playlist/ID          serial: Playerjs page with file:[{'comment':'E серия','file':'[Qp]url'},...],
 * Animevost's API (plain http to api.animetop.info, reached through the proxy settings):
 *   POST /v1/search name=N       {data: [{title, id}]}: a film's id is its title id, a serial has
 *                                one entry per season with id "ID_S"
 *   POST /v1/playlist id=X       [{name: "E серия", std: lowest quality url, hd: best}] (a film: one entry)
 * KinoMonster (its domain is the default_kbum_domain setting); newsId is the title id:
 *   /engine/modules/vdb/ajax/vdb_ajax.php?newsId=N   page with the player iframe
 *                                src="/kinomonster/movies/N/" (or tv-series); no iframe if no such title
 *   /kinomonster/movies/N/       Playerjs("#2<Base64 of {file: "//host<dir of the streams>/hls.m3u8"}>")
 * Ingfilm (plain http to ingfilm.ru, reached through the proxy settings):
 *   /vdb/ID.html                 page with "var vdb = {type, translators: {voice: {hash, qualities}}}<" (a
 *                                film) or {type: "tvseries", translators: {voice: {S: {E: {hash, title,
 *                                qualities}}}}}; a hash is the title id, voice number, season and episode
 * Filmix site player (the Filmix domain, FxDomainPrefs2; FilmixNonApi first loads the domain's "/"
 * for cookies):
 *   POST /api/movies/player-data post_id=ID   a film's {message: {translations: {pl: "no", video:
 *                                {voice: "#2" + Base64 of "[Qp]url,..."}}}}
 * Kholobok (the "u" of its screen is the player page's address):
 *   /kholobok/video/ID[?translation=V&season=S&episode=E]   player page with type = 'movie'|'serial'
 *                                and <select name="translator">, for a serial also "season" and
 *                                "episode" selects of the chosen voice and season, and 'file': the
 *                                plain list "[Qp]link,..." of voice V's streams (of episode E of S
 *                                when given), which the native library's stand-in splits at the
 *                                commas; a link is <base>/kholobok/hls/ID/V[/S/E]/Q.mp4:hls:manifest.m3u8
 *   /kholobok/hls/ID/V[/S/E]/Q.mp4[:hls:manifest.m3u8]   302 to that stream
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the player and playlist endpoints of several sources from one catalog. handle tries each
 * source method in a fixed order joined by short-circuit ||, so the first method that returns true
 * answers and the rest are skipped; if all return false, another handler may take the request.
 * Most methods claim a request by its path alone, but the Alloha API, Animevost and Ingfilm
 * methods also check the host, and the Filmix one checks for POST. Answers come from the catalog
 * and SourceSearchSites' voice, serial and stream lookups, with links built on the request's own
 * Host header. A JSONException is rethrown as an IllegalStateException.
 */
final class PlayerPageSites implements SiteServer.Handler {
    private static final Pattern ALLOHA_IFRAME = Pattern.compile("/alloha/iframe/(\\w+)");

    private final Catalog catalog;

    PlayerPageSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request request, SiteServer.Response response) throws IOException {
        try {
            return filmozavr(request, response) || alloha(request, response) || filmux(request, response)
                    || animetop(request, response) || kinomonster(request, response) || ingfilm(request, response)
                    || filmixPlayer(request, response) || kholobok(request, response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean filmozavr(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.path.equals("/filmozavr/playlist")) return false;
        String base = "http://" + rq.header("Host");
        JSONObject t = catalog.byKp(rq.param("kp"));
        JSONArray out = new JSONArray();
        if (t != null && !SourceSearchSites.voices(t).isEmpty()) {
            String voice = SourceSearchSites.voices(t).get(0);
            if (!SourceSearchSites.serial(t)) {
                out.put(new JSONObject().put("title", voice).put("file", files(base, SourceSearchSites.streams(t, voice, null, null))));
            } else {
                JSONArray seasons = new JSONArray();
                JSONArray ss = t.getJSONArray("seasons");
                for (int i = 0; i < ss.length(); i++) {
                    int s = ss.getJSONObject(i).getInt("season");
                    JSONArray episodes = new JSONArray();
                    JSONArray es = ss.getJSONObject(i).getJSONArray("episodes");
                    for (int e = 0; e < es.length(); e++) {
                        List<JSONObject> found = SourceSearchSites.streams(t, voice, String.valueOf(s), String.valueOf(es.getInt(e)));
                        if (!found.isEmpty()) episodes.put(new JSONObject().put("title", es.getInt(e) + " серия").put("file", files(base, found)));
                    }
                    seasons.put(new JSONObject().put("title", s + " сезон").put("episodes", episodes));
                }
                out.put(new JSONObject().put("seasons", seasons));
            }
        }
        rs.json(out);
        return true;
    }

    /** "[480p]url,[720p]url": the streams lowest quality first. */
    private static String files(String base, List<JSONObject> streams) {
        StringBuilder b = new StringBuilder();
        for (JSONObject s : streams) {
            if (b.length() > 0) b.append(",");
            b.append("[").append(s.optString("quality")).append("p]").append(base).append(s.optString("url"));
        }
        return b.toString();
    }

    private boolean alloha(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = PlayDialogHostSites.origin(rq);
        Matcher m;
        if (rq.host.equals("api.apbugall.org") && rq.path.equals("/") && rq.param("token") != null) {
            JSONObject t = rq.param("kp") != null ? catalog.byKp(rq.param("kp")) : byNameYear(rq.param("name"), rq.param("year"));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.json(new JSONObject().put("status", "error").put("error_info", "not movie"));
                return true;
            }
            String id = t.optString("id");
            List<String> voices = SourceSearchSites.voices(t);
            JSONObject data = new JSONObject().put("name", t.optString("title")).put("iframe", base + "/alloha/iframe/" + id);
            if (!SourceSearchSites.serial(t)) {
                JSONObject translations = new JSONObject();
                for (int v = 0; v < voices.size(); v++) {
                    translations.put(String.valueOf(v), new JSONObject().put("name", voices.get(v))
                            .put("iframe", base + "/alloha/iframe/" + id + "?voice=" + v));
                }
                data.put("translation_iframe", translations);
            } else {
                JSONObject seasons = new JSONObject();
                for (int v = 0; v < voices.size(); v++) {
                    for (JSONObject s : SourceSearchSites.streams(t, voices.get(v), null, null)) {
                        String sn = s.optString("season"), en = s.optString("episode");
                        JSONObject season = seasons.optJSONObject(sn);
                        if (season == null) seasons.put(sn, season = new JSONObject().put("season", sn).put("episodes", new JSONObject()));
                        JSONObject episode = season.getJSONObject("episodes").optJSONObject(en);
                        String iframe = base + "/alloha/iframe/" + id + "?voice=" + v + "&s=" + sn + "&e=" + en;
                        if (episode == null) season.getJSONObject("episodes").put(en, episode = new JSONObject().put("iframe", iframe).put("translation", new JSONObject()));
                        episode.getJSONObject("translation").put(String.valueOf(v), new JSONObject().put("translation", voices.get(v))
                                .put("quality", SourceSearchSites.best(SourceSearchSites.streams(t, voices.get(v), sn, en)) + "p").put("iframe", iframe));
                    }
                }
                data.put("seasons", seasons);
            }
            rs.json(new JSONObject().put("status", "success").put("data", data));
            return true;
        }
        if ((m = ALLOHA_IFRAME.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            List<String> voices = t == null ? null : SourceSearchSites.voices(t);
            int v = rq.param("voice") == null ? 0 : Integer.parseInt(rq.param("voice"));
            if (voices == null || v >= voices.size()) return false;
            List<JSONObject> found = SourceSearchSites.streams(t, voices.get(v), rq.param("s"), rq.param("e"));
            if (found.isEmpty()) return false;
            rs.html("<html><body><video id=\"player\" src=\"" + base + found.get(found.size() - 1).optString("url") + "\"></video></body></html>");
            return true;
        }
        return false;
    }

    private static final Pattern FILMUX = Pattern.compile("/filmux/(embed|playlist)/(\\w+)");

    private boolean filmux(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = FILMUX.matcher(rq.path);
        if (!m.matches()) return false;
        String base = "http://" + rq.header("Host");
        JSONObject t = catalog.byId(m.group(2));
        if (t == null || SourceSearchSites.voices(t).isEmpty() || SourceSearchSites.serial(t) != m.group(1).equals("playlist")) {
            rs.status(404).html("<html><body>404</body></html>");
            return true;
        }
        String voice = SourceSearchSites.voices(t).get(0);
        String file;
        if (!SourceSearchSites.serial(t)) {
            file = "\"" + files(base, SourceSearchSites.streams(t, voice, null, null)) + "\"";
        } else {
            StringBuilder b = new StringBuilder("[");
            for (JSONObject s : SourceSearchSites.streams(t, voice, null, null)) {
                if (b.length() > 1) b.append(",");
                b.append("{'comment':'").append(s.optInt("episode")).append(" серия','file':'[").append(s.optString("quality"))
                        .append("p]").append(base).append(s.optString("url")).append("'}");
            }
            file = b.append("]").toString();
        }
        rs.html("<html><body><div id=\"player\"></div><script>var player = new Playerjs({id:\"player\", file:" + file + ", poster:\"\"});</script></body></html>");
        return true;
    }

    private boolean animetop(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.host.equals("api.animetop.info")) return false;
        String base = "http://" + rq.header("Host");
        if (rq.path.equals("/v1/search")) {
            JSONArray data = new JSONArray();
            for (JSONObject t : catalog.search(rq.param("name"))) {
                if (!SourceSearchSites.serial(t)) {
                    data.put(new JSONObject().put("title", t.optString("title")).put("id", t.optString("id")));
                    continue;
                }
                JSONArray ss = t.getJSONArray("seasons");
                for (int i = 0; i < ss.length(); i++) {
                    int n = ss.getJSONObject(i).getInt("season");
                    data.put(new JSONObject().put("title", t.optString("title") + " (" + n + " сезон)").put("id", t.optString("id") + "_" + n));
                }
            }
            rs.json(new JSONObject().put("data", data));
            return true;
        }
        if (rq.path.equals("/v1/playlist") && rq.param("id") != null) {
            String[] id = rq.param("id").split("_");
            JSONObject t = catalog.byId(id[0]);
            JSONArray out = new JSONArray();
            if (t != null && !SourceSearchSites.voices(t).isEmpty()) {
                String voice = SourceSearchSites.voices(t).get(0);
                if (id.length == 1) {
                    List<JSONObject> found = SourceSearchSites.streams(t, voice, null, null);
                    out.put(new JSONObject().put("name", t.optString("title")).put("std", base + found.get(0).optString("url"))
                            .put("hd", base + found.get(found.size() - 1).optString("url")));
                }
                JSONArray ss = t.optJSONArray("seasons");
                for (int i = 0; id.length > 1 && i < ss.length(); i++) {
                    if (!String.valueOf(ss.getJSONObject(i).getInt("season")).equals(id[1])) continue;
                    JSONArray es = ss.getJSONObject(i).getJSONArray("episodes");
                    for (int e = 0; e < es.length(); e++) {
                        List<JSONObject> found = SourceSearchSites.streams(t, voice, id[1], String.valueOf(es.getInt(e)));
                        if (found.isEmpty()) continue;
                        out.put(new JSONObject().put("name", es.getInt(e) + " серия").put("std", base + found.get(0).optString("url"))
                                .put("hd", base + found.get(found.size() - 1).optString("url")));
                    }
                }
            }
            rs.json(out);
            return true;
        }
        return false;
    }

    private static final Pattern MONSTER = Pattern.compile("/kinomonster/movies/(\\w+)/");

    private boolean kinomonster(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m;
        if (rq.path.equals("/engine/modules/vdb/ajax/vdb_ajax.php")) {
            JSONObject t = catalog.byId(String.valueOf(rq.param("newsId")));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.html("<div class=\"vdb\">Видео не найдено</div>");
            } else {
                rs.html("<div class=\"vdb\"><iframe class=\"player\" src=\"/kinomonster/" + (SourceSearchSites.serial(t) ? "tv-series" : "movies")
                        + "/" + t.optString("id") + "/\" allowfullscreen></iframe></div>");
            }
            return true;
        }
        if ((m = MONSTER.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || SourceSearchSites.serial(t) || SourceSearchSites.voices(t).isEmpty()) return false;
            String url = SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), null, null).get(0).optString("url");
            String json = new JSONObject().put("file", "//" + rq.header("Host") + url.substring(0, url.lastIndexOf('/')) + "/hls.m3u8").toString();
            String encoded = java.util.Base64.getEncoder().encodeToString(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // The page's encoding cuts "//..=" runs out, so an encoding must not hold "//".
            while (encoded.contains("//")) {
                json = json.substring(0, json.length() - 1) + " }";
                encoded = java.util.Base64.getEncoder().encodeToString(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            rs.html("<html><body><div id=\"player\"></div><script>var player = new Playerjs(\"#2" + encoded.replace("=", "") + "\");</script></body></html>");
            return true;
        }
        return false;
    }

    private static final Pattern INGFILM = Pattern.compile("/vdb/(\\w+)\\.html");

    private boolean ingfilm(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = INGFILM.matcher(rq.path);
        if (!rq.host.equals("ingfilm.ru") || !m.matches()) return false;
        JSONObject t = catalog.byId(m.group(1));
        if (t == null) {
            rs.status(404).html("<html><body>404</body></html>");
            return true;
        }
        JSONObject translators = new JSONObject();
        List<String> voices = SourceSearchSites.voices(t);
        for (int v = 0; v < voices.size(); v++) {
            JSONObject voice = new JSONObject();
            for (JSONObject s : SourceSearchSites.streams(t, voices.get(v), null, null)) {
                String hash = t.optString("id") + "v" + v + (SourceSearchSites.serial(t) ? "s" + s.optInt("season") + "e" + s.optInt("episode") : "");
                JSONObject video = voice;
                if (SourceSearchSites.serial(t)) {
                    JSONObject season = voice.optJSONObject(s.optString("season"));
                    if (season == null) voice.put(s.optString("season"), season = new JSONObject());
                    video = season.optJSONObject(s.optString("episode"));
                    if (video == null) season.put(s.optString("episode"), video = new JSONObject());
                    video.put("title", s.optInt("episode") + " серия");
                }
                video.put("hash", hash).append("qualities", s.optInt("quality"));
            }
            translators.put(voices.get(v), voice);
        }
        JSONObject vdb = new JSONObject().put("type", SourceSearchSites.serial(t) ? "tvseries" : "movies").put("translators", translators);
        rs.html("<html><body><div id=\"player\"></div><script>var vdb = " + vdb + "</script></body></html>");
        return true;
    }

    private boolean filmixPlayer(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.path.equals("/api/movies/player-data") || !rq.method.equals("POST")) return false;
        String base = "http://" + rq.header("Host");
        JSONObject t = catalog.byId(String.valueOf(rq.param("post_id")));
        if (t == null || SourceSearchSites.serial(t)) return false;
        JSONObject video = new JSONObject();
        for (String voice : SourceSearchSites.voices(t)) {
            String links = files(base, SourceSearchSites.streams(t, voice, null, null));
            video.put(voice, "#2" + java.util.Base64.getEncoder().encodeToString(links.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        rs.json(new JSONObject().put("type", "success").put("message", new JSONObject()
                .put("translations", new JSONObject().put("pl", "no").put("video", video))));
        return true;
    }

    private static final Pattern KHOLOBOK = Pattern.compile("/kholobok/video/(\\w+)");
    private static final Pattern KHOLOBOK_HLS = Pattern.compile("/kholobok/hls/(\\w+)/(\\d+)(?:/(\\d+)/(\\d+))?/(\\d+)\\.mp4(?::hls:manifest\\.m3u8)?");

    private boolean kholobok(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = KHOLOBOK_HLS.matcher(rq.path);
        if (m.matches()) {
            JSONObject t = catalog.byId(m.group(1));
            int v = Integer.parseInt(m.group(2));
            if (t == null || SourceSearchSites.voices(t).size() <= v) return false;
            for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(v), m.group(3), m.group(4))) {
                if (s.optString("quality").equals(m.group(5))) {
                    rs.status(302).header("Location", s.optString("url"));
                    return true;
                }
            }
            return false;
        }
        m = KHOLOBOK.matcher(rq.path);
        if (!m.matches()) return false;
        JSONObject t = catalog.byId(m.group(1));
        if (t == null || SourceSearchSites.voices(t).isEmpty()) return false;
        List<String> voices = SourceSearchSites.voices(t);
        StringBuilder b = new StringBuilder("<html><body><script>var type = '" + (SourceSearchSites.serial(t) ? "serial" : "movie") + "';</script>\n<select name=\"translator\">");
        for (int v = 0; v < voices.size(); v++) b.append("<option value=\"").append(v).append("\">").append(voices.get(v)).append("</option>");
        b.append("</select>\n");
        int v = rq.param("translation") == null ? 0 : Integer.parseInt(rq.param("translation"));
        if (v < voices.size()) {
            StringBuilder file = new StringBuilder();
            for (JSONObject s : SourceSearchSites.streams(t, voices.get(v), rq.param("season"), rq.param("episode"))) {
                file.append(file.length() == 0 ? "[" : ",[").append(s.optString("quality")).append("p]http://").append(rq.header("Host"))
                        .append("/kholobok/hls/").append(t.optString("id")).append("/").append(v)
                        .append(s.has("season") ? "/" + s.optInt("season") + "/" + s.optInt("episode") : "").append("/").append(s.optString("quality")).append(".mp4:hls:manifest.m3u8");
            }
            b.append("<script>var player = new Playerjs({'id': 'player', 'file': '").append(file).append("'});</script>\n");
        }
        if (SourceSearchSites.serial(t) && v < voices.size()) {
            java.util.Set<Integer> seasons = new java.util.TreeSet<>(), episodes = new java.util.TreeSet<>();
            for (JSONObject s : SourceSearchSites.streams(t, voices.get(v), null, null)) {
                seasons.add(s.optInt("season"));
                if (String.valueOf(s.optInt("season")).equals(rq.param("season") == null ? "1" : rq.param("season"))) episodes.add(s.optInt("episode"));
            }
            b.append("<select name=\"season\">");
            for (int s : seasons) b.append("<option value=\"").append(s).append("\">").append(s).append(" сезон</option>");
            b.append("</select>\n<select name=\"episode\">");
            for (int e : episodes) b.append("<option value=\"").append(e).append("\">").append(e).append(" серия</option>");
            b.append("</select>\n");
        }
        rs.html(b.append("</body></html>").toString());
        return true;
    }

    private JSONObject byNameYear(String name, String year) {
        for (JSONObject t : catalog.search(name)) {
            if (year == null || String.valueOf(t.optInt("year")).equals(year)) return t;
        }
        return null;
    }
}
