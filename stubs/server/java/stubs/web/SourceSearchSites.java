/*
 * Stand-in site endpoints (see SiteServer): the video sources that
 * VideoSources searches and whose screens list a title's streams. Every answer is computed from
 * the catalog's "streams" (voice, quality, season, episode, url) and the request.
 *
 * Makrohd (its domain is the MakrohdDomain setting):
 *   /api/videos.json?id_kp=K | title=T [Y]   one entry per voice of the title (of each title matching
 *                                          T, in year Y when given): translator, quality, block,
 *                                          iframe_url (on the site's own host, which the app swaps for
 *                                          its domain setting), and the title's kinopoisk_id, title_ru,
 *                                          title_en, year, material_data {kinopoisk_rating, genres,
 *                                          countries, actors} that the Kinopoisk search (KPSearch) reads
 *                                          from the same path on its plain-http host; [] when none
 *   /makrohd/(movie|serial)/ID/iframe?voice=V   player page with "let playerConfigs = {...};"
 *   /playlist/ID_V.txt                     a film's master playlist URL; a serial's seasons JSON
 *   /playlist/ID_V_S_E.txt                 an episode's master playlist URL
 *   /makrohd/hls/ID/V[/S/E]/index.m3u8     master playlist: one "/Q/index.m3u8" line per quality
 *   /makrohd/hls/ID/V[/S/E]/Q/index.m3u8   the stream of that quality (the catalog's url)
 *
 * Filmix app API (the mirror domain, FxDomainPrefs), whose post JSON the "filmix" source screen
 * (FxApi) lists and the search suggestions (VideoContentProvider) read: /api/v2/post/ID and
 * /android.php?newsid=ID give the title (id, title, original_title, year, poster, countries, actors,
 * rating, kp_rating, imdb_rating, rip, duration in minutes) with "player_links":
 *   movie: [{translation, link}] with link "<dir>/[q1,q2].mp4" (the catalog's "<dir>/<q>.mp4"),
 *   playlist: {season: {voice: {episode: {link, qualities}}}} with link "<url>?q=%s".
 *   Links are encoded as the mirror does (Base64 with character pairs swapped). A title with
 *   no streams has no player_links.
 *
 * Zona (its domain is the ZonaDomain setting); a title's name_id is its original title in lower
 * case with dashes:
 *   /ajax/suggest/Q                {items: [{name_id, name, year, serial}]} of the titles matching Q
 *   /movies/NAME_ID                {movie: {mobi_link_id}}
 *   /tvseries/NAME_ID              {seasons: {count}};  /tvseries/NAME_ID/season-N: {episodes:
 *                                  {items: {"1": {mobi_link_id, episode, episode_key, title}}}}
 *   /ajax/video/MOBI_LINK_ID       {url} of the stream (best quality of the first voice)
 *   A mobi_link_id is the title id times 10000 plus season times 100 plus episode.
 */
package stubs.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SourceSearchSites implements SiteServer.Handler {
    private static final Pattern IFRAME = Pattern.compile("/makrohd/(movie|serial)/(\\w+)/iframe");
    private static final Pattern PLAYLIST = Pattern.compile("/playlist/(\\w+?)_(\\d+)(?:_(\\d+)_(\\d+))?\\.txt");
    private static final Pattern ZONA_PAGE = Pattern.compile("/(movies|tvseries)/([a-z0-9-]+)(?:/season-(\\d+))?");
    private static final Pattern HLS = Pattern.compile("/makrohd/hls/(\\w+)/(\\d+)(?:/(\\d+)/(\\d+))?(?:/(\\d+))?/index\\.m3u8");

    private final Catalog catalog;

    SourceSearchSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request rq, SiteServer.Response rs) throws IOException {
        try {
            return makrohd(rq, rs) || filmix(rq, rs) || zona(rq, rs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean makrohd(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = PlayDialogHostSites.origin(rq);
        String p = rq.path;
        Matcher m;
        if (p.equals("/api/videos.json")) {
            JSONArray out = new JSONArray();
            List<JSONObject> found = new ArrayList<>();
            if (rq.param("id_kp") != null) {
                if (catalog.byKp(rq.param("id_kp")) != null) found.add(catalog.byKp(rq.param("id_kp")));
            } else {
                found = catalog.searchWithYear(rq.param("title"));
            }
            for (JSONObject t : found) {
                List<String> voices = voices(t);
                for (int v = 0; v < voices.size(); v++) {
                    out.put(new JSONObject()
                            .put("translator", voices.get(v))
                            .put("quality", best(streams(t, voices.get(v), null, null)) + "p")
                            .put("block", "false")
                            .put("iframe_url", "https://vid1.makrohd.example/makrohd/" + (serial(t) ? "serial" : "movie")
                                    + "/" + t.optString("id") + "/iframe?voice=" + v)
                            .put("kinopoisk_id", t.optString("kp_id")).put("title_ru", t.optString("title"))
                            .put("title_en", t.optString("original_title")).put("year", String.valueOf(t.optInt("year")))
                            .put("material_data", new JSONObject().put("kinopoisk_rating", String.valueOf(t.optDouble("rating")))
                                    .put("genres", t.optJSONArray("genres")).put("countries", t.optJSONArray("countries"))
                                    .put("actors", t.optJSONArray("actors"))));
                }
            }
            rs.json(out);
            return true;
        }
        if ((m = IFRAME.matcher(p)).matches()) {
            JSONObject t = catalog.byId(m.group(2));
            if (t == null) {
                rs.status(404).html("<html><body>404 Not Found</body></html>");
                return true;
            }
            JSONObject config = new JSONObject().put("cuid", t.optString("id")).put("key", "k" + t.optString("id"))
                    .put("file", t.optString("id") + "_" + (rq.param("voice") == null ? "0" : rq.param("voice")));
            rs.html("<html><body><div id=\"player\"></div><script>let playerConfigs = " + config + ";</script></body></html>");
            return true;
        }
        if ((m = PLAYLIST.matcher(p)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            if (t == null) return false;
            String id = m.group(1), v = m.group(2);
            if (serial(t) && m.group(3) == null) {
                rs.text(seasons(t, id, v).toString());
            } else {
                rs.text(base + "/makrohd/hls/" + id + "/" + v + (m.group(3) == null ? "" : "/" + m.group(3) + "/" + m.group(4)) + "/index.m3u8");
            }
            return true;
        }
        if ((m = HLS.matcher(p)).matches()) {
            JSONObject t = catalog.byId(m.group(1));
            List<String> voices = t == null ? new ArrayList<>() : voices(t);
            int v = Integer.parseInt(m.group(2));
            if (v >= voices.size()) return false;
            List<JSONObject> found = streams(t, voices.get(v), m.group(3), m.group(4));
            StringBuilder b = new StringBuilder("#EXTM3U\n");
            for (JSONObject s : found) {
                if (m.group(5) == null) {
                    // Each EXT-X-STREAM-INF line here carries only RESOLUTION, set to the bare
                    // quality number (such as 720). The HLS standard requires a BANDWIDTH
                    // attribute on every such tag and writes RESOLUTION as width x height (such as
                    // 1280x720).
                    b.append("#EXT-X-STREAM-INF:RESOLUTION=").append(s.optString("quality")).append("\n/")
                            .append(s.optString("quality")).append("/index.m3u8\n");
                } else if (s.optString("quality").equals(m.group(5))) {
                    // Each quality's media playlist is a single EXTINF entry with a fixed
                    // 10-second duration, naming the catalog's url as one whole segment, followed
                    // by EXT-X-ENDLIST. It has no EXT-X-TARGETDURATION tag, although the HLS
                    // standard requires that tag in every media playlist.
                    b.append("#EXTINF:10,\n").append(base).append(s.optString("url")).append("\n#EXT-X-ENDLIST\n");
                }
            }
            if (found.isEmpty()) return false;
            rs.text(b.toString());
            return true;
        }
        return false;
    }

    private boolean filmix(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://" + rq.header("Host");
        String id = null;
        if (rq.path.startsWith("/api/v2/post/")) id = rq.path.substring("/api/v2/post/".length());
        if (rq.path.equals("/android.php") && rq.param("do") == null) id = rq.param("newsid");
        if (id == null) return false;
        JSONObject t = catalog.byId(id);
        if (t == null) {
            rs.status(404).json(new JSONObject().put("message", "not found"));
            return true;
        }
        JSONObject post = new JSONObject().put("id", t.optString("id")).put("title", t.optString("title"))
                .put("original_title", t.optString("original_title")).put("year", String.valueOf(t.optInt("year")))
                .put("poster", base + t.optString("poster")).put("countries", t.optJSONArray("countries"))
                .put("actors", t.optJSONArray("actors")).put("rating", String.valueOf(t.optDouble("rating")))
                .put("kp_rating", String.valueOf(t.optDouble("rating"))).put("imdb_rating", "0")
                .put("rip", CatalogSites.quality(t)).put("duration", t.optInt("duration"));
        JSONArray movie = new JSONArray();
        JSONObject playlist = new JSONObject();
        for (String voice : voices(t)) {
            List<JSONObject> found = streams(t, voice, null, null);
            if (!serial(t)) {
                StringBuilder q = new StringBuilder();
                for (JSONObject s : found) q.append(s.optInt("quality")).append(",");
                String url = found.get(0).optString("url");
                movie.put(new JSONObject().put("translation", voice)
                        .put("link", encode(base + url.substring(0, url.lastIndexOf('/') + 1) + "[" + q + "].mp4")));
                continue;
            }
            for (JSONObject s : found) {
                JSONObject season = playlist.optJSONObject(s.optString("season"));
                if (season == null) playlist.put(s.optString("season"), season = new JSONObject());
                JSONObject episodes = season.optJSONObject(voice);
                if (episodes == null) season.put(voice, episodes = new JSONObject());
                JSONObject episode = episodes.optJSONObject(s.optString("episode"));
                if (episode == null) episodes.put(s.optString("episode"), episode = new JSONObject()
                        .put("link", encode(base + s.optString("url") + "?q=%s")).put("qualities", new JSONArray()));
                episode.getJSONArray("qualities").put(s.optInt("quality"));
            }
        }
        if (movie.length() > 0 || playlist.length() > 0) {
            post.put("player_links", new JSONObject().put("movie", movie).put("playlist", playlist));
        }
        rs.json(post);
        return true;
    }

    private static final String SWAP_FROM = "WxmM3rt08zUABdPyKOiVNw9lRC", SWAP_TO = "u5YIE47D6Gjn2gTbLvSFXh1q=Z";

    /** The mirror's link encoding: Base64 of the link with these character pairs swapped. */
    static String encode(String link) {
        StringBuilder b = new StringBuilder();
        for (char c : java.util.Base64.getEncoder().encodeToString(link.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toCharArray()) {
            int i = SWAP_FROM.indexOf(c), j = SWAP_TO.indexOf(c);
            b.append(i >= 0 ? SWAP_TO.charAt(i) : j >= 0 ? SWAP_FROM.charAt(j) : c);
        }
        return b.toString();
    }

    private boolean zona(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://" + rq.header("Host");
        String p = rq.path;
        Matcher m;
        if (p.startsWith("/ajax/suggest/")) {
            JSONArray items = new JSONArray();
            for (JSONObject t : catalog.search(SiteServer.decode(p.substring("/ajax/suggest/".length())))) {
                items.put(new JSONObject().put("name_id", nameId(t)).put("name", t.optString("title"))
                        .put("year", String.valueOf(t.optInt("year"))).put("serial", serial(t)));
            }
            rs.json(new JSONObject().put("items", items));
            return true;
        }
        if ((m = ZONA_PAGE.matcher(p)).matches()) {
            JSONObject t = null;
            for (JSONObject x : catalog.titles) if (nameId(x).equals(m.group(2))) t = x;
            if (t == null || serial(t) != m.group(1).equals("tvseries")) {
                rs.status(404).json(new JSONObject());
            } else if (m.group(1).equals("movies")) {
                rs.json(new JSONObject().put("movie", new JSONObject().put("mobi_link_id", t.optInt("id") * 10000)));
            } else if (m.group(3) == null) {
                rs.json(new JSONObject().put("seasons", new JSONObject().put("count", t.getJSONArray("seasons").length())));
            } else {
                JSONObject items = new JSONObject();
                JSONArray seasons = t.getJSONArray("seasons");
                int n = Integer.parseInt(m.group(3));
                for (int i = 0; i < seasons.length(); i++) {
                    if (seasons.getJSONObject(i).optInt("season") != n) continue;
                    JSONArray episodes = seasons.getJSONObject(i).getJSONArray("episodes");
                    for (int e = 0; e < episodes.length(); e++) {
                        items.put(String.valueOf(e + 1), new JSONObject().put("mobi_link_id", t.optInt("id") * 10000 + n * 100 + episodes.getInt(e))
                                .put("episode", episodes.getInt(e)).put("episode_key", "s" + n + "e" + episodes.getInt(e)).put("title", ""));
                    }
                }
                rs.json(new JSONObject().put("episodes", new JSONObject().put("items", items)));
            }
            return true;
        }
        if (p.startsWith("/ajax/video/")) {
            int id = Integer.parseInt(p.substring("/ajax/video/".length()));
            JSONObject t = catalog.byId(String.valueOf(id / 10000));
            if (t == null) return false;
            List<JSONObject> found = streams(t, voices(t).get(0), id % 10000 == 0 ? null : String.valueOf(id % 10000 / 100),
                    id % 10000 == 0 ? null : String.valueOf(id % 100));
            if (found.isEmpty()) return false;
            rs.json(new JSONObject().put("url", base + found.get(found.size() - 1).optString("url")));
            return true;
        }
        return false;
    }

    static String nameId(JSONObject t) {
        return t.optString("original_title").toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** Seasons JSON of one voice: [{title, folder: [{title, folder: [{file}]}]}]. */
    private JSONArray seasons(JSONObject t, String id, String v) throws JSONException {
        String voice = voices(t).get(Integer.parseInt(v));
        Map<Integer, Map<Integer, Boolean>> bySeason = new TreeMap<>();
        for (JSONObject s : streams(t, voice, null, null)) {
            bySeason.computeIfAbsent(s.optInt("season"), k -> new TreeMap<>()).put(s.optInt("episode"), true);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Map<Integer, Boolean>> season : bySeason.entrySet()) {
            JSONArray episodes = new JSONArray();
            for (Integer e : season.getValue().keySet()) {
                episodes.put(new JSONObject().put("title", e + " серия").put("folder", new JSONArray()
                        .put(new JSONObject().put("file", "/" + id + "_" + v + "_" + season.getKey() + "_" + e))));
            }
            out.put(new JSONObject().put("title", season.getKey() + " сезон").put("folder", episodes));
        }
        return out;
    }

    static boolean serial(JSONObject t) {
        return t.has("seasons");
    }

    static List<String> voices(JSONObject t) throws JSONException {
        Map<String, Boolean> out = new LinkedHashMap<>();
        JSONArray s = t.optJSONArray("streams");
        for (int i = 0; s != null && i < s.length(); i++) out.put(s.getJSONObject(i).optString("voice"), true);
        return new ArrayList<>(out.keySet());
    }

    /** The title's streams of a voice (and of a season and episode when given), lowest quality first. */
    static List<JSONObject> streams(JSONObject t, String voice, String season, String episode) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray s = t.optJSONArray("streams");
        for (int i = 0; s != null && i < s.length(); i++) {
            JSONObject x = s.getJSONObject(i);
            if (!x.optString("voice").equals(voice)) continue;
            if (season != null && !String.valueOf(x.optInt("season")).equals(season)) continue;
            if (episode != null && !String.valueOf(x.optInt("episode")).equals(episode)) continue;
            out.add(x);
        }
        out.sort((a, b) -> Integer.compare(a.optInt("quality"), b.optInt("quality")));
        return out;
    }

    static int best(List<JSONObject> streams) {
        int best = 0;
        for (JSONObject s : streams) best = Math.max(best, s.optInt("quality"));
        return best;
    }
}
