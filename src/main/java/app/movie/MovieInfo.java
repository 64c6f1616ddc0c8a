/*
 * Parses one title's detail page into a serializable record. The constructor trims the page HTML,
 * then fills metadata fields, the related-title cards (each built by MovieItem), the episode list,
 * a JSON playlist, the translator choices, a numeric rating-site id and a list of parts. The
 * playlist's shape depends on whether the page is a series and whether it lists translators. Most
 * sections catch their own failures, so a missing block leaves its field at a fallback such as
 * "N/A", "-", null or an empty list. The three JSON-valued fields are transient; writeObject and
 * readObject carry them through Java serialization as strings, in one fixed order.
 */
package app.movie;

import app.domain.DomainUpdater;
import app.pellato.json.LinkDecoder;
import app.pellato.json.RegexUtils;

import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.util.Log;

import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieInfo implements Serializable {

    /**
     * Set to the full input first, then replaced by the trimmed page. Every later search in the
     * constructor reads this field, and toString returns it.
     */
    public String html;
    public String url;
    public int id;
    public boolean series;
    public String title;
    public String alternativeTitle;
    public String releaseInfo;
    public boolean hasTrailer;
    public String poster;
    public String imdbRating;
    public String imdbVotes;
    public String kinopoiskRating;
    public String kinopoiskVotes;
    public String year;
    public String country;
    public String director;
    public String genre;
    public String actors;
    public String description;
    public String quality;
    public String translation;
    public String age;
    public String duration;
    public List<MovieItem> related;
    public List<String> episodes;
    /**
     * Kept out of default serialization; writeObject stores its JSON text instead, and translators
     * and parts are handled the same way.
     */
    public transient JSONObject playlist;
    public transient List<JSONObject> translators;
    /**
     * True when at least one translator entry on the page is marked checked. It is assigned only
     * after the translators loop completes.
     */
    public boolean translatorChecked;
    public transient List<JSONObject> parts;
    /**
     * Stays 0 unless the rating link yields a numeric id.
     */
    public int kinopoiskId;
    public boolean favorite;

    public String getActors() {
        return actors;
    }

    public String getCountry() {
        return country;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSeries() {
        return series;
    }

    public int getKinopoiskId() {
        return kinopoiskId;
    }

    public String getPoster() {
        return poster;
    }

    public List<JSONObject> getParts() {
        return parts;
    }

    public boolean isTranslatorChecked() {
        return translatorChecked;
    }

    public String getYear() {
        return year;
    }

    /** Whether the signed-in user's site favourites hold this title. */
    public boolean isFavorite() {
        return favorite;
    }

    public boolean hasTrailer() {
        return hasTrailer;
    }

    public String getTranslation() {
        return translation;
    }

    public List<JSONObject> getTranslators() {
        return translators;
    }

    public void setKinopoiskId(int kinopoiskId) {
        this.kinopoiskId = kinopoiskId;
    }

    public JSONObject getPlaylist() {
        return playlist;
    }

    public int getId() {
        return id;
    }

    public String getGenre() {
        return genre;
    }

    public List<String> getEpisodes() {
        return episodes;
    }

    public String getAge() {
        return age;
    }

    public String getDuration() {
        return duration;
    }

    public String getAlternativeTitle() {
        return alternativeTitle;
    }

    public String getReleaseInfo() {
        return releaseInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImdbVotes() {
        return imdbVotes;
    }

    public String getQuality() {
        return quality;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public String getDirector() {
        return director;
    }

    public List<MovieItem> getRelated() {
        return related;
    }

    public String getKinopoiskRating() {
        return kinopoiskRating;
    }

    public String getKinopoiskVotes() {
        return kinopoiskVotes;
    }

    @Override
    public String toString() {
        return html;
    }

    /**
     * After the default fields, writes the three transient values as text in the order playlist,
     * translators, parts. A null value is written as null, so readObject restores it as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(playlist == null ? null : playlist.toString());
        out.writeObject(toStrings(translators));
        out.writeObject(toStrings(parts));
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String p = (String) in.readObject();
            playlist = p == null ? null : new JSONObject(p);
            translators = fromStrings((List<String>) in.readObject());
            parts = fromStrings((List<String>) in.readObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Converts each object to its JSON text and keeps the list order. A null list gives null, so
     * an absent list stays absent after a round trip.
     */
    private static ArrayList<String> toStrings(List<JSONObject> list) {
        if (list == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        for (JSONObject o : list) {
            result.add(o.toString());
        }
        return result;
    }

    /**
     * Inverse of toStrings: parses each string back into a JSONObject, and null stays null. One
     * malformed entry fails the whole list.
     */
    private static List<JSONObject> fromStrings(List<String> list) throws JSONException {
        if (list == null) {
            return null;
        }
        List<JSONObject> result = new ArrayList<>();
        for (String s : list) {
            result.add(new JSONObject(s));
        }
        return result;
    }

    /**
     * Fills the fields from one page in a fixed order. The whole body sits in a catch that only
     * logs, so a failure ends parsing at that step and leaves later fields at their defaults
     * (null, 0, false).
     */
    public MovieInfo(String html) {
        try {
            // Stored before trimming, so if a marker below is missing and substring throws, html
            // still holds the whole page.
            this.html = html;

            // Keeps the text from the og:type meta tag onward. If the tag is absent, indexOf gives
            // -1 and substring throws, which ends parsing here.
            String head = html.substring(html.indexOf("<meta property=\"og:type\""));
            // Joins the meta tag, without its closing '/>', to the page from the b-post block
            // onward and drops everything between them. The kept og:type content is what the
            // series test below checks.
            this.html = head.substring(0, head.indexOf("/>")) + html.substring(html.indexOf("<div class=\"b-post\""));

            // Removes inline data-URI image styles, so the stored html and the later searches skip
            // those payloads.
            this.html = this.html.replaceAll("url\\('data:image.*?'\\)", "");

            this.url = RegexUtils.find(this.html, "<meta itemprop=\"url\" content=\"([^\"]+)\">");
            try {
                // The id is the numeric prefix of the last path segment: for a segment
                // '12345-name.html', the text before the first '-' gives 12345. Any failure leaves
                // id at 0.
                Uri u = Uri.parse(this.url);
                String ss = u.getLastPathSegment();
                int id = Integer.parseInt(ss.substring(0, ss.indexOf("-")));

                this.id = id;
            } catch (Exception e) {
            }
            // A series is recognised only by the og:type value kept in the trimmed head.
            this.series = this.html.contains("<meta property=\"og:type\" content=\"video.tv_series\"");

            this.title = RegexUtils.find(this.html, "<h1 itemprop=\"name\">([^\"]+)<\\/h1>").trim();

            this.alternativeTitle = RegexUtils.find(this.html, "itemprop=\"alternativeHeadline\">([^\"]+)<\\/div>").trim();

            this.releaseInfo = RegexUtils.find(
                    this.html,
                    "<div class=\"b-post__infolast\">([^\"]+)<\\/div>"
            ).trim();

            // When a series page has no release line but has a schedule table, a fixed label is
            // used instead.
            if (releaseInfo.isEmpty() & this.series & this.html.contains("<table class=\"b-post__schedule_table\">")) {
                releaseInfo = "В эфире (даты выхода серий)";
            }

            this.hasTrailer = this.html.contains("<a class=\"b-sidelinks__link show-trailer\"");

            this.poster = RegexUtils.find(this.html, "itemprop=\"image\" src=\"([^\"]+)\"").trim();
            // Root-relative poster paths get the alternative domain from DomainUpdater prepended;
            // absolute URLs are kept as they are.
            if (this.poster.startsWith("/")) {
                this.poster = DomainUpdater.getAltDomain(App.getPellatoContext()) + this.poster;
            }
            this.imdbRating = RegexUtils.find(
                    this.html,
                    "IMDb<\\/a>: <span class=\"bold\">([^\"]+)<\\/span> <i>"
            ).trim();
            // An empty rating is replaced by '-'; the vote counts get no such fallback.
            if (this.imdbRating.length() == 0) {
                this.imdbRating = "-";
            }
            // The lazy '.*?' skips over the rating value so the capture lands on the vote text in
            // the following <i> element.
            this.imdbVotes = RegexUtils.find(
                    this.html,
                    "IMDb<\\/a>: <span class=\"bold\">.*?<\\/span> <i>([^\"]+)<\\/i>"
            ).trim();

            this.kinopoiskRating = RegexUtils.find(
                    this.html,
                    "Кинопоиск<\\/a>: <span class=\"bold\">([^\"]+)<\\/span> <i>"
            ).trim();
            if (this.kinopoiskRating.length() == 0) {
                this.kinopoiskRating = "-";
            }
            this.kinopoiskVotes = RegexUtils.find(
                    this.html,
                    "Кинопоиск<\\/a>: <span class=\"bold\">.*?<\\/span> <i>([^\"]+)<\\/i>"
            ).trim();

            // The year words are stripped from the link text, so a value like '2010 года' becomes
            // '2010'.
            this.year = RegexUtils.find(
                    this.html,
                    "<h2>Дата выхода<\\/h2>:<\\/td>.*?<td>.*?<a href=\".*?\">([^\"]+)<\\/a>"
            ).replace("года", "").replace("год", "").trim();

            // The row is cut with plain indexOf. 21 is the length of the label marker, so the text
            // starts right after it and ends at the row's '</tr>'; tags are then stripped. A
            // missing '</tr>' makes substring throw, and the local catch turns that into 'N/A'.
            try {
                if (this.html.contains("<h2>Страна</h2>:</td>")) {
                    this.country = this.html.substring(this.html.indexOf("<h2>Страна</h2>:</td>") + 21);
                    this.country = this.country.substring(0, this.country.indexOf("</tr>"));
                    this.country = this.country.replaceAll("<[^>]*>", "").trim();
                } else {
                    this.country = "N/A";
                }
            } catch (Exception e) {
                this.country = "N/A";
            }
            try {
                // Same cut as the country row; 23 is the length of this marker.
                if (this.html.contains("<h2>Режиссер</h2>:</td>")) {
                    this.director = this.html.substring(this.html.indexOf("<h2>Режиссер</h2>:</td>") + 23);
                    this.director = this.director.substring(0, this.director.indexOf("</tr>"));
                    this.director = this.director.replaceAll("<[^>]*>", "").trim();
                } else {
                    this.director = "N/A";
                }
            } catch (Exception e) {
                this.director = "N/A";
            }

            try {
                // Same cut again; 19 is this marker's length.
                if (this.html.contains("<h2>Жанр</h2>:</td>")) {
                    this.genre = this.html.substring(this.html.indexOf("<h2>Жанр</h2>:</td>") + 19);
                    this.genre = this.genre.substring(0, this.genre.indexOf("</tr>"));
                    this.genre = this.genre.replaceAll("<[^>]*>", "").trim();
                } else {
                    this.genre = "N/A";
                }
            } catch (Exception e) {
                this.genre = "N/A";
            }


            try {
                // Same cut, but it ends at the first '</div>' instead of '</tr>'; 24 is the
                // marker's length.
                if (this.html.contains("<h2>В ролях актеры</h2>:")) {
                    this.actors = this.html.substring(this.html.indexOf("<h2>В ролях актеры</h2>:") + 24);
                    this.actors = this.actors.substring(0, this.actors.indexOf("</div>"));
                    this.actors = this.actors.replaceAll("<[^>]*>", "").trim();
                } else {
                    this.actors = "N/A";
                }
            } catch (Exception e) {
                this.actors = "N/A";
            }

            try {
                // 38 is the length of the opening div marker. The text runs to the first '</div>
                // </div>', and any remaining '</div>' tags are removed. There is no fallback here,
                // so description stays null when the block is missing or cut short.
                if (this.html.contains("<div class=\"b-post__description_text\">")) {
                    this.description = this.html.substring(this.html.indexOf(
                            "<div class=\"b-post__description_text\">"
                    ) + 38);
                    this.description = this.description.substring(0, this.description.indexOf(
                            "</div> </div>"
                    )).replace("</div>", "").trim();
                }
            } catch (Exception e) {
            }
            // Quality is tag-stripped and upper-cased, with no 'N/A' fallback.
            this.quality = RegexUtils.find(this.html, "<h2>В качестве<\\/h2>:<\\/td>.*?([^\"]+)<\\/tr>").replaceAll("<[^>]*>", "").toUpperCase().trim();
            // Translation and duration fall back to 'N/A' when empty; age keeps an empty result.
            this.translation = RegexUtils.find(this.html, "<h2>В переводе</h2>:</td>.*?([^\"]+)</tr>").replaceAll("<[^>]*>", "").trim();
            if (this.translation.length() == 0) {
                this.translation = "N/A";
            }
            // Age is captured up to '</span>' rather than '</tr>', and stray '>' characters left
            // from partial tags are removed.
            this.age = RegexUtils.find(this.html, "<h2>Возраст</h2>:</td>.*?([^\"]+)</span>").replaceAll("<[^>]*>", "").replace(">", "").trim();
            this.duration = RegexUtils.find(this.html, "<h2>Время</h2>:</td>.*?([^\"]+)</tr>").replaceAll("<[^>]*>", "").replace(">", "").trim();
            if (this.duration.length() == 0) {
                this.duration = "N/A";
            }

            // Splitting on each card's opening div leaves the text before the first card in
            // element 0, so cards start at index 1. Each piece runs to the next card and is parsed
            // by MovieItem.
            String[] video_inline_items = this.html.split("<div class=\"b-content__inline_item\"");
            this.related = new ArrayList<>();
            if (video_inline_items.length > 1) {
                for (int i = 1; i < video_inline_items.length; i++) {
                    this.related.add(new MovieItem(video_inline_items[i]));
                }
            }

            // Each schedule row begins with a td-1 cell; element 0 holds the text before the first
            // row and is skipped.
            String[] video_parts = this.html.split("<td class=\"td-1\" data-id=\"");
            this.episodes = new ArrayList<>();

            for (int i = 1; i < video_parts.length; i++) {
                String part = video_parts[i];
                // After the cell's '">', the episode number runs to the next '<'. The name is
                // taken after the td-4 cell marker, whose length is 17. A row missing either
                // marker throws and ends all parsing.
                String ttt = part.substring(part.indexOf("\">") + 2);
                String episodeNum = ttt.substring(0, ttt.indexOf("<"));
                ttt = ttt.substring(ttt.indexOf("<"));
                String episodeName = ttt.substring(ttt.indexOf("<td class=\"td-4\">") + 17);
                episodeName = episodeName.substring(0, episodeName.indexOf("<"));
                // The number is bolded and joined to the name with a line break, then rendered by
                // Html.fromHtml and flattened by toString. Number '1' and name 'Pilot' give '1', a
                // newline, then 'Pilot'.
                String episode = Html.fromHtml(String.format("<b>%s</b><br/>%s", episodeNum, episodeName)).toString();
                this.episodes.add(episode);
            }

            // Two tests choose the playlist shape: series or not, and whether the translators list
            // is present. Series with translators store only translator ids and titles; series
            // without them store per-season episode files. Films with translators store translator
            // attributes; films without them store decoded stream files. A page matching none of
            // the markers leaves playlist null.
            if (this.series) {
                if (this.html.contains("<ul id=\"translators-list\" class=\"b-translators__list\">")) {
                    String[] tra = this.html.split("data-translator_id=\"");

                    JSONArray tr = new JSONArray();

                    for (int i = 1; i < tra.length; i++) {
                        String tt = tra[i];
                        // From text like '56">Name<', the id is everything before the quote.
                        // Skipping two characters past that quote passes the '">', and the title
                        // runs to the next '<'.
                        String tt_id = tt.substring(0, tt.indexOf("\""));
                        tt = tt.substring(tt.indexOf("\"") + 2);
                        tt = tt.substring(0, tt.indexOf("<"));

                        tr.put(new JSONObject()
                                .put("id", tt_id)
                                .put("title", tt)
                        );
                    }

                    // Series playlist with has_translation true, holding only the translator id
                    // and title pairs.
                    this.playlist = new JSONObject()
                            .put("newsid", this.id)
                            .put("is_serial", true)
                            .put("has_translation", true)
                            .put("playlist", tr);
                } else {
                    if (this.html.contains("data-cdn_url=\"")) {
                        String player_codes = this.html;

                        // Each data-cdn_url attribute starts one episode piece, which runs to the
                        // next such attribute.
                        String[]_episodes = player_codes.split("data-cdn_url=\"");

                        JSONObject episodes = new JSONObject();
                        JSONArray seasons = new JSONArray();

                        String trns = "0";

                        try {
                            // trns is the second argument of the initCDNSeriesEvents call: the
                            // text after its first comma, up to the next comma. A missing call
                            // throws and falls back to '0'; a value longer than five characters is
                            // also replaced with '0'.
                            trns = player_codes.substring(player_codes.indexOf("initCDNSeriesEvents("));
                            trns = trns.substring(trns.indexOf(",") + 1);
                            trns = trns.substring(0, trns.indexOf(","));
                            trns = trns.trim();
                        } catch (Exception e) {
                            trns = "0";
                        }

                        try {
                            if (trns.length() > 5) {
                                trns = "0";
                            }
                        } catch (Exception e) {
                        }

                        for (int e = 1; e < _episodes.length; e++) {
                            String episode_id_inline_data = _episodes[e];

                            JSONObject ep = new JSONObject();

                            // The attribute value up to its closing quote is a comma-separated
                            // list of stream entries.
                            String[] ee = episode_id_inline_data.substring(0, episode_id_inline_data.indexOf("\"")).trim().split(",");

                            // Season, episode and data-id are searched within this piece, that is,
                            // from this attribute up to the next one.
                            String sn = RegexUtils.find(episode_id_inline_data, "data-season_id=\"([^\"]+)\"");
                            String en = RegexUtils.find(episode_id_inline_data, "data-episode_id=\"([^\"]+)\"");
                            String id = RegexUtils.find(episode_id_inline_data, "data-id=\"([^\"]+)\"");

                            JSONObject files = new JSONObject();

                            for (String id_inline_data0 : ee) {
                                String id_inline_data = id_inline_data0;

                                if (id_inline_data.contains(" ")) {
                                    String s = id_inline_data.substring(
                                            id_inline_data.indexOf("http")
                                            , id_inline_data.indexOf(".mp4") + 4
                                    );
                                    id_inline_data = s;
                                }

                                // The file name's ending picks the quality key, and bracketed
                                // labels are removed from the stored URL. An entry matching none
                                // of the endings is dropped, and a later entry with the same
                                // ending replaces an earlier one.
                                if (id_inline_data.endsWith("240.mp4")) {
                                    files.put("240", id_inline_data.replaceAll("\\[.*?\\]", ""));
                                }

                                if (id_inline_data.endsWith("360.mp4")) {
                                    files.put("360", id_inline_data.replaceAll("\\[.*?\\]", ""));
                                }

                                if (id_inline_data.endsWith("480.mp4")) {
                                    files.put("480", id_inline_data.replaceAll("\\[.*?\\]", ""));
                                }

                                if (id_inline_data.endsWith("720.mp4")) {
                                    files.put("720", id_inline_data.replaceAll("\\[.*?\\]", ""));
                                }

                                if (id_inline_data.endsWith("1080.mp4")) {
                                    files.put("1080", id_inline_data.replaceAll("\\[.*?\\]", ""));
                                }

                                if (id_inline_data.endsWith("1440.mp4")) {
                                    files.put("1440", id_inline_data.replaceAll("\\[.*?\\]", ""));
                                }

                                if (id_inline_data.endsWith("2160.mp4")) {
                                    files.put("2160", id_inline_data.replaceAll("\\[.*?\\]", ""));
                                }
                            }

                            ep.put("episode", en);
                            ep.put("season", sn);
                            ep.put("id", id);
                            ep.put("files", files);
                            ep.put("trns", trns);

                            // Episodes are grouped into arrays keyed by season id, in page order.
                            if (episodes.has(sn)) {
                                episodes.getJSONArray(sn).put(ep);
                            } else {
                                episodes.put(sn, new JSONArray().put(ep));
                            }
                        }

                        // Walks names() from its last entry to its first, so with names ['1','2']
                        // season '2' is added first, then '1'. Each entry is titled from its
                        // season key and holds that season's episode array.
                        for (int i = 1; i <= episodes.names().length(); i++) {
                            seasons.put(new JSONObject()
                                    .put(
                                            "title"
                                            , String.format(
                                                    "%s - Сезон"
                                                    , episodes.names().getString(episodes.names().length() - i)
                                            )
                                    )
                                    .put(
                                            "seasons"
                                            , episodes.get(episodes.names().getString(episodes.names().length() - i))
                                    )
                            );
                        }

                        // Series playlist with has_translation false, holding the season list
                        // built above.
                        this.playlist = new JSONObject()
                                .put("newsid", this.id)
                                .put("is_serial", true)
                                .put("has_translation", false)
                                .put("playlist", seasons);
                    }
                }
            } else {
                if (this.html.contains("<ul id=\"translators-list\" class=\"b-translators__list\">")) {
                    // Each translator in a film's list is an item opened by '<li title="'. The
                    // split removes that prefix, so it is put back before the patterns that
                    // include it run.
                    String[] transl = this.html.split("<li title=\"");

                    JSONArray movies = new JSONArray();

                    for (int e = 1; e < transl.length; e++) {
                        JSONObject ep = new JSONObject();

                        String episode_id_inline_data = "<li title=\"" + transl[e];
                        // The item is cut at its first '">', so the attribute searches stay within
                        // this one tag.
                        episode_id_inline_data = episode_id_inline_data.substring(0, episode_id_inline_data.indexOf("\">"));

                        String title = episode_id_inline_data;
                        title = RegexUtils.find(title, "<li title=\"(.*?)\"");

                        String tid = RegexUtils.find(episode_id_inline_data, "data-translator_id=\"(.*?)\"");
                        String cam = RegexUtils.find(episode_id_inline_data, "data-camrip=\"(.*?)\"");
                        String ads = RegexUtils.find(episode_id_inline_data, "data-ads=\"(.*?)\"");
                        String dir = RegexUtils.find(episode_id_inline_data, "data-director=\"(.*?)\"");

                        ep.put("title", title);
                        ep.put("tid", tid);
                        ep.put("cam", cam);
                        ep.put("ads", ads);
                        ep.put("dir", dir);

                        movies.put(ep);
                    }

                    this.playlist = new JSONObject()
                            .put("newsid", this.id)
                            .put("is_serial", false)
                            .put("has_translation", true)
                            .put("playlist", movies);
                } else {
                    if (this.html.contains("{\"id\":\"cdnplayer\"")) {
                        // The player config starts at the cdnplayer JSON object and is cut just
                        // after the ')' of the first ');'. Only its streams string is used.
                        String player_codes = this.html.substring(this.html.indexOf("{\"id\":\"cdnplayer\""));
                        player_codes = player_codes.substring(0, player_codes.indexOf(");") + 1);
                        try {
                            player_codes = new JSONObject(player_codes).getString("streams");
                            // The streams value goes through LinkDecoder.decodeLink before
                            // anything else, and the result is split on commas into labelled URLs.
                            player_codes = LinkDecoder.decodeLink(player_codes);

                            String[] episode_id_inline_data = player_codes.split(",");

                            JSONObject files = new JSONObject();
                            JSONArray movies = new JSONArray();

                            for (String id_inline_data0 : episode_id_inline_data) {
                                String id_inline_data = id_inline_data0;

                                // An entry containing a space is narrowed to the text from its
                                // first '[' through its first '.mp4', then trimmed.
                                if (id_inline_data.contains(" ")) {
                                    String s = id_inline_data.substring(
                                            id_inline_data.indexOf("[")
                                            , id_inline_data.indexOf(".mp4") + 4
                                    ).trim();
                                    id_inline_data = s;
                                }

                                // The entry's leading bracket label selects the key the URL is
                                // stored under, following the checks below. An entry with none of
                                // these labels goes under the empty key, and a later entry
                                // replaces an earlier one with the same key.
                                String fullhd = "";

                                if (id_inline_data.startsWith("[360p]")) {
                                    fullhd = "240";
                                }

                                if (id_inline_data.startsWith("[480p]")) {
                                    fullhd = "360";
                                }

                                if (id_inline_data.startsWith("[720p]")) {
                                    fullhd = "480";
                                }

                                if (id_inline_data.startsWith("[1080p]")) {
                                    fullhd = "720";
                                }

                                if (id_inline_data.startsWith("[1080p Ultra]")) {
                                    fullhd = "1080";
                                }

                                if (id_inline_data.startsWith("[1440]")) {
                                    fullhd = "1440";
                                }

                                if (id_inline_data.startsWith("[2160]")) {
                                    fullhd = "2160";
                                }

                                // The stored URL has all bracketed labels removed. All qualities
                                // share one files object, which becomes the only playlist element.
                                files.put(fullhd, id_inline_data.replaceAll("\\[.*?\\]", ""));
                            }

                            movies.put(files);

                            this.playlist = new JSONObject()
                                    .put("newsid", this.id)
                                    .put("is_serial", false)
                                    .put("has_translation", false)
                                    .put("playlist", movies);
                        } catch (Exception e) {
                            // Any failure here is only logged, and playlist stays null.
                            Log.e("TRTRTTR", e.getMessage() + " / ");
                        }
                    }
                }
            }

            try {
                // Translator items are parsed independently of the playlist, and failures in this
                // block are swallowed. A failure mid-loop keeps the entries already added and
                // leaves translatorChecked false.
                List<String> forms = RegexUtils.findTranslatorItems(this.html);

                this.translators = new ArrayList<>();

                boolean translatorChecked = false;

                for (int i = 0; i < forms.size(); i++) {
                    String inline_code = forms.get(i);
                    // fid is the item's value attribute; the title is the label text with tags and
                    // stray '>' removed.
                    String fid = RegexUtils.find(inline_code, "value=\"([^\"]+)\"");
                    String title = RegexUtils.find(inline_code, "<label.*?([^\"]+)<\\/label>")
                            .replaceAll("<[^>]*>", "")
                            .replace(">", "");

                    boolean isChecked = inline_code.contains("checked=\"checked\"");

                    // Once any item is checked, the flag stays true for the rest of the loop.
                    if (!translatorChecked & isChecked) {
                        translatorChecked = true;
                    }

                    // Each entry also carries this page's id.
                    this.translators.add(new JSONObject()
                            .put("fid", fid)
                            .put("title", title)
                            .put("isChecked", isChecked)
                            .put("id", this.id)
                    );
                }

                this.translatorChecked = translatorChecked;
            } catch (Exception e) {
            }

            // The rating link path after '/help/' is Base64-decoded, then URL-decoded into a URL
            // whose last path segment is parsed as the id. A blank result leaves kinopoiskId at 0.
            // A non-numeric segment throws to the outer catch, which also skips the parts block
            // below.
            String kid = RegexUtils.find(this.html, "class=\"b-post__info_rates kp\"><a href=\"\\/help\\/([^\"]+)\\/").trim();
            kid = new String(Base64.decode(kid, Base64.DEFAULT));
            kid = URLDecoder.decode(kid);

            if (kid != null) {
                if (kid.trim().length() > 0) {
                    Uri u = Uri.parse(kid);

                    this.kinopoiskId = Integer.parseInt(u.getLastPathSegment());
                }
            }

            try {
                // Parse parts

                if (this.html.contains("<div class=\"b-post__partcontent\">")) {
                    // The parts region runs from the partcontent div to the first '</div></div>
                    // </div>'. A missing end marker throws and is only logged, leaving parts null.
                    String parts = this.html.substring(this.html.indexOf(
                            "<div class=\"b-post__partcontent\">")
                    );

                    parts = parts.substring(0, parts.indexOf("</div></div> </div>"));

                    if (parts.contains("<div class=\"b-post__partcontent_item")) {
                        // Element 0 is the text before the first item and is skipped.
                        String[] _e = parts.split("<div class=\"b-post__partcontent_item");

                        this.parts = new ArrayList<>();

                        for (int i = 1; i < _e.length; i++) {
                            String partHtml = _e[i].trim();
                            JSONObject part = new JSONObject();

                            // Only items whose class attribute is immediately followed by a
                            // data-url attribute get a link; all others get ''.
                            if (partHtml.startsWith("\" data-url=\"")) {
                                part.put("url", RegexUtils.find(partHtml, "data-url=\"(.*?)\">"));
                            } else {
                                part.put("url", "");
                            }

                            part.put("num", RegexUtils.find(partHtml, "<div class=\"td num\">(.*?)<\\/div>"));
                            part.put("title", RegexUtils.find(partHtml, "<div class=\"td title\">(.*?)<\\/div>").replaceAll("<[^>]*>", ""));
                            part.put("year", RegexUtils.find(partHtml, "<div class=\"td year\">(.*?)<\\/div>"));
                            // The rating is the text of the <i> element inside the rating cell.
                            part.put("kp", RegexUtils.find(partHtml, "<div class=\"td rating\"><i class=\".*?\" title=\".*?\">(.*?)<\\/i>"));

                            this.parts.add(part);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("FAOFAO", e.getMessage() + " / ");
            }
        } catch (Exception e) {
            // Logs each stack frame with its index. Fields set before the failure keep their
            // values.
            for (int i = 0; i < e.getStackTrace().length; i++) {
                Log.e("MOVIEINFO_STACK: " + String.valueOf(i), e.getStackTrace()[i].toString());
            }
        }
    }
}
