/*
 * Turns the JSON description of a native ad into futures for its assets: images, the attribution
 * badge, HTML containers, video (VAST or HTML) and an OMID web view. Static parsers for mute
 * reasons sit alongside them. Each loader returns an ExecutableFuture that resolves to null, or to
 * an empty list, when its JSON is absent. Optional assets pass through withFallback so that a
 * failure becomes a fallback value, while assets marked "require" go through RequiredAssetCheck
 * instead. Image results are shaped on the injected executor, and HTML container web views are
 * built on the main-thread executor.
 */
package app.ads4;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbfw;
import com.google.android.gms.internal.ads.zzcbt;

import app.ads.AdDimensions;
import app.ads2.AdServices;
import app.ads2.ClickUrlHandler;
import app.ads2.SignalsFactory;
import app.ads3.JsonUtils;
import ads.loader.AdHelpers;
import ads.loader.MuteReason;
import futures.ExecutableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssetAdLoader {
    public final zzcbt adResponse;
    public final Context appContext;
    public final SignalsFactory adIdentifier;
    /**
     * Taken from RequestConfig rather than injected directly; its OO, O_7 and o_3 values steer the
     * attribution and image-list loaders.
     */
    public final zzbfw adConfig;
    public final AdRequestSpec adStorage;
    /**
     * Called by loadImage with url, scale and transparency whenever an image is not returned as a
     * bare URI.
     */
    public final ImageFetcher config;
    public final Executor executor;
    /**
     * Supplies loadHtml for HTML ads and loadVast for VAST video.
     */
    public final VideoAdLoader htmlLoader;
    public final WebViewFactory webViewFactory;
    /**
     * Runs the timeout applied to video loads in loadVideoAd.
     */
    public final ScheduledExecutorService scheduler;
    public final AdEventSink eventSink;
    public final SignalConfig networkSink;
    public final ContextServiceImpl lifecycle;
    public final AdConfig clickHandler;
    public final SignalProvider signalFactory;
    public final SignalListener timeoutPolicy;
    public final SignalCollector signals;

    public AssetAdLoader(Context context, ImageFetcher imageFetcher, SignalCollector signalCollector, zzcbt zzcbtVar, SignalsFactory signalsFactory, AdRequestSpec adRequestSpec, Executor executor, RequestConfig requestConfig, VideoAdLoader videoAdLoader, WebViewFactory gm, ScheduledExecutorService scheduledExecutorService, AdEventSink adEventSink, SignalConfig signalConfig, ContextServiceImpl contextService, AdConfig clickConfig, SignalProvider signalProvider, SignalListener signalListener) {
        this.appContext = context;
        this.config = imageFetcher;
        this.signals = signalCollector;
        this.adResponse = zzcbtVar;
        this.adIdentifier = signalsFactory;
        this.adStorage = adRequestSpec;
        this.executor = executor;
        this.adConfig = requestConfig.adConfig;
        this.htmlLoader = videoAdLoader;
        this.webViewFactory = gm;
        this.scheduler = scheduledExecutorService;
        this.eventSink = adEventSink;
        this.networkSink = signalConfig;
        this.lifecycle = contextService;
        this.clickHandler = clickConfig;
        this.signalFactory = signalProvider;
        this.timeoutPolicy = signalListener;
    }

    /**
     * Builds an OMID web view through WebViewLoader.create and returns a future that completes
     * through OmidLoadListener. The listener is attached before loadData so that an early load
     * event is still seen.
     */
    public final ExecutableFuture loadOmidWebView(String str, Object obj) throws Exception {
        AdServices.prepareWebView();
        AdWebView webView = WebViewLoader.create(
                appContext, WebViewDimensions.create(), "native-omid", false, false, signals, null, adResponse,
                null, null, adIdentifier, adStorage, null, null, timeoutPolicy);
        ResultFuture loaded = ResultFuture.create(webView);
        webView.getAdWebViewClient().setLoadListener(new OmidLoadListener(loaded));
        // With OMID_BASE64_ENCODING on, the HTML is sent base64-encoded using flag 1
        // (Base64.NO_PADDING); otherwise it is passed as UTF-8 text.
        if (((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.OMID_BASE64_ENCODING)).booleanValue()) {
            webView.loadData(Base64.encodeToString(str.getBytes(), 1), "text/html", "base64");
        } else {
            webView.loadData(str, "text/html", "UTF-8");
        }
        return loaded;
    }

    /**
     * Builds AttributionInfo from the "attribution" object, or resolves to null when that object
     * is missing. A single "image" object is wrapped into a one-element array when "images" is
     * absent, so both JSON shapes feed loadImageList. There every entry is fetched rather than
     * returned as a bare URI.
     */
    public final ExecutableFuture loadAttribution(final JSONObject json, String jsonOrNull) {
        JSONObject optJSONObject = json.optJSONObject("attribution");
        if (optJSONObject == null) {
            return FutureUtils.immediate(null);
        }
        JSONArray optJSONArray = optJSONObject.optJSONArray("images");
        JSONObject optJSONObject2 = optJSONObject.optJSONObject("image");
        if (optJSONArray == null && optJSONObject2 != null) {
            optJSONArray = new JSONArray();
            optJSONArray.put(optJSONObject2);
        }
        // With "require" true, the result goes through RequiredAssetCheck; otherwise any failure
        // falls back. An empty image list yields a null attribution.
        return withOptionalFallback(optJSONObject.optBoolean("require"), FutureUtils.transform(loadImageList(optJSONArray, false, true), (ThrowingFunction<List, AttributionInfo>) images -> {
                    AttributionInfo attribution;
                    if (images != null && !images.isEmpty()) {
                        String optString = optJSONObject.optString("text");
                        Integer parseColor = parseColor(optJSONObject, "bg_color");
                        Integer parseColor2 = parseColor(optJSONObject, "text_color");
                        int optInt = optJSONObject.optInt("text_size", -1);
                        boolean optBoolean = optJSONObject.optBoolean("allow_pub_rendering");
                        // Total display time is animation_ms plus presentation_ms, which is 1000 +
                        // 4000 = 5000 when both keys are absent; with {"animation_ms":500} it is
                        // 500 + 4000 = 4500.
                        int optInt2 = optJSONObject.optInt("animation_ms", 1000) + optJSONObject.optInt("presentation_ms", 4000);
                        Integer valueOf = null;
                        // text_size defaults to -1, and a zero or negative size becomes null.
                        if (optInt > 0) {
                            valueOf = Integer.valueOf(optInt);
                        }
                        attribution = new AttributionInfo(optString, images, parseColor, parseColor2, valueOf, optInt2, adConfig.OO, optBoolean);
                    } else {
                        attribution = null;
                    }
                    return attribution;
                }, executor),
                null);
    }

    /**
     * Loads an HTML ad from base_url and html, sized by width and height (0 x 0 or missing keys
     * select the default size in createAdSize). The loader's future is run through
     * HtmlAdResultHandler on the direct executor, which also receives that original future.
     */
    public final ExecutableFuture loadHtmlAd(JSONObject json, final AdSlot slot, final AdSlotConfig slotConfig) {
        final String optString = json.optString("base_url");
        final String optString2 = json.optString("html");
        final zzq createAdSize = createAdSize(json.optInt("width", 0), json.optInt("height", 0));
        ExecutableFuture loadHtml = htmlLoader.loadHtml(optString, optString2, slot, slotConfig, createAdSize);
        ExecutableFuture withFallback = FutureUtils.transformAsync(loadHtml,
                new HtmlAdResultHandler(loadHtml), UiThreadExecutor.DIRECT);
        return withFallback;
    }

    /**
     * Loads only the first entry of "images" as an HTML container in a fresh web view. It resolves
     * to null when HTML_IMAGE_ASSETS_ENABLED is off, when the array is missing or empty, when its
     * first entry is not an object, or when that entry's html is empty.
     */
    public final ExecutableFuture loadHtmlContainer(JSONObject json, String jsonOrNull, final AdSlot slot, final AdSlotConfig slotConfig) {
        if (!((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.HTML_IMAGE_ASSETS_ENABLED)).booleanValue()) {
            return FutureUtils.immediate(null);
        } else {
            JSONArray optJSONArray = json.optJSONArray("images");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(0);
                if (optJSONObject == null) {
                    return FutureUtils.immediate(null);
                }
                final String optString = optJSONObject.optString("base_url");
                final String optString2 = optJSONObject.optString("html");
                final zzq createAdSize = createAdSize(
                        optJSONObject.optInt("width", 0), optJSONObject.optInt("height", 0));
                if (TextUtils.isEmpty(optString2)) {
                    return FutureUtils.immediate(null);
                } else {
                    // Chaining off an immediate null future moves web view creation onto the
                    // main-thread executor, as Android web views must be created and used on the
                    // UI thread.
                    ExecutableFuture webViewFuture = FutureUtils.transformAsync(FutureUtils.immediate(null), obj -> {
                        AdWebView build = webViewFactory.create(createAdSize, slot, slotConfig);
                        ResultFuture loaded = ResultFuture.create(build);
                        Signal listener = signalFactory.create();
                        // One signal listener fills most listener slots of the client, while the
                        // click handler, lifecycle, event sink and network sink come from this
                        // loader's fields.
                        build.getAdWebViewClient().configure(listener, listener, listener, listener, listener, false, null,
                                new ClickUrlHandler(appContext, null, null), null, null,
                                clickHandler, lifecycle, eventSink, networkSink, null, listener, null, null, null);
                        // The native ad view signals handler depends on a flag, while the click
                        // meta handler is always added. Both handlers and the load listener are in
                        // place before loadHtmlWithBase, so the page can call them from its first
                        // script.
                        if (((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.NATIVE_AD_VIEW_SIGNALS_ENABLED)).booleanValue()) {
                            build.addHandler("/getNativeAdViewSignals", GmsgHandlers.NATIVE_AD_VIEW_SIGNALS);
                        }
                        build.addHandler("/getNativeClickMeta", GmsgHandlers.NATIVE_CLICK_META);
                        build.getAdWebViewClient().setLoadListener(new HtmlLoadListener(loaded));
                        build.loadHtmlWithBase(optString, optString2, null);
                        return loaded;
                    }, UiThreadExecutor.MAIN);
                    ExecutableFuture withFallback = FutureUtils.transformAsync(webViewFuture,
                            new HtmlContainerResultHandler(webViewFuture), UiThreadExecutor.DIRECT);
                    return withFallback;
                }
            }
            return FutureUtils.immediate(null);
        }
    }

    /**
     * Resolves to null for a null object or an empty url. Missing keys default to scale 1.0,
     * transparent true and width and height -1. When the boolean is true, nothing is fetched and a
     * NativeImage holding only the parsed URI is returned at once. Otherwise the image is fetched
     * and wrapped by ImageAssetBuilder, honouring "require".
     */
    public final ExecutableFuture loadImage(JSONObject json, boolean jsonOrNull) {
        if (json == null) {
            return FutureUtils.immediate(null);
        } else {
            String optString = json.optString("url");
            if (TextUtils.isEmpty(optString)) {
                return FutureUtils.immediate(null);
            } else {
                double optDouble = json.optDouble("scale", 1.0);
                boolean optBoolean = json.optBoolean("is_transparent", true);
                int optInt = json.optInt("width", -1);
                int optInt2 = json.optInt("height", -1);
                if (jsonOrNull) {
                    return FutureUtils.immediate(
                            new NativeImage(
                                    null, Uri.parse(optString), optDouble,
                                    optInt, optInt2));
                } else {
                    return withOptionalFallback(json.optBoolean("require"),
                            FutureUtils.transform(
                                    config.fetch(optString, optDouble, optBoolean),
                                    new ImageAssetBuilder(optString, optDouble, optInt, optInt2), executor),
                            null);
                }
            }
        }
    }

    /**
     * Prefers html_containers.instream, which loads as an HTML ad with no timeout or fallback.
     * Otherwise it reads "video" and resolves to null if that is absent. HTML is chosen only when
     * VIDEO_HTML_ENABLED is on and the video has an "html" key, and HTML then wins over vast_xml
     * when both exist.
     */
    public final ExecutableFuture loadVideoAd(final JSONObject json, final AdSlot slot, final AdSlotConfig slotConfig) {
        JSONObject container = JsonUtils.getNestedObject(
                json, "html_containers", "instream");
        if (container == null) {
            JSONObject optJSONObject = json.optJSONObject("video");
            if (optJSONObject == null) {
                return FutureUtils.immediate(null);
            } else {
                String optString = optJSONObject.optString("vast_xml");

                boolean valueOf = ((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.VIDEO_HTML_ENABLED)).booleanValue();
                boolean z = false;
                if (valueOf) {
                    if (optJSONObject.has("html")) {
                        z = true;
                    }
                }
                // Example: vast_xml set without usable html uses loadVast; empty vast_xml with
                // usable html uses loadHtmlAd; both missing logs a warning and resolves to null.
                // Both load paths are cut off after VIDEO_LOAD_TIMEOUT_SECONDS, and their errors
                // fall back.
                if (!TextUtils.isEmpty(optString)) {
                    return withFallback(
                            FutureUtils.withTimeout(
                                    !z ? htmlLoader.loadVast(optJSONObject) : loadHtmlAd(optJSONObject, slot, slotConfig),
                                    (long) ((Integer) AdHelpers.getAdEventHelper().getValue(
                                            ConfigKeys.VIDEO_LOAD_TIMEOUT_SECONDS)).intValue(), TimeUnit.SECONDS, scheduler),
                            null);
                } else if (!z) {
                    AdLogger2.warn("Required field 'vast_xml' or 'html' is missing");
                    return FutureUtils.immediate(null);
                } else {
                    return withFallback(
                            FutureUtils.withTimeout(
                                    loadHtmlAd(optJSONObject, slot, slotConfig),
                                    (long) ((Integer) AdHelpers.getAdEventHelper().getValue(
                                            ConfigKeys.VIDEO_LOAD_TIMEOUT_SECONDS)).intValue(), TimeUnit.SECONDS, scheduler),
                            null);
                }
            }
        } else {
            return loadHtmlAd(container, slot, slotConfig);
        }
    }

    /**
     * Reads an {r,g,b} object into an opaque colour int. A missing object, or any channel that
     * cannot be read as an int, throws JSONException and yields null. Example:
     * {"r":255,"g":0,"b":0} gives 0xFFFF0000.
     */
    public static Integer parseColor(JSONObject json, String param) {
        try {
            JSONObject jsonObject = json.getJSONObject(param);
            return Color.rgb(jsonObject.getInt("r"), jsonObject.getInt("g"), jsonObject.getInt("b"));
        } catch (JSONException unused) {
            return null;
        }
    }

    /**
     * Only width and height both 0 select zzq.k(); any other pair, such as 0 x 250, builds a zzq
     * from those dimensions.
     */
    public final zzq createAdSize(int width, int height) {
        return (width == 0 && height == 0) ? zzq.k() : new zzq(appContext, new AdDimensions(width, height));
    }

    /**
     * Resolves to an empty list for a null or empty array. The third flag sets how many entries
     * load: all of them when true, only the first when false, so 3 entries with false give one
     * future. Each entry goes through loadImage with the second flag, and the combined list passes
     * through ImageListFilter on the executor.
     */
    public final ExecutableFuture loadImageList(JSONArray array, boolean jsonOrNull, boolean jsonObject) {
        if (array != null && array.length() > 0) {
            ArrayList arrayList = new ArrayList();
            int length = jsonObject ? array.length() : 1;
            for (int i = 0; i < length; i++) {
                arrayList.add(loadImage(array.optJSONObject(i), jsonOrNull));
            }
            ExecutableFuture listenableFuture = FutureUtils.allAsList(arrayList);
            return FutureUtils.transform(listenableFuture, ImageListFilter.INSTANCE, executor);
        }
        return FutureUtils.immediate(Collections.emptyList());
    }

    /**
     * adConfig.O_7 is the bare-URI flag, and adConfig.o_3 decides whether all images or just the
     * first are loaded.
     */
    public final ExecutableFuture loadImagesAssets(JSONObject json, String str) {
        return loadImageList(
                json.optJSONArray("images"), this.adConfig.O_7, this.adConfig.o_3);
    }

    /**
     * Loads the single image object stored under the key str.
     */
    public final ExecutableFuture loadImageAssets(JSONObject json, String str) {
        return loadImage(json.optJSONObject(str), this.adConfig.O_7);
    }

    /**
     * Returns a MuteReason only when both reason and ping_url are non-empty; a null object or an
     * empty string gives null.
     */
    public static final MuteReason
            parseMuteReason(JSONObject obj) {
        if (obj != null) {
            String optString = obj.optString("reason");
            String optString2 = obj.optString("ping_url");
            if (!TextUtils.isEmpty(optString) && !TextUtils.isEmpty(optString2)) {
                return new MuteReason(optString, optString2);
            }
        }
        return null;
    }

    /**
     * obj must be non-null; a missing mute or default_reason yields null.
     */
    public static final MuteReason
            parseMuteDefaultReason(JSONObject obj) {
        JSONObject optJSONObject = obj.optJSONObject("mute");
        if (optJSONObject != null) {
            JSONObject optJSONObject2 = optJSONObject.optJSONObject("default_reason");
            if (optJSONObject2 != null) {
                return parseMuteReason(optJSONObject2);
            }
        }
        return null;
    }

    /**
     * Collects the valid entries of mute.reasons into a frozen list and skips rejected ones, so
     * [{reason:a,ping_url:u},{reason:b}] gives one item. A missing mute or reasons gives an empty
     * list.
     */
    public static final List
            parseMuteReasons(JSONObject obj) {
        JSONObject optJSONObject = obj.optJSONObject("mute");
        if (optJSONObject == null) {
            return FrozenList.empty();
        }
        JSONArray optJSONArray = optJSONObject.optJSONArray("reasons");
        if (optJSONArray != null && optJSONArray.length() > 0) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                MuteReason parseMuteReason = parseMuteReason(optJSONArray.optJSONObject(i));
                if (parseMuteReason != null) {
                    arrayList.add(parseMuteReason);
                }
            }
            return FrozenList.copyOf(arrayList);
        }
        return FrozenList.empty();
    }

    public static ExecutableFuture withFallback(ExecutableFuture listenableFuture, Object obj) {
        // Any Exception from the future is handed to FallbackValue(null) on the direct executor.
        return FutureUtils.catching(listenableFuture, Exception.class, new FallbackValue(null), UiThreadExecutor.DIRECT);
    }

    /**
     * For a required asset, RequiredAssetCheck inspects the result and also receives the original
     * future; otherwise failures are absorbed by withFallback.
     */
    public static ExecutableFuture withOptionalFallback(boolean z, ExecutableFuture listenableFuture, Object obj) {
        if (z) {
            return FutureUtils.transformAsync(listenableFuture, new RequiredAssetCheck(listenableFuture), UiThreadExecutor.DIRECT);
        }
        return withFallback(listenableFuture, null);
    }

}
