/*
 * Shows a search ad inside a WebView and acts as the ad-manager implementation for it. The
 * constructor creates a JavaScript-enabled WebView, attaches SearchAdWebViewClient and
 * TouchForwarder to it, submits an AdInfoCallable to UiThreadExecutor and builds a
 * SearchAdRequestInfo. loadAd prepares that request info and runs a WebViewLoadTask. getBaseUrl
 * and getSearchQuery turn the request info into the ad URL, and getHeightFromUrl reads a pixel
 * height from a URL. The static helpers at the end let the view's helper classes read its state,
 * process URLs and open a browser. destroy cancels pending work and drops the WebView, after which
 * loadAd refuses to run.
 */
package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.zzcbt;

import api.client.Preconditions;

import ads.loader.AdSdkHolder;
import ads.loader.BaseAdManager;
import ads.loader.VideoController;
import ads.loader.AdMetadataListener;
import ads.loader.OnAppEventListener;
import ads.loader.AdMetadataListener2;
import ads.loader.AdValidator;
import ads.loader.AdClickListener2;
import ads.loader.AdEventListener;
import ads.loader.CustomRenderedAdListener;
import ads.loader.AdLoadCallback;
import ads.loader.AdInfoResult;

import app.ads4.AdLogger2;
import app.ads4.DisplayUtils;
import app.ads4.ConfigListener;
import app.ads4.ActionListener;
import app.ads4.AdFlags;
import app.ads4.ActionHandler;
import app.ads4.ExtensionListener;
import app.ads4.AdUriProcessor;
import app.ads4.UiThreadExecutor;
import app.ads4.UriProcessingException;
import app.ads4.CustomElementListener;

import wrapper.AdSurface;
import wrapper.SurfaceWrapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public final class SearchAdView extends BaseAdManager {

    public final SearchAdRequestInfo requestInfo;
    public final zzcbt versionInfo;
    public final Context context;
    public final zzq adSize;
    /**
     * Not final because destroy sets it to null. Any later use must cope with null, as
     * setWebViewHeight does.
     */
    public WebView webView;
    /**
     * Holds the task started by the latest loadAd so destroy can cancel it; it is null until the
     * first load.
     */
    public AsyncTask loadTask;
    /**
     * Started once in the constructor and cancelled with interruption in destroy.
     */
    public final Future adInfoFuture;
    /**
     * Null until setUriProcessor is called; while it is null, getSearchQuery and processAdUrl
     * leave URIs unchanged.
     */
    public AdUriProcessor uriProcessor;
    public AdEventListener adListener;

    /**
     * The WebView must exist before setWebViewHeight(0) runs, because that method skips a null
     * view. A height of 0 keeps the view collapsed until setWebViewHeight is called with another
     * value.
     */
    public SearchAdView(Context context, zzq zzq, String str, zzcbt zzcbt) {
        this.context = context;
        this.versionInfo = zzcbt;
        this.adSize = zzq;
        this.webView = new WebView(context);
        this.adInfoFuture = UiThreadExecutor.INSTANCE.submit(new AdInfoCallable(this));
        this.requestInfo = new SearchAdRequestInfo(context, str);
        setWebViewHeight(0);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new SearchAdWebViewClient(this));
        this.webView.setOnTouchListener(new TouchForwarder(this));
    }

    public final String getBaseUrl() {
        String domain = this.requestInfo.getDomain();
        String str = true == TextUtils.isEmpty(domain) ? "www.google.com" : domain;
        String str2 = (String) AdFlags.SEARCH_AD_PATH.get();
        StringBuilder sb = new StringBuilder();
        sb.append("https://");
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    @Override
    public final VideoController getVideoController() {
        return null;
    }

    @Override
    public final boolean isLoading() throws RemoteException {
        return false;
    }

    @Override
    public final void setExtensionListener(ExtensionListener extensionListener) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setAdMetadataListener(AdMetadataListener adMetadataListener) {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setAdClickListener(AdClickListener2 adClickListener) {
    }

    @Override
    public final void setRequestOptions(zzw zzw) {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void loadAdWithCallback(zzl zzl, AdLoadCallback adLoadCallback) {
    }

    @Override
    public final boolean isReady() throws RemoteException {
        return false;
    }

    @Override
    public final AdSurface getAdFrame() throws RemoteException {
        Preconditions.checkMainThread("getAdFrame must be called on the main UI thread.");
        return SurfaceWrapper.wrap(this.webView);
    }

    /**
     * Pending load and info work are cancelled, interrupting them if they are running, before the
     * WebView they may use is destroyed. Clearing the field afterwards makes loadAd's null check
     * fail and turns setWebViewHeight into a no-op.
     */
    @Override
    public final void destroy() throws RemoteException {
        Preconditions.checkMainThread("destroy must be called on the main UI thread.");
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.adInfoFuture.cancel(true);
        this.webView.destroy();
        this.webView = null;
    }

    @Override
    public final String getMediationAdapterName() throws RemoteException {
        return null;
    }

    @Override
    public final String getAdUnitId() {
        throw new IllegalStateException("getAdUnitId not implemented");
    }

    @Override
    public final void setCustomData(String str) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setAdMetadataCallback(AdMetadataListener2 adMetadataListener2) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    /**
     * Width -1 is ViewGroup.LayoutParams.MATCH_PARENT. The height is in pixels, the unit that
     * getHeightFromUrl returns. Nothing happens once destroy has cleared the view.
     */
    public final void setWebViewHeight(int i) {
        if (this.webView != null) {
            this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, i));
        }
    }

    @Override
    public final void setActionHandler(ActionHandler actionHandler, String str) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setConfigListener(ConfigListener configListener) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    /**
     * Fails with the torn-down message once destroy has run. The request info is prepared before
     * the task starts, so the task reads filled-in data. Each call starts a new task and keeps
     * only the newest one in loadTask. true is returned as soon as the task is started, before any
     * page has loaded.
     */
    @Override
    public final boolean loadAd(zzl zzl) throws RemoteException {
        Preconditions.checkNotNull(this.webView, "This Search Ad has already been torn down");
        this.requestInfo.prepare(zzl, this.versionInfo);
        this.loadTask = new WebViewLoadTask(this, null).execute(new Void[0]);
        return true;
    }

    @Override
    public final void setCustomElementListener(CustomElementListener customElementListener) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setAppEventListener(OnAppEventListener onAppEventListener) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final Bundle getAdMetadata() {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void showInterstitial() throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void resume() throws RemoteException {
        Preconditions.checkMainThread("resume must be called on the main UI thread.");
    }

    @Override
    public final void pause() throws RemoteException {
        Preconditions.checkMainThread("pause must be called on the main UI thread.");
    }

    @Override
    public final OnAppEventListener getAppEventListener() {
        throw new IllegalStateException("getIAppEventListener not implemented");
    }

    @Override
    public final zzq getAdSize() throws RemoteException {
        return this.adSize;
    }

    @Override
    public final void setManualImpressions(boolean z) {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void stopLoading() throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setActionListener(ActionListener actionListener) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final String getResponseId() throws RemoteException {
        return null;
    }

    @Override
    public final void setCustomRenderedAdListener(CustomRenderedAdListener customRenderedAdListener) {
    }

    @Override
    public final AdInfoResult getAdInfoResult() {
        return null;
    }

    @Override
    public final void setUserId(String str) {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setAdSize(zzq zzq) throws RemoteException {
        throw new IllegalStateException("AdSize must be set before initialization");
    }

    @Override
    public final AdEventListener getAdListener() {
        throw new IllegalStateException("getIAdListener not implemented");
    }

    /**
     * The stored listener is read back through adListenerOf; getAdListener does not return it.
     */
    @Override
    public final void setAdListener(AdEventListener adEventListener) throws RemoteException {
        this.adListener = adEventListener;
    }

    @Override
    public final void setAdSurface(AdSurface adSurface) {
    }

    @Override
    public final void setImmersiveMode(boolean z) throws RemoteException {
    }

    @Override
    public final void setAdValidator(AdValidator adValidator) throws RemoteException {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setVideoOptions(zzfl zzfl) {
        throw new IllegalStateException("Unused method");
    }

    @Override
    public final void setTrackingListener(zzdu zzdu) {
        throw new IllegalStateException("Unused method");
    }

    /**
     * Puts query, pubId and mappver, then each extra parameter, into a Uri and lets the optional
     * uriProcessor rewrite it. Only the encoded query is kept, and it is placed after '#' on the
     * base URL. Example: query "shoes", publisher "p1", version "3" and no extras give
     * getBaseUrl() + "#query=shoes&pubId=p1&mappver=3".
     */
    public final String getSearchQuery() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https://").appendEncodedPath((String) AdFlags.SEARCH_AD_PATH.get());
        builder.appendQueryParameter("query", this.requestInfo.getQuery());
        builder.appendQueryParameter("pubId", this.requestInfo.getPublisherId());
        builder.appendQueryParameter("mappver", this.requestInfo.getAppVersion());
        // Extras follow the three fixed parameters in the map's key iteration order.
        // appendQueryParameter adds rather than replaces, so an extra key named like a fixed one
        // produces a second value.
        Map params = this.requestInfo.getExtraParameters();
        for (String str : (Set<String>) params.keySet()) {
            builder.appendQueryParameter(str, (String) params.get(str));
        }
        Uri build = builder.build();
        AdUriProcessor processor = this.uriProcessor;
        if (processor != null) {
            // If processing fails, the error is logged and the unprocessed Uri is kept, so a URL
            // is still returned.
            try {
                build = processor.processQueryUri(build, this.context);
            } catch (UriProcessingException e) {
                AdLogger2.error("Unable to process ad data", e);
            }
        }
        return getBaseUrl() + "#" + build.getEncodedQuery();
    }

    /**
     * Reads the "height" query parameter as a whole number and converts it with
     * DisplayUtils.toPixels. A missing or empty value, or one that is not an integer such as
     * "50px", yields 0. A value of "50" yields toPixels(context, 50).
     */
    public final int getHeightFromUrl(String str) {
        String queryParameter = Uri.parse(str).getQueryParameter("height");
        if (TextUtils.isEmpty(queryParameter)) {
            return 0;
        }
        try {
            AdSdkHolder.getAdUtils();
            Context context = this.context;
            return DisplayUtils.toPixels(context, Integer.parseInt(queryParameter));
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    // Static accessors used by the view's helper classes.
    public static Context contextOf(SearchAdView searchAdView) {
        return searchAdView.context;
    }

    public static WebView webViewOf(SearchAdView searchAdView) {
        return searchAdView.webView;
    }

    public static AdUriProcessor uriProcessorOf(SearchAdView searchAdView) {
        return searchAdView.uriProcessor;
    }

    public static AdEventListener adListenerOf(SearchAdView searchAdView) {
        return searchAdView.adListener;
    }

    public static zzcbt versionInfoOf(SearchAdView searchAdView) {
        return searchAdView.versionInfo;
    }

    public static Future adInfoFutureOf(SearchAdView searchAdView) {
        return searchAdView.adInfoFuture;
    }

    public static void setUriProcessor(SearchAdView searchAdView, AdUriProcessor adUriProcessor) {
        searchAdView.uriProcessor = adUriProcessor;
    }

    /**
     * With no processor, the string is returned exactly as given. Otherwise the parsed URI goes to
     * processUri with two null extra arguments. On UriProcessingException the error is logged and
     * the string of the unprocessed URI is returned.
     */
    public static String processAdUrl(SearchAdView searchAdView, String str) {
        if (searchAdView.uriProcessor == null) {
            return str;
        }
        Uri parse = Uri.parse(str);
        try {
            parse = searchAdView.uriProcessor.processUri(parse, searchAdView.context, null, null);
        } catch (UriProcessingException e) {
            AdLogger2.error("Unable to process ad data", e);
        }
        return parse.toString();
    }

    /**
     * Fires an ACTION_VIEW intent for the URL from the view's context and lets the system pick the
     * handler. The URL is not passed through processAdUrl here, so callers that want processing
     * must do it first.
     */
    public static void openInBrowser(SearchAdView searchAdView, String str) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        searchAdView.context.startActivity(intent);
    }
}
