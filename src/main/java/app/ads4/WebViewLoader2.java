/*
 * Runs a WebView-backed session: onStart builds and attaches a WebView with JavaScript enabled and
 * file and content access off, then records the load start time. finish uses that time to delay
 * the view's release, and onSessionStarted passes a JSON object to publishStart.
 */
package app.ads4;

import android.os.Handler;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class WebViewLoader2 extends WebViewSessionBase {
    public final Map bridgeMap;
    public WebView webView;
    public Long loadStartTimeNanos = null;

    public WebViewLoader2(Map bridgeMap, String str) {
        this.bridgeMap = bridgeMap;
    }

    public static WebView getWebView(WebViewLoader2 webViewLoader2) {
        return webViewLoader2.webView;
    }

    @Override
    public final void finish() {
        super.finish();
        // The delay is 4000 ms minus the time since loading began, but at least 2000 ms; a start
        // 1500 ms ago gives 2500, and with no recorded start the delay is 2000.
        long millis = Long.valueOf(4000L).longValue();
        Long l = this.loadStartTimeNanos;
        if (l != null) {
            millis = TimeUnit.MILLISECONDS.convert(System.nanoTime() - l.longValue(), TimeUnit.NANOSECONDS);
        }
        // The no-argument Handler binds to the calling thread's Looper, so finish must run on a
        // Looper thread.
        new Handler().postDelayed(new WebViewReleaseTask(this), Math.max(4000 - millis, Long.valueOf(2000L).longValue()));
        this.webView = null;
    }

    @Override
    public final void onStart() {
        WebView webView = new WebView(AppContextHolder.getInstance().getContext());
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowContentAccess(false);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.setWebViewClient(new LoaderWebViewClient(this));
        attachWebView(this.webView);
        WebViewSetup.apply(this.webView, null);
        Iterator it = this.bridgeMap.keySet().iterator();
        if (it.hasNext()) {
            String str = (String) it.next();
            BridgeEntry entry = (BridgeEntry) this.bridgeMap.get(str);
            throw null;
        }
        // Taken last, after setup, so finish measures from when the view was ready.
        this.loadStartTimeNanos = Long.valueOf(System.nanoTime());
    }

    @Override
    public final void onSessionStarted(OmSession omSession, AdContext adContext) {
        JSONObject jSONObject = new JSONObject();
        Map entries = adContext.getBridgeEntries();
        Iterator it = entries.keySet().iterator();
        if (it.hasNext()) {
            BridgeEntry entry = (BridgeEntry) entries.get((String) it.next());
            throw null;
        }
        publishStart(omSession, adContext, jSONObject);
    }
}
