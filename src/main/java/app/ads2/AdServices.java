/*
 * Builds one shared object of each ad-related service and hands them out through static getters.
 * INSTANCE is created when the class is initialized, and its constructor fills every final field.
 * Each static getter reads only from INSTANCE, so all callers of the getters share the same
 * objects for the life of the process. No constructor here takes another service, so the objects
 * are not wired to each other by this class.
 */
package app.ads2;

import android.os.Build;

import app.overlay.AdStore;
import app.overlay.AdCache;
import app.overlay.ScreenInfo;
import app.overlay.SettingsStore;
import app.overlay.BannerConfig;

import app.ads3.PrefsStore;
import app.ads3.PermissionHelper;
import app.ads3.UrlResolver;
import app.ads3.ResourceLoader;
import app.ads3.DebugSignalsManager;
import app.ads3.BitmapCache;
import app.ads3.BuildInfo;

import app.ads4.AdLoader;
import app.ads4.ClickTracker;
import app.ads4.CookieStore;
import app.ads4.CryptoHelper;
import app.ads4.AnalyticsTracker;
import app.ads4.LayoutHelper;
import app.ads4.EventLogger;
import app.ads4.Dispatcher;
import app.ads4.Markers;
import app.ads4.MediaCache;
import app.ads4.ThreadPool;
import app.ads4.DefaultDeviceInfo;
import app.ads4.DeviceInfo;
import app.ads4.RequestQueue;
import app.ads4.LoaderHolder;
import app.ads4.UserAgentProvider;

import clock.Clock;
import clock.DefaultClock;

public final class AdServices {

    /**
     * Built during class initialization, so every service below exists as soon as the class is
     * first used. The static getters read only this instance.
     */
    public static final AdServices INSTANCE = new AdServices();
    public final AdStore adStore;
    public final AdCache adCache;
    public final UrlResolver urlResolver;
    public final PrefsStore prefsStore;
    public final SettingsStore settingsStore;
    public final EventLogger logger;
    public final BuildInfo buildInfo;
    public final BannerConfig bannerConfig;
    public final AdLoader adLoader;
    public final ScreenInfo screenInfo;
    public final PermissionHelper permissionHelper;
    public final CookieStore cookieStore;
    public final RequestQueue requestQueue;
    /**
     * Holds the BitmapCache built in the constructor; getAppInfo returns this same object.
     */
    public final BitmapCache appInfo;
    public final ThreadPool threadPool;
    /**
     * Typed as Clock and filled with the DefaultClock singleton rather than a new object, so
     * anything else using DefaultClock.getInstance() sees the same clock.
     */
    public final Clock networkClient;
    public final LoaderHolder connectivityHelper;
    public final AppSettingsFetcher eventBus;
    public final Dispatcher dispatcher;
    public final LayoutHelper layoutHelper;
    public final DebugSignalsManager sessionManager;
    public final AnalyticsTracker analyticsTracker;
    public final Markers timeProvider;
    public final ClickTracker clickTracker;
    /**
     * Declared with the DeviceInfo type but always set to a new DefaultDeviceInfo in the
     * constructor.
     */
    public final DeviceInfo deviceInfo;
    public final CryptoHelper cryptoHelper;
    public final MediaCache mediaCache;
    public final UserAgentProvider userAgent;
    public final ResourceLoader resourceLoader;

    /**
     * Creates each service into a local first and only then assigns the final fields. No
     * constructor call here receives another service, so reordering the creations does not change
     * how they are linked. Being public, it can make extra AdServices objects, but the static
     * getters never see them because they read only INSTANCE.
     */
    public AdServices() {
        AdStore adStore = new AdStore();
        AdCache adCache = new AdCache();
        PrefsStore prefsStore = new PrefsStore();
        EventLogger eventLogger = new EventLogger();
        // Chooses build information from the API level of the device the app is running on, so
        // this value depends on the Android version at runtime.
        BuildInfo buildInfo = BuildInfo.forSdk(Build.VERSION.SDK_INT);
        AdLoader adLoader = new AdLoader();
        RequestQueue requestQueue = new RequestQueue();
        PermissionHelper permissionHelper = new PermissionHelper();
        ThreadPool threadPool = new ThreadPool();
        // Reuses the process-wide DefaultClock instead of constructing a clock.
        Clock clock = DefaultClock.getInstance();
        AppSettingsFetcher appSettingsFetcher = new AppSettingsFetcher();
        Dispatcher dispatcher = new Dispatcher();
        DebugSignalsManager debugSignalsManager = new DebugSignalsManager();
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        Markers markers = new Markers();
        ClickTracker clickTracker = new ClickTracker();
        LoaderHolder loaderHolder = new LoaderHolder();
        SettingsStore settingsStore = new SettingsStore();
        UrlResolver urlResolver = new UrlResolver();
        BannerConfig bannerConfig = new BannerConfig();
        ScreenInfo screenInfo = new ScreenInfo();
        CookieStore cookieStore = new CookieStore();
        BitmapCache bitmapCache = new BitmapCache();
        DefaultDeviceInfo defaultDeviceInfo = new DefaultDeviceInfo();
        CryptoHelper cryptoHelper = new CryptoHelper();
        MediaCache mediaCache = new MediaCache();
        ResourceLoader resourceLoader = new ResourceLoader();
        UserAgentProvider userAgentProvider = new UserAgentProvider();
        LayoutHelper layoutHelper = new LayoutHelper();
        this.adStore = adStore;
        this.adCache = adCache;
        this.prefsStore = prefsStore;
        this.logger = eventLogger;
        this.buildInfo = buildInfo;
        this.adLoader = adLoader;
        this.requestQueue = requestQueue;
        this.permissionHelper = permissionHelper;
        this.threadPool = threadPool;
        this.networkClient = clock;
        this.eventBus = appSettingsFetcher;
        this.dispatcher = dispatcher;
        this.sessionManager = debugSignalsManager;
        this.analyticsTracker = analyticsTracker;
        this.timeProvider = markers;
        this.clickTracker = clickTracker;
        this.connectivityHelper = loaderHolder;
        this.urlResolver = urlResolver;
        this.settingsStore = settingsStore;
        this.bannerConfig = bannerConfig;
        this.screenInfo = screenInfo;
        this.cookieStore = cookieStore;
        this.appInfo = bitmapCache;
        this.deviceInfo = defaultDeviceInfo;
        this.cryptoHelper = cryptoHelper;
        this.mediaCache = mediaCache;
        this.resourceLoader = resourceLoader;
        this.userAgent = userAgentProvider;
        this.layoutHelper = layoutHelper;
    }

    /**
     * Like every static getter below, returns a field of the shared INSTANCE, so repeated calls
     * hand back the same object.
     */
    public static DeviceInfo getDeviceInfo() {
        return INSTANCE.deviceInfo;
    }

    public static ThreadPool getThreadPool() {
        return INSTANCE.threadPool;
    }

    public static RequestQueue getRequestQueue() {
        return INSTANCE.requestQueue;
    }

    public static AnalyticsTracker getAnalyticsTracker() {
        return INSTANCE.analyticsTracker;
    }

    public static MediaCache getMediaCache() {
        return INSTANCE.mediaCache;
    }

    /**
     * Returns the AppSettingsFetcher stored in the eventBus field.
     */
    public static AppSettingsFetcher getEventBus() {
        return INSTANCE.eventBus;
    }

    public static AdCache getAdCache() {
        return INSTANCE.adCache;
    }

    public static CookieStore getCookieStore() {
        return INSTANCE.cookieStore;
    }

    public static UserAgentProvider getUserAgent() {
        return INSTANCE.userAgent;
    }

    public static EventLogger getLogger() {
        return INSTANCE.logger;
    }

    public static AdStore getAdStore() {
        return INSTANCE.adStore;
    }

    public static AdLoader getAdLoader() {
        return INSTANCE.adLoader;
    }

    public static ScreenInfo getScreenInfo() {
        return INSTANCE.screenInfo;
    }

    public static SettingsStore getSettingsStore() {
        return INSTANCE.settingsStore;
    }

    public static BannerConfig getBannerConfig() {
        return INSTANCE.bannerConfig;
    }

    /**
     * Returns the DefaultClock singleton stored at construction.
     */
    public static Clock getNetworkClient() {
        return INSTANCE.networkClient;
    }

    /**
     * Returns the LoaderHolder stored in the connectivityHelper field.
     */
    public static LoaderHolder getConnectivityHelper() {
        return INSTANCE.connectivityHelper;
    }

    public static LayoutHelper getLayoutHelper() {
        return INSTANCE.layoutHelper;
    }

    public static ResourceLoader getResourceLoader() {
        return INSTANCE.resourceLoader;
    }

    public static ClickTracker getClickTracker() {
        return INSTANCE.clickTracker;
    }

    public static CryptoHelper getCryptoHelper() {
        return INSTANCE.cryptoHelper;
    }

    public static PermissionHelper getTimeProvider() {
        return INSTANCE.permissionHelper;
    }

    public static PrefsStore getPrefsStore() {
        return INSTANCE.prefsStore;
    }

    public static BuildInfo getBuildInfo() {
        return INSTANCE.buildInfo;
    }

    public static Dispatcher getDispatcher() {
        return INSTANCE.dispatcher;
    }

    /**
     * Returns the BitmapCache stored in the appInfo field.
     */
    public static BitmapCache getAppInfo() {
        return INSTANCE.appInfo;
    }

    public static DebugSignalsManager getSessionManager() {
        return INSTANCE.sessionManager;
    }

    public static UrlResolver getUrlResolver() {
        return INSTANCE.urlResolver;
    }
}
