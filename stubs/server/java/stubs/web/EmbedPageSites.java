/*
 * Stand-in site endpoints of more source screens (see SiteServer).
 * Every answer is computed from the catalog's "streams" (voice, quality, season, episode, url) and
 * the request; the URL a screen is started with is the one its VideoSources entry would carry.
 *
 * Zombie (Collaps player, api.namy.ws):
 *   /namy/embed/kp/KP_ID   player page: "unixTime= N;" and, for a film, hls: "<best stream>";
 *                          for a serial, playlist: {seasons: [{season, episodes: [{episode, title,
 *                          hls, audio: {names: [voices]}}]}], qualityByWidth ...; for no title (or one
 *                          without streams) a 404 page with the "error-wrap" block that VideoSources'
 *                          search looks for
 *                          (the native ZMB address of the stand-in is this path)
 *
 * Lookbase and Tortuga (Playerjs pages; Lookbase writes "file: ", Tortuga "file:"):
 *   /lookbase/ID, /tortuga/ID   a film: file "<base>/pjs/hls/ID/index.m3u8"; a serial: file
 *                               '[{title: voice, folder: [{title: season, folder: [{title, file}]}]}]';
 *                               404 for no title
 *   /pjs/hls/ID/index.m3u8      master playlist: one "/pjs/hls/ID/Q/index.m3u8" line per quality
 *   /pjs/hls/ID/Q/index.m3u8    the stream of that quality (the catalog's url)
 *
 * Namba (a film page's path holds "movies"):
 *   /namba/movies/ID            "file": [{"title": voice, "file": "<base>/namba/hls/ID/V/index.m3u8"}]
 *   /namba/hls/ID/V/index.m3u8  master playlist: one relative "ID-Q-.m3u8" line per quality
 *   /namba/hls/ID/V/ID-Q-.m3u8  the stream of that voice and quality (the catalog's url)
 *
 * Kinogo (Kinogos screen):
 *   /kinogo/ID-slug.html        a film: player_film and var film = "[voice][480p]<url> or [720p]<url>,..."
 *                               (one comma-separated entry per voice); 404 for no title or a serial
 *
 * Kinolive (its page on the entry's URL; the playlist on the site's plain-http host k37n.live2.pw,
 * reached through the run's HTTP proxy setting):
 *   /kinolive/ID-slug.html      a film: iframe "playerjs.html?file=<base>/pjs/hls/ID/index.m3u8";
 *                               a serial: "playerjs.html?file=/kinolive/pl/ID.txt"; no player for no title
 *   /kinolive/pl/ID.txt         {playlist: [{comment: "N сезон", playlist: [{comment: "N серия", file}]}]}
 *                               (the first voice's best stream of each episode)
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EmbedPageSites implements SiteServer.Handler {
    private final Catalog catalog;

    EmbedPageSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request request, SiteServer.Response response) throws IOException {
        try {
            return zombie(request, response) || playerjs(request, response) || pjsHls(request, response)
                    || namba(request, response) || kinogo(request, response)
                    || kinolive(request, response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean zombie(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        if (!rq.path.startsWith("/namy/embed/kp/")) return false;
        String base = "http://" + rq.header("Host");
        JSONObject t = catalog.byKp(rq.path.substring("/namy/embed/kp/".length()));
        if (t == null || SourceSearchSites.voices(t).isEmpty()) {
            rs.status(404).html("<html><body><div class=\"error-wrap\">Not found</div></body></html>");
            return true;
        }
        String player;
        List<String> voices = SourceSearchSites.voices(t);
        if (!SourceSearchSites.serial(t)) {
            List<JSONObject> found = SourceSearchSites.streams(t, voices.get(0), null, null);
            player = "hls: \"" + base + found.get(found.size() - 1).optString("url") + "\"";
        } else {
            Map<Integer, Map<Integer, JSONObject>> bySeason = new TreeMap<>();
            for (String voice : voices) {
                for (JSONObject s : SourceSearchSites.streams(t, voice, null, null)) {
                    JSONObject e = bySeason.computeIfAbsent(s.optInt("season"), k -> new TreeMap<>()).get(s.optInt("episode"));
                    if (e == null) {
                        e = new JSONObject().put("episode", String.valueOf(s.optInt("episode")))
                                .put("title", s.optInt("episode") + " серия").put("hls", base + s.optString("url"))
                                .put("audio", new JSONObject().put("names", new JSONArray()));
                        bySeason.get(s.optInt("season")).put(s.optInt("episode"), e);
                    }
                    JSONArray names = e.getJSONObject("audio").getJSONArray("names");
                    if (!names.toString().contains("\"" + voice + "\"")) names.put(voice);
                }
            }
            JSONArray seasons = new JSONArray();
            for (Map.Entry<Integer, Map<Integer, JSONObject>> s : bySeason.entrySet()) {
                seasons.put(new JSONObject().put("season", s.getKey()).put("episodes", new JSONArray(s.getValue().values())));
            }
            player = "playlist: {seasons: " + seasons + "},\n  qualityByWidth: {}";
        }
        rs.html("<html><body><div id=\"player\"></div><script>var unixTime= " + System.currentTimeMillis() / 1000
                + ";\nmakePlayer({\n  " + player + "\n});</script></body></html>");
        return true;
    }

    private static final Pattern PLAYERJS = Pattern.compile("/(lookbase|tortuga)/(\\w+)");
    private static final Pattern PJS_HLS = Pattern.compile("/pjs/hls/(\\w+)(?:/(\\d+))?/index\\.m3u8");

    private boolean playerjs(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = PLAYERJS.matcher(rq.path);
        if (!m.matches()) return false;
        String base = "http://" + rq.header("Host");
        String file = m.group(1).equals("lookbase") ? "file: " : "file:";
        JSONObject t = catalog.byId(m.group(2));
        if (t == null) {
            rs.status(404).html("<html><body>Not found</body></html>");
            return true;
        }
        if (!SourceSearchSites.serial(t)) {
            file += "\"" + base + "/pjs/hls/" + t.optString("id") + "/index.m3u8\"";
        } else {
            JSONArray voices = new JSONArray();
            for (String voice : SourceSearchSites.voices(t)) {
                Map<Integer, Map<Integer, String>> bySeason = new TreeMap<>();
                for (JSONObject s : SourceSearchSites.streams(t, voice, null, null)) {
                    bySeason.computeIfAbsent(s.optInt("season"), k -> new TreeMap<>()).put(s.optInt("episode"), base + s.optString("url"));
                }
                JSONArray seasons = new JSONArray();
                for (Map.Entry<Integer, Map<Integer, String>> s : bySeason.entrySet()) {
                    JSONArray episodes = new JSONArray();
                    for (Map.Entry<Integer, String> e : s.getValue().entrySet()) {
                        episodes.put(new JSONObject().put("title", "Серия " + e.getKey()).put("file", e.getValue()));
                    }
                    seasons.put(new JSONObject().put("title", "Сезон " + s.getKey()).put("folder", episodes));
                }
                voices.put(new JSONObject().put("title", voice).put("folder", seasons));
            }
            file += "'" + voices + "'";
        }
        rs.html("<html><body><div id=\"player\"></div><script>var player = new Playerjs({id: \"player\", " + file + "});</script></body></html>");
        return true;
    }

    private boolean pjsHls(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = PJS_HLS.matcher(rq.path);
        if (!m.matches()) return false;
        String base = "http://" + rq.header("Host");
        JSONObject t = catalog.byId(m.group(1));
        if (t == null || SourceSearchSites.voices(t).isEmpty()) return false;
        // The playlists written here depart from HLS in several ways. The master playlist's
        // variant lines carry only RESOLUTION, set to the bare quality number. HLS defines
        // RESOLUTION as width x height and requires BANDWIDTH on every EXT-X-STREAM-INF. The media
        // playlist for one quality holds a single 10-second entry, the catalog's whole url, and
        // omits the EXT-X-TARGETDURATION tag that HLS requires.
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(0), null, null)) {
            if (m.group(2) == null) {
                b.append("#EXT-X-STREAM-INF:RESOLUTION=").append(s.optString("quality")).append("\n/pjs/hls/")
                        .append(t.optString("id")).append("/").append(s.optString("quality")).append("/index.m3u8\n");
            } else if (s.optString("quality").equals(m.group(2))) {
                b.append("#EXTINF:10,\n").append(base).append(s.optString("url")).append("\n#EXT-X-ENDLIST\n");
            }
        }
        rs.text(b.toString());
        return true;
    }

    private static final Pattern NAMBA_HLS = Pattern.compile("/namba/hls/(\\w+)/(\\d+)/(?:index|\\w+-(\\d+)-)\\.m3u8");

    private boolean namba(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://" + rq.header("Host");
        Matcher m;
        if (rq.path.startsWith("/namba/movies/")) {
            JSONObject t = catalog.byId(rq.path.substring("/namba/movies/".length()));
            if (t == null) {
                rs.status(404).html("<html><body>Not found</body></html>");
                return true;
            }
            StringBuilder files = new StringBuilder();
            List<String> voices = SourceSearchSites.voices(t);
            for (int v = 0; v < voices.size(); v++) {
                files.append(v == 0 ? "" : ",").append(new JSONObject().put("title", voices.get(v))
                        .put("file", base + "/namba/hls/" + t.optString("id") + "/" + v + "/index.m3u8"));
            }
            rs.html("<html><body><script>new Playerjs({\"id\":\"player\", \"file\": [" + files + "]});</script></body></html>");
            return true;
        }
        if ((m = NAMBA_HLS.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            int v = Integer.parseInt(m.group(2));
            if (t == null || v >= SourceSearchSites.voices(t).size()) return false;
            // These playlists depart from HLS in the same ways as the Playerjs ones. Variants give
            // RESOLUTION as the bare quality number and carry no BANDWIDTH. A media playlist is
            // one 10-second entry pointing at the catalog url, without EXT-X-TARGETDURATION.
            StringBuilder b = new StringBuilder("#EXTM3U\n");
            for (JSONObject s : SourceSearchSites.streams(t, SourceSearchSites.voices(t).get(v), null, null)) {
                if (m.group(3) == null) {
                    b.append("#EXT-X-STREAM-INF:RESOLUTION=").append(s.optString("quality")).append("\n")
                            .append(t.optString("id")).append("-").append(s.optString("quality")).append("-.m3u8\n");
                } else if (s.optString("quality").equals(m.group(3))) {
                    b.append("#EXTINF:10,\n").append(base).append(s.optString("url")).append("\n#EXT-X-ENDLIST\n");
                }
            }
            rs.text(b.toString());
            return true;
        }
        return false;
    }

    private static final Pattern KINOGO = Pattern.compile("/kinogo/(\\w+)-[\\w-]*\\.html");

    private boolean kinogo(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = KINOGO.matcher(rq.path);
        if (!m.matches()) return false;
        String base = "http://" + rq.header("Host");
        JSONObject t = catalog.byId(m.group(1));
        if (t == null || SourceSearchSites.serial(t)) {
            rs.status(404).html("<html><body>Not found</body></html>");
            return true;
        }
        StringBuilder film = new StringBuilder();
        for (String voice : SourceSearchSites.voices(t)) {
            film.append(film.length() == 0 ? "" : ",").append("[").append(voice).append("]");
            List<JSONObject> found = SourceSearchSites.streams(t, voice, null, null);
            for (int i = 0; i < found.size(); i++) {
                film.append(i == 0 ? "" : " or ").append("[").append(found.get(i).optString("quality")).append("p]")
                        .append(base).append(found.get(i).optString("url"));
            }
        }
        rs.html("<html><body><div id=\"player_film\"></div><script>var film = \"" + film + "\";</script></body></html>");
        return true;
    }

    private static final Pattern KINOLIVE = Pattern.compile("/kinolive/(?:(\\w+)-[\\w-]*\\.html|pl/(\\w+)\\.txt)");

    private boolean kinolive(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        Matcher m = KINOLIVE.matcher(rq.path);
        if (!m.matches()) return false;
        String base = "http://" + rq.header("Host");
        JSONObject t = catalog.byId(m.group(1) != null ? m.group(1) : m.group(2));
        if (m.group(1) != null) {
            String player = t == null ? "<p>Видео не найдено</p>" : "<iframe src=\"/playerjs.html?file="
                    + (SourceSearchSites.serial(t) ? "/kinolive/pl/" + t.optString("id") + ".txt" : base + "/pjs/hls/" + t.optString("id") + "/index.m3u8")
                    + "\"></iframe>";
            rs.html("<html><head><title>" + (t == null ? "Kinolive" : t.optString("title")) + "</title></head><body>" + player + "</body></html>");
            return true;
        }
        if (t == null || !SourceSearchSites.serial(t)) return false;
        Map<Integer, JSONArray> bySeason = new TreeMap<>();
        String voice = SourceSearchSites.voices(t).get(0);
        JSONArray seasons = t.getJSONArray("seasons");
        for (int i = 0; i < seasons.length(); i++) {
            int n = seasons.getJSONObject(i).getInt("season");
            JSONArray episodes = seasons.getJSONObject(i).getJSONArray("episodes");
            for (int e = 0; e < episodes.length(); e++) {
                List<JSONObject> found = SourceSearchSites.streams(t, voice, String.valueOf(n), String.valueOf(episodes.getInt(e)));
                if (found.isEmpty()) continue;
                bySeason.computeIfAbsent(n, k -> new JSONArray()).put(new JSONObject().put("comment", episodes.getInt(e) + " серия")
                        .put("file", "http://127.0.0.1:" + rq.exchange.getLocalAddress().getPort() + found.get(found.size() - 1).optString("url")));
            }
        }
        JSONArray playlist = new JSONArray();
        for (Map.Entry<Integer, JSONArray> s : bySeason.entrySet()) {
            playlist.put(new JSONObject().put("comment", s.getKey() + " сезон").put("playlist", s.getValue()));
        }
        rs.json(new JSONObject().put("playlist", playlist));
        return true;
    }
}
