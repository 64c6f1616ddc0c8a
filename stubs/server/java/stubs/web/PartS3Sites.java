/*
 * Stand-in site endpoints for part B of the app's jobs, more source screens (S3) (see SiteServer).
 * Every answer is computed from the catalog's "streams" (voice, quality, season, episode, url) and
 * the request.
 *
 * Kodik (its domain is the DEFAULT_KODIK_DOMAIN setting); a video id is the title id for a film
 * and "ID-S-E" for an episode, its hash "h" plus that id:
 *   /(video|serial)/ID/HASH/720p   player page: "var urlParams = '{...}';", videoInfo.type/id/hash;
 *                                  a serial's page has the seasons box (first season selected) and
 *                                  the series box with one option (data-id, data-hash, data-title)
 *                                  per episode of that season; 404 for a title it doesn't have
 *   POST /vdu (type, id, hash)     {links: {Q: [{src}]}} of the video's first voice, each src being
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

final class PartS3Sites implements SiteServer.Handler {
    private static final Pattern KVHD_PAGE = Pattern.compile("/(\\d+)-[\\w-]*\\.html");
    private static final Pattern KVHD_PLAYLIST = Pattern.compile("/kvhd/playlist/(\\d+)\\.txt");
    private static final Pattern KVHD_MP4 = Pattern.compile("/mp4/h(\\d+)/(\\d+)(\\.hd|\\.1080)?\\.mp4");
    private static final Pattern KODIK_PAGE = Pattern.compile("/(video|serial)/(\\w+)/(h\\w+)/720p");

    private final Catalog catalog;

    PartS3Sites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request request, SiteServer.Response response) throws IOException {
        try {
            return kodik(request, response) || kinovhd(request, response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean kodik(SiteServer.Request rq, SiteServer.Response rs) throws JSONException {
        String base = "http://" + rq.header("Host");
        Matcher m;
        if ((m = KODIK_PAGE.matcher(rq.path)).matches()) {
            JSONObject t = catalog.byId(m.group(2));
            if (t == null || !m.group(3).equals("h" + m.group(2)) || PartBSites.serial(t) != m.group(1).equals("serial")) {
                rs.status(404).html("<html><body>404</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><script>var urlParams = '")
                    .append(new JSONObject().put("d", rq.header("Host")).put("ref", "")).append("';\n")
                    .append("videoInfo.type = '").append(m.group(1).equals("serial") ? "serial" : "video").append("';\n")
                    .append("videoInfo.id = '").append(m.group(2)).append("';\nvideoInfo.hash = '").append(m.group(3)).append("';\n</script>\n");
            if (PartBSites.serial(t)) {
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
        if (rq.path.equals("/vdu") && rq.method.equals("POST") && rq.param("id") != null) {
            String[] id = rq.param("id").split("-");
            JSONObject t = catalog.byId(id[0]);
            if (t == null || !("h" + rq.param("id")).equals(rq.param("hash")) || PartBSites.voices(t).isEmpty()) return false;
            List<JSONObject> found = PartBSites.streams(t, PartBSites.voices(t).get(0), id.length > 1 ? id[1] : null, id.length > 1 ? id[2] : null);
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
            if (t == null || PartBSites.voices(t).isEmpty()) {
                rs.status(404).html("<html><body>404 Not Found</body></html>");
                return true;
            }
            StringBuilder b = new StringBuilder("<html><body><h1>").append(t.optString("title"))
                    .append("</h1><input type=\"hidden\" id=\"post_id\" value=\"").append(t.optString("id")).append("\"><script>");
            if (PartBSites.serial(t)) {
                b.append("var player = new Playerjs({id:\"play\",file:\"/kvhd/playlist/").append(t.optString("id")).append(".txt\"});");
            } else {
                StringBuilder files = new StringBuilder();
                for (JSONObject s : PartBSites.streams(t, PartBSites.voices(t).get(0), null, null)) {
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
            if (t == null || !PartBSites.serial(t)) return false;
            JSONArray out = new JSONArray();
            JSONArray seasons = t.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                int n = seasons.getJSONObject(i).getInt("season");
                JSONArray folder = new JSONArray();
                for (JSONObject s : PartBSites.streams(t, PartBSites.voices(t).get(0), String.valueOf(n), null)) {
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
            if (t == null || PartBSites.voices(t).isEmpty()) return false;
            for (JSONObject s : PartBSites.streams(t, PartBSites.voices(t).get(0), null, null)) {
                if (s.optString("quality").equals(q)) {
                    rs.status(302).header("Location", base + s.optString("url"));
                    return true;
                }
            }
        }
        return false;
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
