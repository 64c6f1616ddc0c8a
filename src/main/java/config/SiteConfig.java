/*
 * Resolved again on every call, with no caching: a non-empty saved domain wins, and an empty or
 * missing one falls back to DomainUpdater's trimmed domain.
 */
package config;

import android.content.Context;

import com.pellato.global.frameworks.App;

import app.domain.DomainUpdater;

/**
 * Base address of the site the older listing screen (new_main) pages through: the domain last
 * saved with LastDomainSettings ("last_domain"), else the catalog site's domain.
 */
public class SiteConfig {
    public static String getBaseUrl() {
        String saved = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).getString("last_domain", "");
        return saved.length() > 0 ? saved : DomainUpdater.getTrimmedDomain(App.getPellatoContext());
    }
}
