/*
 * Base for bridges tied to an AdWebViewHost that turn download, precache, log, error and timing
 * reports into tasks posted to MainThread.HANDLER, so callers on any thread only enqueue the work.
 * The constructor captures the host's context, a cache key from the prefs store and a weak
 * reference to the host. notifyPrecache reads that reference back and fires "onPrecacheEvent" only
 * while the host still exists. Subclasses supply shouldHandle and startPrecache, and the load
 * callbacks and release are empty hooks to override.
 */
package app.ads4;

import android.content.Context;

import app.ads2.AdServices;
import app.api.Releasable;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AbstractWebViewBridge implements Releasable {
    public final String cacheKey;
    /**
     * Weak so the bridge does not keep the web view alive; get() may return null once the host has
     * been collected.
     */
    public final WeakReference host;
    public final Context context;

    public final void postDownloadEvent(String url, String key, int bytesDownloaded, int totalBytes, long durationMs,
                                        long timestamp, boolean success, int errorCode, int retryCount) {

        MainThread.HANDLER.post(new DownloadEventTask(this, url, key, bytesDownloaded, totalBytes,
                durationMs, timestamp, success, errorCode, retryCount));
    }

    public void onLoadFailed(int errorType) {}

    public void onLoadFinished(int totalCount) {}

    public void onLoadStarted(int totalCount) {}

    public void onLoadProgress(int progress) {}

    public final void postPrecacheEvent(String url, String key, long downloadId,
                                        long degradedDownloadId, boolean success,
                                        long timeToPrecache, long precacheStartTime,
                                        long precacheFinishTime, int status, int errorCode) {

        // The task takes success after precacheFinishTime rather than in this method's parameter
        // order, so keep the two argument lists matched when editing either one.
        MainThread.HANDLER.post(new PrecacheEventTask(this, url, key,
                downloadId, degradedDownloadId, timeToPrecache,
                precacheStartTime, precacheFinishTime, success, status, errorCode));
    }

    public final void postLogEvent(String adSize, String errorType, String errorMessage, String format) {
        MainThread.HANDLER.post(new LogEventTask(this, adSize, errorType, errorMessage, format));
    }

    public final void postErrorEvent(String event, String value, int data) {
        MainThread.HANDLER.post(new ErrorEventTask(this, event, value, data));
    }

    public final void postTimingEvent(String event, String value, long time) {
        MainThread.HANDLER.post(new TimingEventTask(this, event, value, time));
    }

    public AbstractWebViewBridge(AdWebViewHost webView) {
        Context context = webView.getContext();
        this.context = context;
        // The key comes from the prefs store for this context and the host's info value, and stays
        // fixed for the bridge's lifetime.
        this.cacheKey = AdServices.getPrefsStore().getKey(context, webView.getInfo().value);
        this.host = new WeakReference(webView);
    }

    /**
     * By default, whether a request is accepted depends only on shouldHandle(url).
     */
    public boolean handleRequest(String url, String[] args, CacheRequestListener listener) {
        return shouldHandle(url);
    }

    public boolean handleRequestDefault(String url, String[] args) {
        return shouldHandle(url);
    }

    public abstract void startPrecache();

    @Override
    public void release() {
    }

    public abstract boolean shouldHandle(String url);

    public static void notifyPrecache(AbstractWebViewBridge bridge, String event, Map params) {
        AdWebViewHost webView = (AdWebViewHost) bridge.host.get();
        // If the host has been collected, the event is dropped without any error.
        if (webView != null) {
            webView.fireEvent("onPrecacheEvent", params);
        }
    }
}
