/*
 * Endpoint URL templates: each starts with a %s placeholder for a base address and ends with what
 * Auth.authedUrlPath returns for the given separator.
 */
package app.channel;

import com.pellato.filmix.Helpers.Auth;

public class ApiUrls {

    public static final String FAVOURITES_URL = "%s/api/v2/favourites" + Auth.authedUrlPath("?");

    public static final String TOP_VIEWS_URL = "%s/api/v2/top_views" + Auth.authedUrlPath("?");

    /**
     * The catalog query already has parameters, so the auth suffix is joined with '&' rather than
     * '?'.
     */
    public static final String CATALOG_URL = "%s/api/v2/catalog?orderby=date&orderdir=desc" + Auth.authedUrlPath("&");

}
