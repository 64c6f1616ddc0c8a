/*
 * Parses one catalog card's HTML into display fields: id, link, poster, type, name, a compacted
 * info line and a short description. Root-relative url and poster paths are made absolute with the
 * domain from DomainUpdater. Any exception is swallowed, leaving the fields not yet set as null.
 */
package app.movie;

import app.domain.DomainUpdater;
import app.pellato.json.RegexUtils;

import com.pellato.global.frameworks.App;

import java.io.Serializable;

public class MovieItem implements Serializable {

    /**
     * The raw card text, returned by toString.
     */
    public String html;
    public String type;
    public String description;
    public String poster;
    public String name;
    public String info;
    public String id;
    public String url;

    public String getPoster() {
        return poster;
    }

    public String getInfo() {
        return info;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return html;
    }

    public MovieItem(String html) {
        try {
            this.html = html;

            this.id = RegexUtils.find(this.html, "data-id=\"([^\"]+)\"");
            this.url = RegexUtils.find(this.html, "data-url=\"([^\"]+)\"");
            if (this.url.startsWith("/")) {
                this.url = DomainUpdater.getAltDomain(App.getPellatoContext()) + this.url;
            }

            this.poster = RegexUtils.find(this.html, "<img src=\"([^\"]+)\" height=");

            if (this.poster.startsWith("/")) {
                this.poster = String.format(
                        "%s%s"
                        , DomainUpdater.getAltDomain(App.getPellatoContext())
                        , this.poster
                );
            }

            this.type = RegexUtils.find(this.html, "<i class=\"entity\">([^\"]+)<\\/i>");
            this.name = RegexUtils.find(this.html, "<div class=\"b-content__inline_item-link\">.*?<a href=\".*?\">([^\"]+)<\\/a>");
            // Lower-cases the info line, replaces the season and episode words with 's' and 'e',
            // removes spaces and commas, then turns line breaks into spaces, so '1 сезон, 5 серия'
            // becomes '1s5e'. Because spaces are removed first, '<br />' has already become
            // '<br/>', which the last replace catches.
            this.info = RegexUtils.find(html, "<span class=\"info\">([^\"]+)<\\/span>").toLowerCase()
                    .replace("сезон", "s")
                    .replace("серия", "e")
                    .replace(" ", "")
                    .replace(",", "")
                    .replace("<br />", " ")
                    .replace("<br/>", " ")
            ;
            // The description is the first plain div text before the card's closing divs, with
            // stray '</div>' tags removed.
            this.description = RegexUtils.find(this.html, "<div>([^\"]+)<\\/div>.*?<\\/div><\\/div>").replace("</div>", "").trim();
        } catch (Exception e) {
        }
    }
}
