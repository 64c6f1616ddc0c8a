/*
 * WebView compatibility layer for API 21. It builds WebResourceResponse objects that carry a
 * status and headers, and it creates a WebRequestInterceptor as the WebView client. It also hands
 * out the system CookieManager unless SystemUtils reports it blocked.
 */
package app.ads3;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import app.ads2.AdServices;

import java.io.InputStream;
import java.util.Map;

import app.ads4.AdLogger2;
import app.ads4.AdRequestSpec;
import app.ads4.AdWebView;
import app.ads4.SignalListener;
import app.ads4.WebRequestInterceptor;
import app.ads4.WebViewClientBase;

@TargetApi(21)
public class LollipopWebViewCompat extends BaseWebViewCompat {
    public LollipopWebViewCompat() {
        super(null);
    }

    // android.R.style.Theme_Material_Dialog_Alert
    @Override
    public final int getAlertDialogTheme() {
        return 16974374;
    }

    @Override
    public final WebResourceResponse createWebResourceResponse(String str, String str2, int i, String str3, Map map, InputStream inputStream) {
        // The six-argument constructor with status code, reason phrase and headers requires API
        // 21.
        return new WebResourceResponse(str, str2, i, str3, map, inputStream);
    }

    @Override
    public final WebViewClientBase createWebViewClient(AdWebView adWebView, AdRequestSpec adRequestSpec, boolean z, SignalListener listener) {
        return new WebRequestInterceptor(adWebView, adRequestSpec, z, listener);
    }

    @Override
    public final CookieManager getCookieManager(Context context) {
        AdServices.getPrefsStore();
        // Returns null while cookies are blocked, so callers must handle a missing CookieManager.
        if (SystemUtils.isCookieManagerBlocked()) {
            return null;
        }
        // Any Throwable from getInstance is logged and reported to the request queue under the
        // ApiLevelUtil.getCookieManager tag. The method then returns null instead of rethrowing.
        try {
            return CookieManager.getInstance();
        } catch (Throwable th) {
            AdLogger2.error("Failed to obtain CookieManager.", th);
            AdServices.getRequestQueue().reportException(th, "ApiLevelUtil.getCookieManager");
            return null;
        }
    }
}
