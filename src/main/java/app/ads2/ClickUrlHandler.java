/*
 * Decides whether ad click URLs are handled and routes them. When a ClickTracker exists, it
 * receives the URL; otherwise each URL template in the fallback config is pinged with the click
 * URL substituted in. isEnabled combines the tracker's config flag with the fallback's O flag.
 * canNavigate lets callers proceed when handling is off, or at any time after forceEnable.
 */
package app.ads2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbvg;

import java.util.Collections;
import java.util.List;

import app.ads3.UiUtils;

import app.ads4.ClickTracker;

public final class ClickUrlHandler {

    public boolean forced;
    public final Context context;
    public final ClickTracker clickHandler;
    public final zzbvg fallbackConfig;

    public ClickUrlHandler(Context context, ClickTracker clickHandler, zzbvg fallback) {
        this.context = context;
        this.clickHandler = clickHandler;
        this.fallbackConfig = new zzbvg(false, Collections.emptyList());

    }

    public final void forceEnable() {
        this.forced = true;
    }

    public final boolean canNavigate() {
        // True when handling is disabled, or once forceEnable has set forced; nothing resets
        // forced.
        return !isEnabled() || this.forced;
    }

    public final boolean isEnabled() {
        return (this.clickHandler != null && this.clickHandler.getConfig().isEnabled) || this.fallbackConfig.O;
    }

    public final void handleClickUrl(String clickUrl) {
        if (!this.isEnabled()) return;
        // A null URL is treated as empty, so both the tracker and the template replacement receive
        // a non-null string.
        if (clickUrl == null) clickUrl = "";
        if (this.clickHandler != null) {
            this.clickHandler.handleClick(clickUrl, null, 3);
        } else if (this.fallbackConfig.O && this.fallbackConfig.O_7 != null) {
            for (String urlData : (List<String>) this.fallbackConfig.O_7) {
                if (!TextUtils.isEmpty(urlData)) {
                    // The click URL is percent-encoded before substitution, e.g. a template ending
                    // u={NAVIGATION_URL} with click URL "a b" becomes u=a%20b; empty templates are
                    // skipped.
                    final String replacedUrl = urlData.replace("{NAVIGATION_URL}", Uri.encode(clickUrl));
                    AdServices.getUiUtils();
                    UiUtils.pingUrl(this.context, "", replacedUrl);
                }
            }
        }
    }
}
