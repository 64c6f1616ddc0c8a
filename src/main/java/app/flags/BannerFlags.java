/*
 * Reads the preferences afresh on every call, with no caching, so a newly stored value counts at
 * once; any non-zero value enables the banner.
 */
package app.flags;

import android.content.Context;

import com.pellato.global.frameworks.App;

/**
 * Whether the site banner of the title pages is off: the remote config's "web.state"
 * (WebStatePrefs, "web_state" in "Global") is 0 or was never received.
 */
public class BannerFlags {
    public static boolean isBannerDisabled() {
        return App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("web_state", 0) == 0;
    }
}
