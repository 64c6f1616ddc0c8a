/*
 * Stand-in site endpoints for the source screens whose hosts are fixed HTTPS addresses written in
 * the code (see SiteServer; reached through the server's HTTPS and CONNECT listeners). Routed by the
 * request's host first, as their paths may match other parts' handlers. Every answer is computed
 * from the catalog's "streams" (voice, quality, season, episode, url) and the request; a stream's
 * link is its url on the host that answers.
 *
 * Imovies (api.imovies.cc; the screen gets the title id):
 *   /api/v1/movies/ID                {data: {tertiaryName, originalName, isTvShow, seasons: {data:
 *                                    [{number, episodesCount}]}}}; 404 for a title it doesn't have
 *   /api/v1/movies/ID/season-files   a film: {data: [{title, files: [{lang: voice, files: [{quality,
 *                                    src}]}]}]} (lowest quality first)
 *   /api/v1/movies/ID/season-files/S {data: [{episode, title, files: (as above)}]} per episode of S
 *
 * Ustore (ustore.bz; the screen gets the page link /embed/ID). A source is the title id for a film
 * (its first voice) and "ID-V-S-E" for an episode (V the voice's index):
 *   /embed/ID                        a film's page with {"id":"ID"}; a serial's with "playlist":
 *                                    [{translate, data: {S: {E: source}}}] per voice; 404 otherwise
 *   /length.php?id=SOURCE            {title, url: [link]} with one link per quality, each encoded
 *                                    the way the app's LinkDecoder.decodeRemoteLink reads (with its
 *                                    default keys); a link is /us/Q-SOURCE.mp4
 *   /us/Q-SOURCE.mp4                 302 to that stream
 *
 * VideoFrame, global screen (any *.videoframe.at; the screen swaps the link's first label):
 *   /embed/ID                        a film's player: file:[{title: voice, file: "[Q]link,..."}]});
 *   /embed-serials/ID                a serial's player: file: [{title, folder: [{title, file:
 *                                    "[Qp]{voice}link;{voice}link,..."}]}]}); per season
 *
 * VideoFrame, ru screen (videoframe.online; the screen gets the Kinopoisk id K):
 *   /kp/K/                           a film: the player div with data-token='K'; a serial: the
 *                                    seasons block (<a href='/kp/K/S/'>); "Sorry, not found" else
 *   /kp/K/S/                         the seasons block, the player div (data-translate: the first
 *                                    voice's index, data-st/data-valid "hK", {videoId:"K"}) and the
 *                                    items block, one data-id='S-E' entry per episode of season S
 *   /stats.php?id=K_S-E&t=V          {url} of that episode's master playlist
 *   POST /loadvideo (token K)        {show: {youtube: {validate: "vK"}}}  (plain http)
 *   GET /loadvideo, X-CSRF-TOKEN vK  {url} of the film's master playlist (its first voice)
 *   /vf/hls/K/V[/S/E]/index.m3u8     master playlist: "RESOLUTION=WxQ" and "./Q.mp4:hls:manifest.m3u8"
 *                                    per quality; /vf/hls/K/V[/S/E]/Q.mp4 302 to that stream
 *
 * UAKino (yadoma.tv, api.yadoma.tv; the screen gets {isSerial, u, id, t}):
 *   yadoma.tv/video/ID-SLUG.html     a serial's page: one season-tab-btn (data-season-uid "ID-S")
 *                                    per season; 404 for a film or a title it doesn't have
 *   /season_series.php?uid=ID-S      {content} with one data-uid="ID-S-E" data-number="E" per
 *                                    episode (plain http)
 *   /ifr_player.php?mid=ID[-S-E]     player page with file: '<link>' of the best quality of the
 *                                    first voice; no file for a title it doesn't have
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SourceScreenHostSites implements SiteServer.Handler {
    private static final Pattern IMOVIES = Pattern.compile("/api/v1/movies/(\\d+)(/season-files(?:/(\\d+))?)?");
    private static final Pattern US_PAGE = Pattern.compile("/embed/(\\d+)");
    private static final Pattern US_LINK = Pattern.compile("/us/(\\d+)-([\\d-]+)\\.mp4");
    private static final Pattern IFRAME = Pattern.compile("/(embed|embed-serials)/(\\d+)");
    private static final Pattern VF_PAGE = Pattern.compile("/kp/(\\d+)/(?:(\\d+)/)?");
    private static final Pattern VF_HLS = Pattern.compile("/vf/hls/(\\d+)/(\\d+)(?:/(\\d+)/(\\d+))?/(index\\.m3u8|(\\d+)\\.mp4)");
    private static final Pattern YADOMA_PAGE = Pattern.compile("/video/(\\d+)-[\\w-]*\\.html");
    /** Ustore's default keys (UstKeysPrefs): the two character pairings of its link encoding. */
    private static final String[] UST_KEYS = {"zqaswdcZQAWSDC01234", "polkiumPOLKUIM98765", "WO87FXYEZP4abQ2cdR0efS9ghTHijUK", "k6lBmCnJoMpGq3rAsLt1uNv5wDxIyVz"};

    private final Catalog catalog;

    SourceScreenHostSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request rq, SiteServer.Response rs) throws IOException {
        try {
            switch (rq.host) {
                case "api.imovies.cc":
                    return imovies(rq, rs);
                case "ustore.bz":
                    return ustore(rq, rs);
                case "videoframe.online":
                    return videoframe(rq, rs);
                case "yadoma.tv":
                case "api.yadoma.tv":
                    return yadoma(rq, rs);
                default:
                    return rq.host.endsWith(".videoframe.at") && iframe(rq, rs);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean imovies(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = IMOVIES.matcher(rq.path);
        if (!m.matches()) return false;
        JSONObject t = catalog.byId(m.group(1));
        if (t == null || (m.group(2) != null && SourceSearchSites.serial(t) == (m.group(3) == null))) {
            rs.status(404).json(new JSONObject().put("error", "not found"));
            return true;
        }
        JSONArray data = new JSONArray();
        if (m.group(2) == null) {
            JSONObject movie = new JSONObject().put("id", t.optInt("id")).put("tertiaryName", t.optString("title"))
                    .put("originalName", t.optString("original_title")).put("isTvShow", SourceSearchSites.serial(t));
            if (SourceSearchSites.serial(t)) {
                JSONArray seasons = t.getJSONArray("seasons");
                for (int i = 0; i < seasons.length(); i++) {
                    data.put(new JSONObject().put("number", seasons.getJSONObject(i).getInt("season"))
                            .put("episodesCount", seasons.getJSONObject(i).getJSONArray("episodes").length()));
                }
                movie.put("seasons", new JSONObject().put("data", data));
            }
            rs.json(new JSONObject().put("data", movie));
        } else if (m.group(3) == null) {
            rs.json(new JSONObject().put("data", data.put(new JSONObject().put("title", t.optString("title")).put("files", langs(rq, t, null, null)))));
        } else {
            for (int e : episodes(t, m.group(3))) {
                data.put(new JSONObject().put("episode", e).put("title", e + " серия").put("files", langs(rq, t, m.group(3), String.valueOf(e))));
            }
            rs.json(new JSONObject().put("data", data));
        }
        return true;
    }

    /** Imovies' files of a film or an episode: per voice, its qualities. */
    private static JSONArray langs(SiteServer.Request rq, JSONObject t, String season, String episode) throws JSONException {
        JSONArray out = new JSONArray();
        for (String voice : SourceSearchSites.voices(t)) {
            JSONArray files = new JSONArray();
            for (JSONObject s : SourceSearchSites.streams(t, voice, season, episode)) {
                files.put(new JSONObject().put("quality", s.optString("quality") + "p").put("src", "https://" + rq.host + s.optString("url")));
            }
            if (files.length() > 0) out.put(new JSONObject().put("lang", voice).put("files", files));
        }
        return out;
    }

    private boolean ustore(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m;
        if ((m = US_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || SourceSearchSites.voices(t).isEmpty()) {
                rs.status(404).html("<html><body>404</body></html>");
            } else if (!SourceSearchSites.serial(t)) {
                rs.html("<html><body><script>var config = " + new JSONObject().put("id", t.optString("id")).put("title", t.optString("title")) + ";</script></body></html>");
            } else {
                JSONArray playlist = new JSONArray();
                List<String> voices = SourceSearchSites.voices(t);
                for (int v = 0; v < voices.size(); v++) {
                    JSONObject data = new JSONObject();
                    for (JSONObject s : SourceSearchSites.streams(t, voices.get(v), null, null)) {
                        String season = s.optString("season"), episode = s.optString("episode");
                        if (!data.has(season)) data.put(season, new JSONObject());
                        data.getJSONObject(season).put(episode, t.optString("id") + "-" + v + "-" + season + "-" + episode);
                    }
                    playlist.put(new JSONObject().put("translate", voices.get(v)).put("data", data));
                }
                rs.html("<html><body><script>var config = {\"playlist\":" + playlist + "};</script></body></html>");
            }
            return true;
        }
        if (rq.path.equals("/length.php") && rq.param("id") != null) {
            String source = rq.param("id");
            List<JSONObject> found = ustoreStreams(source);
            if (found.isEmpty()) return false;
            JSONObject t = catalog.byId(source.split("-")[0]);
            String[] p = source.split("-");
            JSONArray links = new JSONArray();
            for (JSONObject s : found) links.put(ustoreEncode("https://" + rq.host + "/us/" + s.optString("quality") + "-" + source + ".mp4"));
            rs.json(new JSONObject().put("title", t.optString("title") + (p.length > 1 ? " (" + p[2] + "x" + p[3] + ")" : "")).put("url", links));
            return true;
        }
        if ((m = US_LINK.matcher(rq.path)).matches()) {
            for (JSONObject s : ustoreStreams(m.group(2))) {
                if (s.optString("quality").equals(m.group(1))) {
                    rs.status(302).header("Location", s.optString("url"));
                    return true;
                }
            }
        }
        return false;
    }

    /** The streams of an Ustore source: a film's first voice, or voice V of episode S-E. */
    private List<JSONObject> ustoreStreams(String source) throws JSONException {
        String[] p = source.split("-");
        JSONObject t = catalog.byId(p[0]);
        if (t == null || SourceSearchSites.voices(t).isEmpty() || SourceSearchSites.serial(t) != (p.length == 4)) return new ArrayList<>();
        List<String> voices = SourceSearchSites.voices(t);
        int v = p.length == 4 ? Integer.parseInt(p[1]) : 0;
        if (v >= voices.size()) return new ArrayList<>();
        return SourceSearchSites.streams(t, voices.get(v), p.length == 4 ? p[2] : null, p.length == 4 ? p[3] : null);
    }

    /** The inverse of the app's LinkDecoder.decodeRemoteLink: base-36 character codes, then two rounds of Base64 and pair swapping. */
    private static String ustoreEncode(String link) {
        StringBuilder codes = new StringBuilder();
        for (char c : link.toCharArray()) codes.append(codes.length() > 0 ? "!" : "").append(Integer.toString(c, 36));
        String inner = swap(Base64.getEncoder().encodeToString(codes.toString().getBytes(StandardCharsets.UTF_8)), UST_KEYS[2], UST_KEYS[3]);
        String outer = Base64.getEncoder().encodeToString(URLEncoder.encode(inner, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
        return swap(outer, UST_KEYS[0], UST_KEYS[1]);
    }

    private static String swap(String s, String from, String to) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            int i = from.indexOf(c), j = to.indexOf(c);
            b.append(i >= 0 ? to.charAt(i) : j >= 0 ? from.charAt(j) : c);
        }
        return b.toString();
    }

    private boolean iframe(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = IFRAME.matcher(rq.path);
        if (!m.matches()) return false;
        JSONObject t = catalog.byId(m.group(2));
        boolean serial = m.group(1).equals("embed-serials");
        if (t == null || SourceSearchSites.voices(t).isEmpty() || SourceSearchSites.serial(t) != serial) {
            rs.status(404).html("<html><body>404</body></html>");
            return true;
        }
        String host = "https://" + rq.host;
        JSONArray file = new JSONArray();
        if (!serial) {
            for (String voice : SourceSearchSites.voices(t)) {
                StringBuilder links = new StringBuilder();
                for (JSONObject s : SourceSearchSites.streams(t, voice, null, null)) {
                    links.append(links.length() > 0 ? "," : "").append("[").append(s.optString("quality")).append("]").append(host).append(s.optString("url"));
                }
                file.put(new JSONObject().put("title", voice).put("file", links));
            }
            rs.html("<html><body><script>var player = new Playerjs({id:\"player\", file:" + file + "});</script></body></html>");
            return true;
        }
        JSONArray seasons = t.getJSONArray("seasons");
        for (int i = 0; i < seasons.length(); i++) {
            String season = seasons.getJSONObject(i).getString("season");
            JSONArray folder = new JSONArray();
            for (int e : episodes(t, season)) {
                Map<String, StringBuilder> byQuality = new TreeMap<>();
                for (String voice : SourceSearchSites.voices(t)) {
                    for (JSONObject s : SourceSearchSites.streams(t, voice, season, String.valueOf(e))) {
                        StringBuilder q = byQuality.computeIfAbsent(String.format("%05d", s.optInt("quality")), k -> new StringBuilder());
                        q.append(q.length() > 0 ? ";" : "[" + s.optString("quality") + "p]").append("{").append(voice).append("}").append(host).append(s.optString("url"));
                    }
                }
                folder.put(new JSONObject().put("title", e + " серия").put("file", String.join(",", byQuality.values())));
            }
            file.put(new JSONObject().put("title", season + " сезон").put("folder", folder));
        }
        rs.html("<html><body><script>var player = new Playerjs({id:\"player\", file: " + file + "});</script></body></html>");
        return true;
    }

    private boolean videoframe(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m;
        if ((m = VF_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byKp(m.group(1));
            if (t == null || SourceSearchSites.voices(t).isEmpty() || (m.group(2) != null && !SourceSearchSites.serial(t))) {
                rs.text("Sorry, not found");
                return true;
            }
            String kp = m.group(1);
            StringBuilder b = new StringBuilder("<html><body>");
            if (!SourceSearchSites.serial(t)) {
                rs.html(b.append("<div id='player' data-token='").append(kp).append("' data-type='movie'></div></body></html>").toString());
                return true;
            }
            b.append("<div class='seasons'>");
            JSONArray seasons = t.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                String s = seasons.getJSONObject(i).getString("season");
                b.append("<a href='/kp/").append(kp).append("/").append(s).append("/'>").append(s).append(" сезон</a>");
            }
            b.append("</div>");
            if (m.group(2) != null) {
                b.append("<div id='player' data-cost='0' data-translate='0' data-st='h").append(kp).append("' data-valid='h").append(kp).append("'></div><div class='items'>");
                for (int e : episodes(t, m.group(2))) {
                    b.append("<a data-id='").append(m.group(2)).append("-").append(e).append("' data-num='").append(e).append("' title='").append(e).append(" серия'></a>");
                }
                b.append("</div><script>var player = new Player({videoId:\"").append(kp).append("\"});</script>");
            }
            rs.html(b.append("</body></html>").toString());
            return true;
        }
        String host = "https://" + rq.host;
        if (rq.path.equals("/stats.php") && rq.param("id") != null && rq.param("id").matches("\\d+_\\d+-\\d+")) {
            String[] id = rq.param("id").split("[_-]");
            JSONObject t = catalog.byKp(id[0]);
            if (t == null || !SourceSearchSites.serial(t)) return false;
            rs.json(new JSONObject().put("url", host + "/vf/hls/" + id[0] + "/" + rq.param("t") + "/" + id[1] + "/" + id[2] + "/index.m3u8"));
            return true;
        }
        if (rq.path.equals("/loadvideo")) {
            String token = rq.method.equals("POST") ? rq.param("token") : rq.header("X-CSRF-TOKEN");
            JSONObject t = token == null ? null : catalog.byKp(rq.method.equals("POST") ? token : token.substring(1));
            if (t == null || SourceSearchSites.serial(t)) return false;
            if (rq.method.equals("POST")) {
                rs.json(new JSONObject().put("show", new JSONObject().put("youtube", new JSONObject().put("validate", "v" + token))));
            } else {
                rs.json(new JSONObject().put("url", host + "/vf/hls/" + token.substring(1) + "/0/index.m3u8"));
            }
            return true;
        }
        if ((m = VF_HLS.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byKp(m.group(1));
            List<String> voices = t == null ? null : SourceSearchSites.voices(t);
            int v = Integer.parseInt(m.group(2));
            if (voices == null || v >= voices.size()) return false;
            List<JSONObject> found = SourceSearchSites.streams(t, voices.get(v), m.group(3), m.group(4));
            StringBuilder b = new StringBuilder("#EXTM3U\n");
            for (JSONObject s : found) {
                if (m.group(6) != null && s.optString("quality").equals(m.group(6))) {
                    rs.status(302).header("Location", s.optString("url"));
                    return true;
                }
                int q = s.optInt("quality");
                b.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(q * 2000).append(",RESOLUTION=").append(q * 16 / 9).append("x").append(q)
                        .append("\n./").append(q).append(".mp4:hls:manifest.m3u8\n");
            }
            if (m.group(6) != null || found.isEmpty()) return false;
            rs.text(b.toString());
            return true;
        }
        return false;
    }

    private boolean yadoma(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m;
        if (rq.host.equals("yadoma.tv") && (m = YADOMA_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null || !SourceSearchSites.serial(t)) {
                rs.status(404).html("<html><body>404</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><h1>").append(t.optString("title")).append("</h1><ul>");
            JSONArray seasons = t.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                String s = seasons.getJSONObject(i).getString("season");
                b.append("<li class=\"season-tab-btn\" data-season-uid=\"").append(t.optString("id")).append("-").append(s)
                        .append("\"><span class=\"ico\"></span>").append(s).append(" сезон</li>");
            }
            rs.html(b.append("</ul></body></html>").toString());
            return true;
        }
        if (rq.path.equals("/season_series.php") && rq.param("uid") != null) {
            String[] uid = rq.param("uid").split("-");
            JSONObject t = catalog.byId(uid[0]);
            if (t == null || !SourceSearchSites.serial(t) || uid.length != 2) return false;
            StringBuilder b = new StringBuilder();
            for (int e : episodes(t, uid[1])) {
                b.append("<div class=\"series\" data-uid=\"").append(rq.param("uid")).append("-").append(e).append("\" data-number=\"").append(e).append("\"></div>");
            }
            rs.json(new JSONObject().put("content", b.toString()));
            return true;
        }
        if (rq.path.equals("/ifr_player.php") && rq.param("mid") != null) {
            String[] mid = rq.param("mid").split("-");
            JSONObject t = catalog.byId(mid[0]);
            StringBuilder b = new StringBuilder("<html><body><div id=\"player\"></div>");
            if (t != null && !SourceSearchSites.voices(t).isEmpty() && SourceSearchSites.serial(t) == (mid.length == 3)) {
                List<JSONObject> found = SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), mid.length == 3 ? mid[1] : null, mid.length == 3 ? mid[2] : null);
                if (!found.isEmpty()) {
                    b.append("<script>var player = new Playerjs({id: 'player', file: '").append("https://").append(rq.host)
                            .append(found.get(found.size() - 1).optString("url")).append("'});</script>");
                }
            }
            rs.html(b.append("</body></html>").toString());
            return true;
        }
        return false;
    }

    /** The episode numbers of a serial's season S (none for another season). */
    private static int[] episodes(JSONObject t, String season) throws JSONException {
        JSONArray seasons = t.optJSONArray("seasons");
        for (int i = 0; seasons != null && i < seasons.length(); i++) {
            if (seasons.getJSONObject(i).getString("season").equals(season)) {
                JSONArray e = seasons.getJSONObject(i).getJSONArray("episodes");
                int[] out = new int[e.length()];
                for (int j = 0; j < e.length(); j++) out[j] = e.getInt(j);
                return out;
            }
        }
        return new int[0];
    }
}
