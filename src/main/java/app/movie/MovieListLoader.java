/*
 * Turns a listing page into MovieItem cards, dropping blacklisted ids and, when asked, names
 * matched by TitleFilter.
 */
package app.movie;

import app.ads5.AdManager;
import app.util2.TitleFilter;
import app.pellato.json.RegexUtils;
import app.settings.BlacklistDatabase;
import app.settings.RgsPrefs;

import com.pellato.global.frameworks.App;

import java.util.ArrayList;
import java.util.List;

public class MovieListLoader {

    public static List<MovieItem> loadMovies(String html, boolean safe_content) {
        try {
            List<String> blocks = RegexUtils.findItems(html);

            List<MovieItem> movies = new ArrayList<>();

            for (int i = 0; i < blocks.size(); i++) {
                MovieItem item = new MovieItem(blocks.get(i));

                // Blacklist keys are the card id prefixed with 'r_'.
                if (BlacklistDatabase.contains("r_" + item.getId())) {
                    continue;
                }

                // The title filter is skipped only when both flags are set
                if (!(AdManager.isAdsDisabled(App.getPellatoContext()) & RgsPrefs.getRgs(App.getPellatoContext()))) {
                    // When the filter applies, safe_content enables it, and a matching name drops
                    // the card.
                    if (safe_content) {
                        if (TitleFilter.matchesFilter(item.getName())) {
                            continue;
                        }
                    }
                }

                movies.add(item);
            }

            return movies;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
