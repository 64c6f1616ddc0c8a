/*
 * Reads render_in_browser from a message's parameter map and passes it to the renderer as a
 * boolean; an absent or empty value is ignored.
 */
package app.ads4;

import android.text.TextUtils;

import java.util.Map;

public final class RenderInBrowserListener implements GmsgListener {
    public final BrowserRenderer renderer;

    public RenderInBrowserListener(BrowserRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void handle(Map params) {
        String value = (String) params.get("render_in_browser");
        if (!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean gives true only for "true" in any letter case, so any other text
                // sets false. An exception thrown by the renderer is rethrown as
                // IllegalStateException.
                renderer.setRenderInBrowser(Boolean.parseBoolean(value));
            } catch (Exception e) {
                throw new IllegalStateException("Invalid render_in_browser state", e);
            }
        }
    }
}
