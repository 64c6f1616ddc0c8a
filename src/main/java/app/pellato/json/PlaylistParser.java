/*
 * Builds a serial playlist JSON from episode markup in an HTML page. The page is split at each
 * data-cdn_url attribute, and each chunk yields one episode: its season, episode and id attributes
 * plus its MP4 links keyed by quality. Episodes are grouped by season, the groups are emitted as
 * titled entries under playlist, and fixed newsid, is_serial and has_translation fields wrap the
 * result. Any exception, or a page without data-cdn_url, yields null.
 */
package app.pellato.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistParser {
    public static JSONObject parseSerialPlaylist(String html) {
        try {
            if (!html.contains("data-cdn_url=\"")) {
                return null;
            }
            String[] seasons = html.split("data-cdn_url=\"");
            JSONObject episodesBySeason = new JSONObject();
            JSONArray fpl = new JSONArray();
            // Index 0 is the text before the first attribute, so it is skipped; each later chunk
            // begins with one episode's attribute value.
            for (int index = 1; index < seasons.length; index++) {
                String episode = seasons[index];
                JSONObject ep = new JSONObject();
                // The value runs up to the next quote and holds comma-separated links.
                String[] urls = episode.substring(0, episode.indexOf("\"")).trim().split(",");
                String season = RegexUtils.extract(episode, "data-season_id=\"([^\"]+)\"");
                String s_episode = RegexUtils.extract(episode, "data-episode_id=\"([^\"]+)\"");
                String eid = RegexUtils.extract(episode, "data-id=\"([^\"]+)\"");
                JSONObject files = new JSONObject();
                for (String link : urls) {
                    if (link.contains(" ")) {
                        link = link.substring(link.indexOf("http"), link.indexOf(".mp4") + 4);
                    }
                    // Quality is picked by filename suffix, and bracketed tags are removed; a
                    // later link with the same quality overwrites an earlier one, and a link
                    // matching no suffix is dropped.
                    if (link.endsWith("240.mp4"))
                        files.put("240", link.replaceAll("\\[.*?\\]", ""));
                    if (link.endsWith("360.mp4"))
                        files.put("360", link.replaceAll("\\[.*?\\]", ""));
                    if (link.endsWith("480.mp4"))
                        files.put("480", link.replaceAll("\\[.*?\\]", ""));
                    if (link.endsWith("720.mp4"))
                        files.put("720", link.replaceAll("\\[.*?\\]", ""));
                    if (link.endsWith("1080.mp4"))
                        files.put("1080", link.replaceAll("\\[.*?\\]", ""));
                }
                ep.put("episode", s_episode);
                ep.put("season", season);
                ep.put("id", eid);
                ep.put("files", files);
                // Episodes are appended to their season's array in page order, and a season key is
                // created on first sight.
                if (episodesBySeason.has(season))
                    episodesBySeason.getJSONArray(season).put(ep);
                else
                    episodesBySeason.put(season, new JSONArray().put(ep));
            }
            // seasons are listed from the last collected to the first
            for (int i = 1; i <= episodesBySeason.names().length(); i++) {
                // For names() of [1, 2], i = 1 reads index 1, so season 2 is emitted first; title
                // is the key followed by " - Сезон", and seasons is that key's episode array.
                fpl.put(new JSONObject()
                        .put("title", String.format("%s - Сезон", episodesBySeason.names().getString(episodesBySeason.names().length() - i)))
                        .put("seasons", episodesBySeason.get(episodesBySeason.names().getString(episodesBySeason.names().length() - i))));
            }
            return new JSONObject()
                    .put("newsid", "0")
                    .put("is_serial", true)
                    .put("has_translation", false)
                    .put("playlist", fpl);
        } catch (Exception e) {
            return null;
        }
    }
}
