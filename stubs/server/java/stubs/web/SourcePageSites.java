/*
 * Stand-in site endpoints of more source screens (see SiteServer).
 * Every answer is computed from the catalog's "streams" (voice, quality, season, episode, url) and
 * the request.
 *
 * Kodik (its domain is the DEFAULT_KODIK_DOMAIN setting); a video id is "ID_V" (the title id and
 * the voice's index) for a film and "ID_V-S-E" for an episode, its hash "h" plus that id:
 *   /(video|serial)/ID/HASH/720p   player page: "var urlParams = '{...}';", videoInfo.type/id/hash;
 *                                  a serial's page has the seasons box (first season selected) and
 *                                  the series box with one option (data-id, data-hash, data-title)
 *                                  per episode of that season; 404 for a title it doesn't have
 *   POST /vdu (type, id, hash)     {links: {Q: [{src}]}} of the video's voice, each src being
 *                                  Kodik's encoding (ROT13 of the Base64 of the link)
 *
 * Kino-v-hd (the screen gets the page link; relative playlist links go to the default_kvhd_domain
 * setting):
 *   /ID-SLUG.html                  title page with the post_id input; a film's player line
 *                                  id:"playe", file:"[Q]<host>/kvhd/get?name=ID&ha=hID,..." (one entry
 *                                  per quality of its first voice), a serial's new Playerjs({id:"play",
 *                                  file:"/kvhd/playlist/ID.txt"; 404 for a title it doesn't have
 *   /kvhd/playlist/ID.txt          [{title, folder: [{title, file: "[Q]<stream url>"}]}] per season
 *   /mp4/hID/ID[.hd|.1080].mp4     redirect to the film's stream of that quality (480/720/1080)
 *
 * HDGO (the screens get the embed link; they send a Host header without the port, so links are
 * built on the port the request came in on):
 *   /hdgo/embed/ID/                wrapper page: <body><iframe src="<host>/hdgo/player/ID/">
 *   /hdgo/player/ID/[?season=S&e=E]  a film: its streams as media: ['<host>/hdgo/video/ID/CODE/index.mp4', ...]
 *                                  (CODE 1-4 = 360/480/720/1080); a serial: the season and episode
 *                                  selects (episodes of season S, else of the first) and an empty
 *                                  media list; an episode (e given): file:"<stream url>" when it has
 *                                  one quality, else its media list
 *   /hdgo/video/VID/CODE/index.mp4 302 to that stream (VID is ID, or ID-S-E for an episode)
 *
 * AVideo (host apivideo.ru over plain http, reached through the test's http proxy setting):
 *   POST /videos.json (kpid, season, episode, identifier)   {error} for a Kinopoisk id it doesn't
 *                                  have; else {translator: [{name, url: "/embed/K/?identifier=V"}],
 *                                  playlist: {seasons: [{name}], episodes: [{name}] of the season
 *                                  asked}, manifest: {m3u8}} (a film has no seasons; the manifest
 *                                  is the film's or the asked episode's, of voice V)
 *   /avideo/hls/K/V[/S/E]/index.m3u8    master playlist: a "#EXT-X-STREAM-INF:RESOLUTION=WxH," and
 *                                  variant link line per quality; /avideo/hls/K/V[/S/E]/Q/index.m3u8
 *                                  the stream of that quality (the catalog's url)
 *
 * Kinostrana (host kinostrana.tv over plain http, through the test's http proxy setting):
 *   /(films|series)/ID-SLUG.html   title page with window.player_id = 'videoplayerID'; a film's
 *                                  filejs: '[Q]<stream url>,...' (its first voice), a serial's
 *                                  isPl:true, filejs:'<host>/ks/playlist/ID.txt'; 404 for a title it
 *                                  doesn't have
 *   /ks/playlist/ID.txt            [{title, folder: [{title, file: "[Q]<stream url>,..."}]}] per season
 *
 * Filmix site pages (the mirror domain, FxDomainPrefs, for the "Filmix" screen of the filmix
 * catalogue; host m.filmix.cc over plain http for the other one). Links and playlists are encoded
 * as the mirror does (SourceSearchSites.encode):
 *   /search/Q                      mobile search: one <article id="movie-ID"><a href="..."> per title
 *                                  matching Q (a trailing year must match the title's year)
 *   /film/ID-SLUG.html             title page with meta_key = ['k', 'v'] (404 for a title it doesn't have)
 *   POST /api/movies/player_data (post_id)   {message: {translations: {pl, flash: {voice: link},
 *                                  html5: {voice: link}}}}: a film's link is "<dir>/[q1,q2].mp4" of
 *                                  its streams (pl "no"), a serial's is its playlist /fx/pl/ID/V.txt
 *                                  (pl "yes")
 *   /fx/pl/ID/V.txt                the encoded playlist of voice V: one season gives the flat
 *                                  [{id, title, file: "<host>/fx/video/ID/S/E/[q,..]"}], several give
 *                                  [{title, folder: [...]}] per season
 *   /fx/video/ID/S/E/Q.mp4         302 to that episode's stream
 *
 * FanSerials (host fanserial.net over plain http, through the test's http proxy setting); an
 * episode's code is the title id times 10000 plus season times 100 plus episode:
 *   /ID-SLUG/                      a serial's page with the serial-page-nav block (one
 *                                  <a href="/ID-SLUG/season-N/"><span>N</span></a> per season);
 *                                  404 for a film or a title it doesn't have
 *   /ID-SLUG/season-N/             {episodes: one item-serial block per episode ("N сезон E серия
 *                                  TITLE" linking /CODE-SLUG/), pagination: ""}
 *   /CODE-SLUG/                    episode page: playerData = '[{name, player: "<host>/play/CODE/V/"}]';
 *                                  one entry per voice that has the episode
 *   /play/CODE/V/                  player with data-config='{"hls": "<host>/fs/hls/CODE/V/index.m3u8"}'
 *   /fs/hls/CODE/V/index.m3u8      master playlist: one "/Q/index.m3u8" line per quality;
 *   /fs/hls/CODE/V/Q/index.m3u8    the stream of that quality (the catalog's url)
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers requests for the source sites by trying each site's handler in a fixed order (Kodik,
 * Kino-v-hd, HDGO, AVideo, Kinostrana, Filmix, FanSerials) until one returns true. A handler
 * returns false to pass the request on to the next one. AVideo, Kinostrana and FanSerials first
 * check the request's host. The other four match on the path alone, so a path such as "/12-x.html"
 * goes to Kino-v-hd whatever host it was sent to. All handlers only read the shared Catalog given
 * to the constructor. A JSONException, such as one from a serial entry that has no "seasons"
 * array, is rethrown as an IllegalStateException.
 */
final class SourcePageSites implements SiteServer.Handler {
    private static final Pattern KVHD_PAGE = Pattern.compile("/(\\d+)-[\\w-]*\\.html");
    private static final Pattern KVHD_PLAYLIST = Pattern.compile("/kvhd/playlist/(\\d+)\\.txt");
    private static final Pattern KVHD_MP4 = Pattern.compile("/mp4/h(\\d+)/(\\d+)(\\.hd|\\.1080)?\\.mp4");
    private static final Pattern HDGO = Pattern.compile("/hdgo/(embed|player)/(\\d+)/");
    private static final Pattern HDGO_VIDEO = Pattern.compile("/hdgo/video/(\\d+)(?:-(\\d+)-(\\d+))?/(\\d)/index\\.mp4");
    private static final String[] HDGO_CODES = {"", "360", "480", "720", "1080"};
    private static final Pattern AVIDEO_HLS = Pattern.compile("/avideo/hls/(\\d+)/(\\d+)(?:/(\\d+)/(\\d+))?(?:/(\\d+))?/index\\.m3u8");
    private static final Pattern KS_PAGE = Pattern.compile("/(films|series)/(\\d+)-[\\w-]*\\.html");
    private static final Pattern KS_PLAYLIST = Pattern.compile("/ks/playlist/(\\d+)\\.txt");
    private static final Pattern FX_PAGE = Pattern.compile("/film/(\\d+)-[\\w-]*\\.html");
    private static final Pattern FX_PLAYLIST = Pattern.compile("/fx/pl/(\\d+)/(\\d+)\\.txt");
    private static final Pattern FX_VIDEO = Pattern.compile("/fx/video/(\\d+)/(\\d+)/(\\d+)/(\\d+)\\.mp4");
    private static final Pattern FAN_PAGE = Pattern.compile("/(\\d+)-[\\w-]+/(?:season-(\\d+)/)?");
    private static final Pattern FAN_PLAY = Pattern.compile("/play/(\\d+)/(\\d+)/");
    private static final Pattern FAN_HLS = Pattern.compile("/fs/hls/(\\d+)/(\\d+)/(?:(\\d+)/)?index\\.m3u8");
    private static final Pattern KODIK_PAGE = Pattern.compile("/(video|serial)/((\\w+?)_\\d+)/(h\\w+)/720p");
    private static final Pattern KODIK_ID = Pattern.compile("(\\w+?)_(\\d+)(?:-(\\d+)-(\\d+))?");

    private final Catalog catalog;

    SourcePageSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request request, SiteServer.Response response) throws IOException {
        try {
            return kodik(request, response) || kinovhd(request, response) || hdgo(request, response) || avideo(request, response) || kinostrana(request, response) || filmix(request, response) || fanserials(request, response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean kodik(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = PlayDialogHostSites.origin(rq);
        Matcher m;
        if ((m = KODIK_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(3));
            if (t == null || !m.group(4).equals("h" + m.group(2)) || SourceSearchSites.serial(t) != m.group(1).equals("serial")) {
                rs.status(404).html("<html><body>404</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><script>var urlParams = '")
                    .append(new JSONObject().put("d", rq.header("Host")).put("ref", "")).append("';\n")
                    .append("videoInfo.type = '").append(m.group(1).equals("serial") ? "serial" : "video").append("';\n")
                    .append("videoInfo.id = '").append(m.group(2)).append("';\nvideoInfo.hash = '").append(m.group(4)).append("';\n</script>\n");
            if (SourceSearchSites.serial(t)) {
                JSONObject season = t.getJSONArray("seasons").getJSONObject(0);
                b.append("<div class=\"serial-seasons-box\"><select><option value=\"").append(season.getInt("season"))
                        .append("\" selected>").append(season.getInt("season")).append(" сезон</option></select></div>\n")
                        .append("<div class=\"serial-series-box\"><select>");
                JSONArray episodes = season.getJSONArray("episodes");
                for (int e = 0; e < episodes.length(); e++) {
                    String id = m.group(2) + "-" + season.getInt("season") + "-" + episodes.getInt(e);
                    b.append("<option value=\"").append(episodes.getInt(e)).append("\" data-id=\"").append(id)
                            .append("\" data-hash=\"h").append(id).append("\" data-title=\"").append(episodes.getInt(e)).append(" серия\"></option>");
                }
                b.append("</select></div>\n");
            }
            rs.html(b.append("</body></html>").toString());
            return true;
        }
        if (rq.path.equals("/vdu") && rq.method.equals("POST") && rq.param("id") != null && (m = KODIK_ID.matcher(rq.param("id"))).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            int v = Integer.parseInt(m.group(2));
            if (t == null || !("h" + rq.param("id")).equals(rq.param("hash")) || SourceSearchSites.voices(t).size() <= v) return false;
            List<JSONObject> found = SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(v), m.group(3), m.group(4));
            JSONObject links = new JSONObject();
            for (JSONObject s : found) {
                links.put(s.optString("quality"), new JSONArray().put(new JSONObject().put("src", kodikEncode(base + s.optString("url"))).put("type", "video/mp4")));
            }
            rs.json(new JSONObject().put("advert_script", "").put("links", links));
            return true;
        }
        return false;
    }

    private boolean kinovhd(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://" + rq.header("Host");
        Matcher m;
        if ((m = KVHD_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.status(404).html("<html><body>404 Not Found</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><h1>").append(t.optString("title"))
                    .append("</h1><input type=\"hidden\" id=\"post_id\" value=\"").append(t.optString("id")).append("\"><script>");
            if (SourceSearchSites.serial(t)) {
                b.append("var player = new Playerjs({id:\"play\",file:\"/kvhd/playlist/").append(t.optString("id")).append(".txt\"});");
            } else {
                StringBuilder files = new StringBuilder();
                for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), null, null)) {
                    if (files.length() > 0) files.append(",");
                    files.append("[").append(s.optString("quality")).append("]").append(base).append("/kvhd/get?name=")
                            .append(t.optString("id")).append("&ha=h").append(t.optString("id"));
                }
                b.append("var player = new Playerjs({id:\"playe\", file:\"").append(files).append("\"});");
            }
            rs.html(b.append("</script></body></html>").toString());
            return true;
        }
        if ((m = KVHD_PLAYLIST.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || !SourceSearchSites.serial(t)) return false;
            JSONArray out = new JSONArray();
            JSONArray seasons = t.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                int n = seasons.getJSONObject(i).getInt("season");
                JSONArray folder = new JSONArray();
                for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), String.valueOf(n), null)) {
                    folder.put(new JSONObject().put("title", s.optInt("episode") + " серия")
                            .put("file", "[" + s.optString("quality") + "]" + base + s.optString("url")));
                }
                out.put(new JSONObject().put("title", n + " сезон").put("folder", folder));
            }
            rs.text(out.toString());
            return true;
        }
        if ((m = KVHD_MP4.matcher(rq.path)).matches() && m.group(1).equals(m.group(2))) {
            JSONObject t = catalog.byId(m.group(1));
            String q = m.group(3) == null ? "480" : m.group(3).equals(".hd") ? "720" : "1080";
            if (t == null || SourceSearchSites.voices(t).isEmpty()) return false;
            for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), null, null)) {
                if (s.optString("quality").equals(q)) {
                    rs.status(302).header("Location", base + s.optString("url"));
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hdgo(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://127.0.0.1:" + rq.exchange.getLocalAddress().getPort();
        Matcher m;
        if ((m = HDGO.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(2));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.status(404).html("<html><body>404 Not Found</body></html>");
                return true;
            }
            String id = t.optString("id"), voice = SourceSearchSites.voices(t).get(0);
            if (m.group(1).equals("embed")) {
                rs.html("<html><body><iframe src=\"" + base + "/hdgo/player/" + id + "/\" width=\"100%\"></iframe></body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><div id=\"player\"></div>");
            if (!SourceSearchSites.serial(t)) {
                b.append(hdgoMedia(base, id, SourceSearchSites.streams(t, voice, null, null)));
            } else if (rq.param("e") == null) {
                JSONArray seasons = t.getJSONArray("seasons");
                String season = rq.param("season") == null ? String.valueOf(seasons.getJSONObject(0).getInt("season")) : rq.param("season");
                b.append("<select id=\"season\">");
                for (int i = 0; i < seasons.length(); i++) {
                    int n = seasons.getJSONObject(i).getInt("season");
                    b.append("<option value=\"").append(n).append("\">").append(n).append(" сезон</option>");
                }
                b.append("</select><select id=\"episode\">");
                for (JSONObject s : SourceSearchSites.streams(t, voice, season, null)) {
                    if (b.indexOf("value=\"" + s.optInt("episode") + "\">" + s.optInt("episode") + " серия") < 0) {
                        b.append("<option value=\"").append(s.optInt("episode")).append("\">").append(s.optInt("episode")).append(" серия</option>");
                    }
                }
                b.append("</select><script>var player = {media: []};</script>");
            } else {
                List<JSONObject> found = SourceSearchSites.streams(t, voice, rq.param("season"), rq.param("e"));
                if (found.isEmpty()) return false;
                b.append(found.size() == 1 ? "<script>var player = {file:\"" + base + found.get(0).optString("url") + "\"};</script>"
                        : hdgoMedia(base, id + "-" + rq.param("season") + "-" + rq.param("e"), found));
            }
            rs.html(b.append("</body></html>").toString());
            return true;
        }
        if ((m = HDGO_VIDEO.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) return false;
            int code = Integer.parseInt(m.group(4));
            for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), m.group(2), m.group(3))) {
                if (code > 0 && code < HDGO_CODES.length && s.optString("quality").equals(HDGO_CODES[code])) {
                    rs.status(302).header("Location", base + s.optString("url"));
                    return true;
                }
            }
        }
        return false;
    }

    private static String hdgoMedia(String base, String vid, List<JSONObject> streams) {
        StringBuilder b = new StringBuilder("<script>var player = {media: [");
        for (JSONObject s : streams) {
            int code = java.util.Arrays.asList(HDGO_CODES).indexOf(s.optString("quality"));
            if (code > 0) b.append("{url: '").append(base).append("/hdgo/video/").append(vid).append("/").append(code).append("/index.mp4'}, ");
        }
        return b.append("]};</script>").toString();
    }

    private boolean avideo(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.host.equals("apivideo.ru")) return false;
        String base = "http://apivideo.ru";
        Matcher m;
        if (rq.path.equals("/videos.json") && rq.param("kpid") != null) {
            JSONObject t = catalog.byKp(rq.param("kpid"));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.json(new JSONObject().put("error", "not found"));
                return true;
            }
            List<String> voices = SourceSearchSites.voices(t);
            JSONArray translators = new JSONArray();
            for (int v = 0; v < voices.size(); v++) {
                translators.put(new JSONObject().put("name", voices.get(v)).put("url", "/embed/" + rq.param("kpid") + "/?identifier=" + v));
            }
            String id = rq.param("identifier") == null || rq.param("identifier").isEmpty() ? "0" : rq.param("identifier");
            String season = rq.param("season"), episode = rq.param("episode");
            JSONArray seasons = new JSONArray(), episodes = new JSONArray();
            String manifest = base + "/avideo/hls/" + rq.param("kpid") + "/" + id;
            if (SourceSearchSites.serial(t)) {
                JSONArray all = t.getJSONArray("seasons");
                for (int i = 0; i < all.length(); i++) {
                    seasons.put(new JSONObject().put("name", all.getJSONObject(i).getInt("season")));
                    if (String.valueOf(all.getJSONObject(i).getInt("season")).equals(season)) {
                        JSONArray e = all.getJSONObject(i).getJSONArray("episodes");
                        for (int j = 0; j < e.length(); j++) episodes.put(new JSONObject().put("name", e.getInt(j)));
                    }
                }
                manifest += "/" + season + "/" + episode;
            }
            rs.json(new JSONObject().put("translator", translators)
                    .put("playlist", new JSONObject().put("seasons", seasons).put("episodes", episodes))
                    .put("manifest", new JSONObject().put("m3u8", manifest + "/index.m3u8")));
            return true;
        }
        if ((m = AVIDEO_HLS.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byKp(m.group(1));
            List<String> voices = t == null ? new java.util.ArrayList<>() : SourceSearchSites.voices(t);
            int v = Integer.parseInt(m.group(2));
            if (v >= voices.size()) return false;
            List<JSONObject> found = SourceSearchSites.streams(t, voices.get(v), m.group(3), m.group(4));
            String dir = base + rq.path.substring(0, rq.path.length() - "index.m3u8".length());
            StringBuilder b = new StringBuilder("#EXTM3U\n");
            for (JSONObject s : found) {
                int h = s.optInt("quality");
                if (m.group(5) == null) {
                    b.append("#EXT-X-STREAM-INF:RESOLUTION=").append(h * 16 / 9).append("x").append(h).append(",BANDWIDTH=").append(h * 2000)
                            .append("\n").append(dir).append(h).append("/index.m3u8\n");
                } else if (s.optString("quality").equals(m.group(5))) {
                    b.append("#EXTINF:10,\n").append("http://127.0.0.1:").append(rq.exchange.getLocalAddress().getPort())
                            .append(s.optString("url")).append("\n#EXT-X-ENDLIST\n");
                }
            }
            if (found.isEmpty()) return false;
            rs.text(b.toString());
            return true;
        }
        return false;
    }

    private boolean kinostrana(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.host.equals("kinostrana.tv")) return false;
        String streams = "http://127.0.0.1:" + rq.exchange.getLocalAddress().getPort();
        Matcher m;
        if ((m = KS_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(2));
            if (t == null || SourceSearchSites.voices(t).isEmpty() || SourceSearchSites.serial(t) != m.group(1).equals("series")) {
                rs.status(404).html("<html><body>404 Not Found</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><script>window.player_id = 'videoplayer").append(t.optString("id")).append("';\n");
            if (SourceSearchSites.serial(t)) {
                b.append("var config = {isPl:true, filejs:'http://kinostrana.tv/ks/playlist/").append(t.optString("id")).append(".txt'};");
            } else {
                b.append("var config = {isPl:false, filejs: '").append(ksFiles(streams, SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), null, null))).append("'};");
            }
            rs.html(b.append("</script></body></html>").toString());
            return true;
        }
        if ((m = KS_PLAYLIST.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || !SourceSearchSites.serial(t)) return false;
            JSONArray out = new JSONArray();
            JSONArray seasons = t.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                JSONObject season = seasons.getJSONObject(i);
                JSONArray folder = new JSONArray();
                JSONArray episodes = season.getJSONArray("episodes");
                for (int e = 0; e < episodes.length(); e++) {
                    List<JSONObject> found = SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), String.valueOf(season.getInt("season")), String.valueOf(episodes.getInt(e)));
                    folder.put(new JSONObject().put("title", episodes.getInt(e) + " серия").put("file", ksFiles(streams, found)));
                }
                out.put(new JSONObject().put("title", season.getInt("season") + " сезон").put("folder", folder));
            }
            rs.text(out.toString());
            return true;
        }
        return false;
    }

    private boolean filmix(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String streams = "http://127.0.0.1:" + rq.exchange.getLocalAddress().getPort();
        String base = "http://" + rq.header("Host");
        Matcher m;
        if (rq.path.startsWith("/search/")) {
            String q = SiteServer.decode(rq.path.substring("/search/".length())).trim();
            String title = q.replaceAll("\\s+\\d{4}$", ""), year = q.substring(title.length()).trim();
            StringBuilder b = new StringBuilder("<html><body><div class=\"search\">");
            for (JSONObject t : catalog.search(title)) {
                if (!year.isEmpty() && !year.equals(String.valueOf(t.optInt("year")))) continue;
                b.append("<article class=\"shortstory\" id=\"movie-").append(t.optString("id")).append("\"><a class=\"watch\" href=\"")
                        .append(base).append("/film/").append(t.optString("id")).append("-").append(SourceSearchSites.nameId(t)).append(".html\">")
                        .append(t.optString("title")).append("</a></article>");
            }
            rs.html(b.append("</div></body></html>").toString());
            return true;
        }
        if ((m = FX_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null) {
                rs.status(404).html("<html><body>404 Not Found</body></html>");
            } else {
                rs.html("<html><body><h1>" + t.optString("title") + "</h1><script>var meta_key = ['k" + t.optString("id") + "', 'v" + t.optString("id") + "'];</script></body></html>");
            }
            return true;
        }
        if (rq.path.equals("/api/movies/player_data") && rq.method.equals("POST")) {
            JSONObject t = catalog.byId(String.valueOf(rq.param("post_id")));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.status(404).json(new JSONObject().put("message", "not found"));
                return true;
            }
            // Written by hand: the site sends its links with plain slashes.
            StringBuilder links = new StringBuilder("{");
            List<String> voices = SourceSearchSites.voices(t);
            for (int v = 0; v < voices.size(); v++) {
                String link;
                if (SourceSearchSites.serial(t)) {
                    link = base + "/fx/pl/" + t.optString("id") + "/" + v + ".txt";
                } else {
                    List<JSONObject> found = SourceSearchSites.streams(t, voices.get(v), null, null);
                    StringBuilder q = new StringBuilder();
                    for (JSONObject s : found) q.append(q.length() == 0 ? "" : ",").append(s.optString("quality"));
                    String url = found.get(0).optString("url");
                    link = streams + url.substring(0, url.lastIndexOf('/') + 1) + "[" + q + "].mp4";
                }
                links.append(v == 0 ? "" : ",").append("\"").append(voices.get(v)).append("\":\"").append(SourceSearchSites.encode(link)).append("\"");
            }
            links.append("}");
            rs.json("{\"type\":\"success\",\"message\":{\"translations\":{\"pl\":\"" + (SourceSearchSites.serial(t) ? "yes" : "no")
                    + "\",\"flash\":" + links + ",\"html5\":" + links + "}}}");
            return true;
        }
        if ((m = FX_PLAYLIST.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            int v = Integer.parseInt(m.group(2));
            if (t == null || !SourceSearchSites.serial(t) || v >= SourceSearchSites.voices(t).size()) return false;
            JSONArray seasons = t.getJSONArray("seasons"), out = new JSONArray();
            for (int i = 0; i < seasons.length(); i++) {
                int n = seasons.getJSONObject(i).getInt("season");
                JSONArray episodes = seasons.getJSONObject(i).getJSONArray("episodes"), folder = new JSONArray();
                for (int e = 0; e < episodes.length(); e++) {
                    StringBuilder q = new StringBuilder();
                    for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(v), String.valueOf(n), String.valueOf(episodes.getInt(e)))) {
                        q.append(q.length() == 0 ? "" : ",").append(s.optString("quality"));
                    }
                    folder.put(new JSONObject().put("id", "s" + n + "e" + episodes.getInt(e)).put("title", episodes.getInt(e) + " серия")
                            .put("file", streams + "/fx/video/" + t.optString("id") + "/" + n + "/" + episodes.getInt(e) + "/[" + q + "]"));
                }
                out.put(new JSONObject().put("title", n + " сезон").put("folder", folder));
            }
            rs.text(SourceSearchSites.encode((seasons.length() == 1 ? out.getJSONObject(0).getJSONArray("folder") : out).toString()));
            return true;
        }
        if ((m = FX_VIDEO.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || !SourceSearchSites.serial(t)) return false;
            for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), m.group(2), m.group(3))) {
                if (s.optString("quality").equals(m.group(4))) {
                    rs.status(302).header("Location", streams + s.optString("url"));
                    return true;
                }
            }
        }
        return false;
    }

    private boolean fanserials(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.host.equals("fanserial.net")) return false;
        String base = "http://fanserial.net", streams = "http://127.0.0.1:" + rq.exchange.getLocalAddress().getPort();
        Matcher m;
        if ((m = FAN_PAGE.matcher(rq.path)).matches() && Long.parseLong(m.group(1)) < 10000) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || !SourceSearchSites.serial(t)) {
                rs.status(404).html("<html><body>404 Not Found</body></html>");
                return true;
            }
            String slug = "/" + t.optString("id") + "-" + SourceSearchSites.nameId(t) + "/";
            JSONArray seasons = t.getJSONArray("seasons");
            if (m.group(2) == null) {
                StringBuilder b = new StringBuilder("<html><body><h1>").append(t.optString("title")).append("</h1><div class=\"serial-page-nav\">");
                for (int i = 0; i < seasons.length(); i++) {
                    int n = seasons.getJSONObject(i).getInt("season");
                    b.append("<a href=\"").append(slug).append("season-").append(n).append("/\"><span>").append(n).append("</span></a>");
                }
                rs.html(b.append("</div></body></html>").toString());
                return true;
            }
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < seasons.length(); i++) {
                int n = seasons.getJSONObject(i).getInt("season");
                if (!String.valueOf(n).equals(m.group(2))) continue;
                JSONArray episodes = seasons.getJSONObject(i).getJSONArray("episodes");
                for (int e = 0; e < episodes.length(); e++) {
                    long code = t.optLong("id") * 10000 + n * 100 + episodes.getInt(e);
                    items.append("<div class=\"item-serial\"><div class=\"field-description\"><a href=\"/").append(code).append("-")
                            .append(SourceSearchSites.nameId(t)).append("/\">").append(n).append(" сезон ").append(episodes.getInt(e)).append(" серия ")
                            .append(t.optString("title")).append("</a></div></div>");
                }
            }
            rs.json(new JSONObject().put("episodes", items.toString()).put("pagination", ""));
            return true;
        }
        long code;
        JSONObject t;
        if (m.matches()) {
            code = Long.parseLong(m.group(1));
        } else if ((m = FAN_PLAY.matcher(rq.path)).matches() || (m = FAN_HLS.matcher(rq.path)).matches()) {
            code = Long.parseLong(m.group(1));
        } else {
            return false;
        }
        if ((t = catalog.byId(String.valueOf(code / 10000))) == null || !SourceSearchSites.serial(t)) return false;
        String season = String.valueOf(code % 10000 / 100), episode = String.valueOf(code % 100);
        List<String> voices = SourceSearchSites.voices(t);
        if (m.pattern() == FAN_PAGE) {
            JSONArray players = new JSONArray();
            for (int v = 0; v < voices.size(); v++) {
                if (SourceSearchSites.streams(t, voices.get(v), season, episode).isEmpty()) continue;
                players.put(new JSONObject().put("name", voices.get(v)).put("player", base + "/play/" + code + "/" + v + "/"));
            }
            rs.html("<html><body><script>var playerData = '" + players + "';</script></body></html>");
            return true;
        }
        int v = Integer.parseInt(m.group(2));
        if (v >= voices.size()) return false;
        List<JSONObject> found = SourceSearchSites.streams(t, voices.get(v), season, episode);
        if (found.isEmpty()) return false;
        if (m.pattern() == FAN_PLAY) {
            rs.html("<html><body><div id=\"player\" data-config='" + new JSONObject().put("hls", base + "/fs/hls/" + code + "/" + v + "/index.m3u8")
                    + "' data-original_subtitle=\"\" data-ru_subtitle=\"\" data-en_subtitle=\"\"></div></body></html>");
            return true;
        }
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        for (JSONObject s : found) {
            if (m.group(3) == null) {
                b.append("#EXT-X-STREAM-INF:RESOLUTION=").append(s.optString("quality")).append("\n/").append(s.optString("quality")).append("/index.m3u8\n");
            } else if (s.optString("quality").equals(m.group(3))) {
                b.append("#EXTINF:10,\n").append(streams).append(s.optString("url")).append("\n#EXT-X-ENDLIST\n");
            }
        }
        rs.text(b.toString());
        return true;
    }

    private static String ksFiles(String base, List<JSONObject> streams) {
        StringBuilder b = new StringBuilder();
        for (JSONObject s : streams) {
            if (b.length() > 0) b.append(",");
            b.append("[").append(s.optString("quality")).append("]").append(base).append(s.optString("url"));
        }
        return b.toString();
    }

    /** Kodik's link encoding: ROT13 of the Base64 of the link. */
    private static String kodikEncode(String link) {
        StringBuilder b = new StringBuilder();
        for (char c : Base64.getEncoder().withoutPadding().encodeToString(link.getBytes(StandardCharsets.UTF_8)).toCharArray()) {
            if (c >= 'a' && c <= 'z') c = (char) ('a' + (c - 'a' + 13) % 26);
            else if (c >= 'A' && c <= 'Z') c = (char) ('A' + (c - 'A' + 13) % 26);
            b.append(c);
        }
        return b.toString();
    }
}
