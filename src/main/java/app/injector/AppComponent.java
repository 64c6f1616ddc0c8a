/*
 * Wires the application's object graph as three nested component levels. AppComponent is built
 * through AppComponentBuilder from an AppModule and a Context, and creates its application-level
 * providers once, in its constructor. ActivityComponentBuilder, obtained from
 * createActivityBuilder, produces ActivityComponentImpl, whose providers also read the parent's
 * fields, such as configStoreProvider, cacheProvider, executorProvider and renderEngineProvider.
 * ServiceComponentBuilder, obtained from an activity component's builder(), produces
 * ServiceComponentImpl, which reads the activity component's provider fields directly. At every
 * level providers are assigned in dependency order, because each factory receives whatever
 * provider objects exist when it is called. Two placeholder providers close the cycle between the
 * page host, the action dispatcher and the handlers.
 */
package app.injector;

import android.content.Context;
import android.renderscript.RenderScript;
import android.view.ContextThemeWrapper;

import app.cache.CacheStore;
import app.cache.ContextCache;

import app.command.CommandQueue;
import app.command.CommandQueueFactory;
import app.command.ContextModule;
import app.command.Navigator;
import app.command.NavigatorFactory;

import app.config.ConfigStore;
import app.config.DisplayConfig;
import app.config.FilterConfig;
import app.config.ScreenConfig;

import app.core.ClientOptions;
import app.core.ClockSource;
import app.core.Renderer;
import app.core.SessionManager;
import app.core.SessionManagerFactory;
import app.core.StorageManager;
import app.core.ThreadPool;

import app.data.ActionDispatcher;
import app.data.ActionDispatcherFactory;
import app.data.BackgroundLoader;
import app.data.BackgroundLoaderFactory;
import app.data.BitmapPool;
import app.data.BitmapPoolFactory;
import app.data.LogBuffer;
import app.data.LogBufferFactory;
import app.data.PageController;
import app.data.PageControllerFactory;
import app.data.PageHost;
import app.data.PageHostFactory;
import app.data.PageIndex;
import app.data.PageIndexFactory;
import app.data.PagingPolicy;
import app.data.PagingPolicyFactory;
import app.data.ServiceBinder;
import app.data.ServiceBinderFactory;
import app.data.ServiceModule;
import app.data.SessionState;
import app.data.SessionStateFactory;
import app.data.SourceResolver;
import app.data.SourceResolverFactory;
import app.data.StyleResolver;
import app.data.StyleResolverFactory;
import app.data.TaskTracker;
import app.data.TaskTrackerFactory;
import app.data.ThemeController;
import app.data.ThemeControllerFactory;
import app.data.ThemeDefaultsFactory;

import app.drawable.DrawingHandler;
import app.drawable.DrawingHandlerFactory;

import app.factory.Checks;
import app.factory.DelegateProvider;
import app.factory.InstanceFactory;
import app.factory.ScopedProvider;

import app.gesture.GestureDetector;
import app.gesture.GestureDetectorFactory;
import app.gesture.GestureSettings;
import app.gesture.GestureTracker;
import app.gesture.GestureTrackerFactory;

import app.handler.CacheSettings;
import app.handler.CacheSettingsFactory;
import app.handler.ClipboardState;
import app.handler.ClipboardStateFactory;
import app.handler.CopyHandler;
import app.handler.CopyHandlerFactory;
import app.handler.DefaultHandler;
import app.handler.DefaultHandlerFactory;
import app.handler.DownloadHandler;
import app.handler.DownloadHandlerFactory;
import app.handler.EventLogger;
import app.handler.EventLoggerFactory;
import app.handler.GestureHandler;
import app.handler.GestureHandlerFactory;
import app.handler.HandlerContext;
import app.handler.HandlerContextFactory;
import app.handler.HandlerState;
import app.handler.HandlerStateFactory;
import app.handler.ImageHandler;
import app.handler.ImageHandlerFactory;
import app.handler.LinkHandler;
import app.handler.LinkHandlerFactory;
import app.handler.NavigationHandler;
import app.handler.NavigationHandlerFactory;
import app.handler.PluginHandler;
import app.handler.PluginHandlerFactory;
import app.handler.SearchHandler;
import app.handler.SearchHandlerFactory;
import app.handler.SelectionHandler;
import app.handler.SelectionHandlerFactory;
import app.handler.ShareHandler;
import app.handler.ShareHandlerFactory;
import app.handler.SourceHandler;
import app.handler.SourceHandlerFactory;
import app.handler.StateObserver;
import app.handler.StateObserverFactory;
import app.handler.TextHandler;
import app.handler.TextHandlerFactory;
import app.handler.ZoomHandler;
import app.handler.ZoomHandlerFactory;

import app.issues.IssueFilter;
import app.issues.IssueFilterFactory;
import app.issues.IssueLog;
import app.issues.IssueLogFactory;
import app.issues.IssueReporter;
import app.issues.IssueSink;
import app.issues.IssueSinkFactory;

import app.layout.LayoutManager;
import app.layout.LayoutManagerFactory;

import app.log.Log;

import app.menu.MenuModel;
import app.menu.MenuModelFactory;

import app.module.AppModule;
import app.module.AppResources;
import app.module.CacheEnabledModule;
import app.module.CacheModule;
import app.module.ClientConnectionManager;
import app.module.ClientOptionsModule;
import app.module.ClockSourceModule;
import app.module.ComponentModule;
import app.module.CompressionModule;
import app.module.DebugModule;
import app.module.DisplayInfo;
import app.module.DisplayInfoModule;
import app.module.DisplayOptionsModule;
import app.module.DocumentSession;
import app.module.ExecutorModule;
import app.module.FilterConfigModule;
import app.module.FontSettings;
import app.module.FontSettingsModule;
import app.module.GestureSettingsModule;
import app.module.IssueReportingModule;
import app.module.LandscapeModule;
import app.module.LoaderSettings;
import app.module.LoaderSettingsModule;
import app.module.LogModule;
import app.module.NetworkMonitorModule;
import app.module.NightModeModule;
import app.module.PageModule;
import app.module.PagingModule;
import app.module.PluginConfig;
import app.module.PluginConfigModule;
import app.module.PluginHost;
import app.module.PluginListModule;
import app.module.PrintModule;
import app.module.ResourcesModule;
import app.module.RtlModule;
import app.module.ScaleModule;
import app.module.ScrollSettingsModule;
import app.module.SearchModule;
import app.module.Settings;
import app.module.SettingsModule;
import app.module.SourceMapModule;
import app.module.SourceModule;
import app.module.TabletModule;
import app.module.TextSettingsModule;
import app.module.Theme;
import app.module.ThemeModule;
import app.module.ThreadPoolModule;
import app.module.ViewSettings;
import app.module.ViewSettingsModule;
import app.module.WindowInfo;
import app.module.WindowInfoModule;

import app.network.NetworkMonitor;

import app.page.PageCache;
import app.page.PageCacheFactory;
import app.page.PageLoader;
import app.page.PageLoaderFactory;

import app.permission.PermissionChecker;

import app.plugin.PluginItem;
import app.plugin.PluginRegistry;
import app.plugin.PluginRegistryFactory;

import app.provider.Provider;

import app.render.RenderClient;
import app.render.RenderEngine;

import app.scroll.ScrollController;
import app.scroll.ScrollControllerFactory;
import app.scroll.ScrollSettings;
import app.scroll.ScrollState;
import app.scroll.ScrollStateFactory;

import app.source.Source;

import app.storage.StorageRepository;
import app.storage.StorageRepositoryFactory;

import app.text.TextMeasurer;
import app.text.TextMeasurerFactory;
import app.text.TextRenderer;
import app.text.TextRendererFactory;
import app.text.TextSettings;

import app.thumbnail.ThumbnailHandler;
import app.thumbnail.ThumbnailHandlerFactory;

import app.ui.ColorScheme;
import app.ui.ColorSchemeFactory;

import app.view.ViewportLoader;
import app.view.ViewportLoaderFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Root dependency injection component for the application. Holds the application-scoped
 * providers and creates builders for activity-scoped components.
 */
public final class AppComponent implements AppComponentApi {

	private final AppModule appModule;
	/**
	 * Self-reference kept so createActivityBuilder can hand this component to child builders as
	 * their parent.
	 */
	private final AppComponent appComponent;
	/**
	 * The provider fields are not final because initProviders assigns them, and Java allows final
	 * fields to be assigned only in constructors or initializers. Each is assigned exactly once,
	 * during construction.
	 */
	private Provider<Context> appContext;
	private Provider<ContextCache> contextCache;
	private Provider<CacheStore> cacheProvider;
	private Provider<ClockSource> clockProvider;
	private Provider<ClientOptions> clientOptionsProvider;
	private Provider<SessionManager> sessionProvider;
	private Provider<RenderEngine> renderEngineProvider;
	private Provider<ExecutorService> executorProvider;
	private Provider<StorageManager> storageProvider;
	private Provider<ThreadPool> threadPoolProvider;
	private Provider<ConfigStore> configStoreProvider;

	/**
	 * initProviders runs before appModule is stored. This works only because it reads its
	 * parameters, not the fields; switching it to this.appModule would pass null into CacheModule
	 * and the other module factories.
	 */
	private AppComponent(AppModule appModule, Context context) {
		initProviders(appModule, context);
		this.appModule = appModule;
		this.appComponent = this;
	}

	/**
	 * Static entry point for the graph. Both appModule and appContext must be set on the returned
	 * builder before build, or its requireSet checks stop construction.
	 */
	public static AppComponentApi.Builder builder() {
		return new AppComponentBuilder();
	}

	/**
	 * Creates a new builder for activity-scoped components that use this component as parent.
	 */
	@Override
	public ActivityComponent.Builder createActivityBuilder() {
		// Each call returns a fresh builder bound to this component. Activity components built
		// from it share this component's application-level providers instead of creating their
		// own.
		return new ActivityComponentBuilder(appComponent);
	}

	@Override
	public Renderer createRenderer() {
		// Unlike the other results, this is not taken from a stored provider.
		// ClientConnectionManager.create is called with the module on every invocation.
		return ClientConnectionManager.create(appModule);
	}

	private void initProviders(
					AppModule appModuleParam,
					Context contextParam) {

		// InstanceFactory registrations
		appContext = InstanceFactory.create(contextParam);

		// Provider registrations
		contextCache = CacheModule.create(appModuleParam);
		// cacheProvider is built from appContext and contextCache, so both must be assigned above
		// this line; reordering them would pass a null field into the factory.
		cacheProvider = ScopedProvider.of(CacheStoreFactory.create(appContext, contextCache));
		clockProvider = ScopedProvider.of(ClockSourceModule.create(appModuleParam));
		// clientOptionsProvider is kept as returned by the module, without ScopedProvider.of, and
		// it is shared by the render engine and storage factories below.
		clientOptionsProvider = ClientOptionsModule.create(appModuleParam);
		sessionProvider = ScopedProvider.of(SessionManagerFactory.create());
		// The render engine is assembled from the client options, clock and session providers
		// created just above. The activity level later reaches it through renderClient.
		renderEngineProvider = RenderEngineFactory.create(clientOptionsProvider, clockProvider, sessionProvider);
		executorProvider = ExecutorModule.create(appModuleParam);
		// Storage depends on the render engine and the executor, so it must come after both
		// assignments.
		storageProvider = ScopedProvider.of(StorageManagerFactory.create(clientOptionsProvider, renderEngineProvider, executorProvider));
		threadPoolProvider = ScopedProvider.of(ThreadPoolModule.create(appModuleParam));
		// configStoreProvider is assigned after threadPoolProvider, which it is built from.
		// ActivityComponentImpl reads this field to build its screen configuration.
		configStoreProvider = ScopedProvider.of(ConfigStoreFactory.create(threadPoolProvider));
	}

	/**
	 * Collects the two required inputs for AppComponent. Its constructor is private, so instances
	 * come only from AppComponent.builder().
	 */
	public static final class AppComponentBuilder implements AppComponentApi.Builder {
		private AppModule appModule;
		private Context context;

		private AppComponentBuilder() {
		}

		@Override
		public AppComponentBuilder appModule(AppModule appModule) {
			// The module is stored after passing through Checks.nonNull, so build later checks
			// only whether this setter was called.
			this.appModule = Checks.nonNull(appModule);
			return this;
		}

		@Override
		public AppComponentBuilder appContext(Context context) {
			this.context = Checks.nonNull(context);
			return this;
		}

		@Override
		public AppComponentApi build() {
			// Context is checked before the module, so when both are missing the context check is
			// the one that runs first. Only after both pass is the component constructed.
			Checks.requireSet(context, Context.class);
			Checks.requireSet(appModule, AppModule.class);
			return new AppComponent(appModule, context);
		}
	}

	/**
	 * Concrete implementation of {@link ActivityComponent} that holds all
	 * activity-scoped dependencies.
	 */
	public static final class ActivityComponentImpl implements ActivityComponent {
		/**
		 * Parent component, read inside initProviders for the application-level providers, so it
		 * must be assigned before initProviders runs.
		 */
		private final AppComponent appComponent;
		private final PageModule pageModule;
		/**
		 * Self-reference passed to ServiceComponentBuilder so service components can reach this
		 * component's provider fields.
		 */
		private final ActivityComponentImpl activityComponent;
		private final ContextModule contextModule;
		private final ComponentModule componentModule;

		/**
		 * Like the app level, these provider fields are assigned once, inside initProviders, which
		 * is why they are not final. ServiceComponentImpl reads several of them directly.
		 */
		private Provider<ContextThemeWrapper> themedContext;
		private Provider<Integer> themeResId;
		private Provider<Boolean> isNightMode;
		private Provider<Context> activityContext;
		private Provider<Boolean> isTablet;
		private Provider<Boolean> isLandscape;
		private Provider<DisplayConfig.Options> displayOptions;
		private Provider<DisplayConfig> displayConfig;
		private Provider<ScreenConfig> screenConfig;
		private Provider<PageIndex> pageIndex;
		private Provider<FilterConfig> filterConfig;
		private Provider<PageController> pageController;
		private Provider<Log> log;
		private Provider<EventLogger> eventLogger;
		private Provider<PageHost> pageHost;
		private Provider<WindowInfo> windowInfo;
		private Provider<DisplayInfo> displayInfo;
		private Provider<FontSettings> fontSettings;
		private Provider<Theme> theme;
		private Provider<Boolean> isCacheEnabled;
		private Provider<Boolean> isCompressionEnabled;
		private Provider<CacheSettings> cacheSettings;
		private Provider<StyleResolver> styleResolver;
		private Provider<ThemeController> themeController;
		private Provider<LogBuffer> logBuffer;
		private Provider<Settings> settings;
		private Provider<AppResources> resources;
		private Provider<List<? extends PluginItem>> pluginItems;
		private Provider<PluginRegistry> pluginRegistry;
		private Provider<PluginHost> pluginHost;
		private Provider<PageCache> pageCache;
		private Provider<ViewportLoader> viewportLoader;
		private Provider<Boolean> isRtl;
		private Provider<Boolean> isPrinting;
		private Provider<Boolean> isPaged;
		private Provider<HandlerState> handlerState;
		private Provider<StateObserver> stateObserver;
		private Provider<PagingPolicy> pagingPolicy;
		private Provider<HandlerContext> handlerContext;
		private Provider<Map<String, ? extends Source>> sources;
		private Provider<Source> source;
		private Provider<SourceResolver> sourceResolver;
		private Provider<Boolean> isDebugEnabled;
		private Provider<SourceHandler> sourceHandler;
		private Provider<GestureTracker> gestureTracker;
		private Provider<GestureDetector> gestureDetector;
		private Provider<ActionDispatcher> actionDispatcher;
		private Provider<GestureHandler> gestureHandler;
		private Provider<DefaultHandler> defaultHandler;
		private Provider<LoaderSettings> loaderSettings;
		private Provider<BackgroundLoader> backgroundLoader;
		private Provider<DownloadHandler> downloadHandler;
		private Provider<ShareHandler> shareHandler;
		private Provider<SelectionHandler> selectionHandler;
		private Provider<Float> scale;
		private Provider<DrawingHandler> drawingHandler;
		private Provider<ClipboardState> clipboardState;
		private Provider<ZoomHandler> zoomHandler;
		private Provider<PermissionChecker> permissionChecker;
		private Provider<ThumbnailHandler> thumbnailHandler;
		private Provider<NetworkMonitor> networkMonitor;
		private Provider<ScrollState> scrollState;
		private Provider<ContextModule> contextModuleProvider;
		private Provider<MenuModel> menuModel;
		private Provider<LayoutManager> layoutManager;
		private Provider<Navigator> navigator;
		private Provider<NavigationHandler> navigationHandler;
		private Provider<PluginConfig> pluginConfig;
		private Provider<PluginHandler> pluginHandler;
		private Provider<CopyHandler> copyHandler;
		private Provider<CommandQueue> commandQueue;
		private Provider<Boolean> isSearchEnabled;
		private Provider<TextHandler> textHandler;
		private Provider<LinkHandler> linkHandler;
		private Provider<ImageHandler> imageHandler;
		private Provider<TextMeasurer> textMeasurer;
		private Provider<SearchHandler> searchHandler;
		private Provider<ColorScheme> colorScheme;
		private Provider<TextRenderer> textRenderer;
		private Provider<ScrollController> scrollController;
		private Provider<RenderClient> renderClient;
		private Provider<RenderScript> renderScript;
		private Provider<BitmapPool> bitmapPool;
		private Provider<Boolean> isIssueReportingEnabled;

		/**
		 * Unlike AppComponent's constructor, this one stores every field before calling
		 * initProviders. That order matters because initProviders dereferences appComponent for
		 * the parent's providers; if it ran first, that read would hit a null field.
		 */
		private ActivityComponentImpl(
						AppComponent appComponentParam,
						ComponentModule componentModuleParam,
						ContextThemeWrapper contextParam,
						Integer themeResIdParam,
						PageModule pageModuleParam,
						ContextModule contextModuleParam) {
			appComponent = appComponentParam;
			componentModule = componentModuleParam;
			contextModule = contextModuleParam;
			pageModule = pageModuleParam;
			activityComponent = this;
			initProviders(
							componentModuleParam,
							pageModuleParam,
							contextModuleParam,
							contextParam,
							themeResIdParam);
		}

		@Override
		public PageModule getPageModule() {
			return pageModule;
		}

		@Override
		public ThemeController getThemeController() {
			// Each getter delegates to a provider field's get(), so the result depends on how that
			// provider was wrapped in initProviders.
			return themeController.get();
		}

		@Override
		public BitmapPool getBitmapPool() {
			return bitmapPool.get();
		}

		@Override
		public ColorScheme getColorScheme() {
			return colorScheme.get();
		}

		@Override
		public ViewSettings getViewSettings() {
			// Built on each call straight from componentModule through ViewSettingsModule.provide,
			// not through a stored provider. The same pattern applies to the gesture, text, scroll
			// and display info getters.
			return ViewSettingsModule.provide(componentModule);
		}

		@Override
		public ServiceComponent.Builder builder() {
			// Each call returns a new builder bound to both the parent app component and this
			// activity component, which the service component needs for its providers.
			return new ServiceComponentBuilder(appComponent, activityComponent);
		}

		@Override
		public boolean isOfflineMode() {
			// Read straight from componentModule on each call, with no provider involved.
			return componentModule.isOffline();
		}

		@Override
		public MenuModel getMenuModel() {
			return menuModel.get();
		}

		@Override
		public ViewportLoader getViewportLoader() {
			return viewportLoader.get();
		}

		@Override
		public GestureSettings getGestureSettings() {
			return GestureSettingsModule.provide(componentModule);
		}

		@Override
		public ActionDispatcher getActionDispatcher() {
			return actionDispatcher.get();
		}

		@Override
		public PluginHost getPluginHost() {
			return pluginHost.get();
		}

		@Override
		public LayoutManager getLayoutManager() {
			return layoutManager.get();
		}

		@Override
		public RenderClient getRenderClient() {
			return renderClient.get();
		}

		@Override
		public TextSettings getTextSettings() {
			return TextSettingsModule.provide(componentModule);
		}

		@Override
		public RenderScript getRenderScript() {
			return renderScript.get();
		}

		@Override
		public ScrollSettings getScrollSettings() {
			return ScrollSettingsModule.provide(componentModule);
		}

		@Override
		public ScrollController getScrollController() {
			return scrollController.get();
		}

		@Override
		public TextRenderer getTextRenderer() {
			return textRenderer.get();
		}

		@Override
		public DisplayInfo getDisplayInfo() {
			// Uses DisplayInfoModule.provideDisplayInfo with componentModule on each call rather
			// than the displayInfo provider field built in initProviders.
			return DisplayInfoModule.provideDisplayInfo(componentModule);
		}

		@Override
		public HandlerState getHandlerState() {
			return handlerState.get();
		}

		@Override
		public DocumentSession newDocumentSession() {
			// Returns a fresh DocumentSession on every call. The component holds no reference to
			// it.
			return new DocumentSession();
		}

		@Override
		public PageHost getPageHost() {
			return pageHost.get();
		}

		/**
		 * Initializes all providers for this component.
		 */
		private void initProviders(
						ComponentModule componentModuleParam,
						PageModule pageModuleParam,
						ContextModule contextModuleParam,
						ContextThemeWrapper contextParam,
						Integer themeResIdParam) {

			// InstanceFactory registrations
			themedContext = InstanceFactory.create(contextParam);
			// The int theme id arrives here boxed as an Integer, so it can be held like any other
			// instance binding.
			themeResId = InstanceFactory.create(themeResIdParam);

			// Provider registrations
			isNightMode = NightModeModule.create(componentModuleParam);
			// The activity context is derived from the themed context, the theme resource id and
			// the night-mode flag, all assigned just above.
			activityContext = ScopedProvider.of(ActivityContextFactory.create(themedContext, themeResId, isNightMode));
			isTablet = TabletModule.create(componentModuleParam);
			isLandscape = LandscapeModule.create(componentModuleParam);
			displayOptions = DisplayOptionsModule.create(componentModuleParam);
			displayConfig = ScopedProvider.of(DisplayConfigFactory.create(isLandscape, displayOptions));
			// This is where the activity level links to the parent's configStoreProvider. Nested
			// classes may read the parent's private fields directly.
			screenConfig = ScopedProvider.of(ScreenConfigFactory.create(isTablet, displayConfig, appComponent.configStoreProvider));
			pageIndex = ScopedProvider.of(PageIndexFactory.create());
			filterConfig = FilterConfigModule.create(componentModuleParam);
			// pageController combines the activity context, screen config, page index and filter
			// config, so all four must be assigned above this line.
			pageController = ScopedProvider.of(PageControllerFactory.create(activityContext, screenConfig, pageIndex, filterConfig));
			log = LogModule.create(componentModuleParam);
			eventLogger = ScopedProvider.of(EventLoggerFactory.create(log));
			// Page host and action dispatcher are set later; the handlers depend on them in a cycle.
			pageHost = new DelegateProvider<>();
			windowInfo = WindowInfoModule.create(componentModuleParam);
			displayInfo = DisplayInfoModule.create(componentModuleParam);
			fontSettings = FontSettingsModule.create(componentModuleParam);
			theme = ThemeModule.create(componentModuleParam);
			isCacheEnabled = CacheEnabledModule.create(componentModuleParam);
			isCompressionEnabled = CompressionModule.create(componentModuleParam);
			// Cache settings combine the parent's cacheProvider with the two module-provided flags
			// assigned just above.
			cacheSettings = ScopedProvider.of(CacheSettingsFactory.create(appComponent.cacheProvider, isCacheEnabled, isCompressionEnabled));
			styleResolver = ScopedProvider.of(StyleResolverFactory.create(displayInfo, fontSettings, theme, cacheSettings));
			// The theme defaults come from ThemeDefaultsFactory.create() inline and are not stored
			// in a field. Only the resulting controller is kept.
			themeController = ScopedProvider.of(ThemeControllerFactory.create(ThemeDefaultsFactory.create(), styleResolver));
			logBuffer = ScopedProvider.of(LogBufferFactory.create(log));
			settings = SettingsModule.create(componentModuleParam);
			resources = ResourcesModule.create(componentModuleParam);
			pluginItems = PluginListModule.create(componentModuleParam);
			pluginRegistry = ScopedProvider.of(PluginRegistryFactory.create(pluginItems));
			// pluginHost depends on the log buffer, settings, resources and plugin registry, so
			// those four must be assigned first.
			pluginHost = ScopedProvider.of(PluginHostFactory.create(logBuffer, settings, resources, pluginRegistry));
			pageCache = ScopedProvider.of(PageCacheFactory.create());
			// viewportLoader receives the pageHost placeholder before that placeholder has a
			// delegate. It holds the provider object, and the delegate is attached later in this
			// method.
			viewportLoader = ScopedProvider.of(ViewportLoaderFactory.create(pageHost, windowInfo, themeController, pluginHost, pageCache));
			isRtl = RtlModule.create(componentModuleParam);
			isPrinting = PrintModule.create(componentModuleParam);
			isPaged = PagingModule.create(componentModuleParam);
			// handlerState gathers theme, display, cache, layout-direction, printing and paging
			// inputs. Several handlers below receive it, as does stateObserver.
			handlerState = ScopedProvider.of(HandlerStateFactory.create(theme, displayInfo, cacheSettings, isRtl, isPrinting, isPaged));
			stateObserver = ScopedProvider.of(StateObserverFactory.create(handlerState));
			pagingPolicy = ScopedProvider.of(PagingPolicyFactory.create(isPaged));
			// handlerContext is the common first argument of every handler factory below, so it
			// must be assigned before any of them.
			handlerContext = ScopedProvider.of(HandlerContextFactory.create(eventLogger, viewportLoader, pluginRegistry, stateObserver, pagingPolicy));
			sources = SourceMapModule.create(componentModuleParam);
			source = SourceModule.create(componentModuleParam);
			sourceResolver = ScopedProvider.of(SourceResolverFactory.create(sources, source));
			isDebugEnabled = DebugModule.create(componentModuleParam);
			// sourceHandler is one of the handlers later passed to the action dispatcher, so it
			// has to be assigned before the dispatcher's delegate is set.
			sourceHandler = ScopedProvider.of(SourceHandlerFactory.create(handlerContext, sourceResolver, log, isDebugEnabled));
			gestureTracker = ScopedProvider.of(GestureTrackerFactory.create());
			// gestureDetector also receives the pageHost placeholder rather than a finished host.
			gestureDetector = ScopedProvider.of(GestureDetectorFactory.create(gestureTracker, pageHost));
			// Placeholder for the dispatcher. gestureHandler and the other handlers below receive
			// it, while the dispatcher itself is built from those handlers, so it cannot be
			// created first.
			actionDispatcher = new DelegateProvider<>();
			gestureHandler = ScopedProvider.of(GestureHandlerFactory.create(handlerContext, pageController, gestureDetector, gestureTracker, actionDispatcher, pageCache));
			defaultHandler = ScopedProvider.of(DefaultHandlerFactory.create(handlerContext));
			loaderSettings = LoaderSettingsModule.create(componentModuleParam);
			// Background loading uses the parent's executorProvider together with the loader
			// settings from componentModule.
			backgroundLoader = ScopedProvider.of(BackgroundLoaderFactory.create(loaderSettings, appComponent.executorProvider));
			downloadHandler = ScopedProvider.of(DownloadHandlerFactory.create(handlerContext, log, backgroundLoader, pageCache));
			shareHandler = ScopedProvider.of(ShareHandlerFactory.create(handlerContext, log, backgroundLoader, pageCache));
			selectionHandler = ScopedProvider.of(SelectionHandlerFactory.create(handlerContext, gestureDetector, gestureTracker, actionDispatcher));
			scale = ScaleModule.create(componentModuleParam);
			drawingHandler = ScopedProvider.of(DrawingHandlerFactory.create(handlerContext, pageController, actionDispatcher, gestureTracker, scale));
			clipboardState = ScopedProvider.of(ClipboardStateFactory.create());
			zoomHandler = ScopedProvider.of(ZoomHandlerFactory.create(handlerContext, pageController, actionDispatcher, gestureTracker, handlerState, clipboardState));
			permissionChecker = ScopedProvider.of(PermissionCheckerFactory.create(source));
			// The thumbnail handler takes the largest mix of earlier bindings, including
			// screenConfig and activityContext, so it sits after all of them.
			thumbnailHandler = ScopedProvider.of(ThumbnailHandlerFactory.create(handlerContext, pageController, screenConfig, permissionChecker, handlerState, displayInfo, themeController, gestureTracker, activityContext));
			networkMonitor = NetworkMonitorModule.create(componentModuleParam);
			scrollState = ScopedProvider.of(ScrollStateFactory.create());
			contextModuleProvider = InstanceFactory.create(contextModuleParam);
			menuModel = ScopedProvider.of(MenuModelFactory.create());
			layoutManager = ScopedProvider.of(LayoutManagerFactory.create(contextModuleProvider, theme, pageCache, displayInfo, menuModel));
			navigator = ScopedProvider.of(NavigatorFactory.create(pageCache, layoutManager));
			// Navigation depends on the navigator, which depends on layoutManager, which in turn
			// uses contextModuleProvider and menuModel; that chain fixes the order of the lines
			// above.
			navigationHandler = ScopedProvider.of(NavigationHandlerFactory.create(handlerContext, pageController, actionDispatcher, networkMonitor, scrollState, handlerState, cacheSettings, gestureDetector, gestureTracker, displayInfo, themeController, pageCache, navigator));
			pluginConfig = PluginConfigModule.create(componentModuleParam);
			// pluginHandler, copyHandler and textHandler are assigned without ScopedProvider.of,
			// unlike most handlers here, and are passed on to the dispatcher as they are.
			pluginHandler = PluginHandlerFactory.create(handlerContext, pluginConfig, settings, resources, pluginRegistry);
			copyHandler = CopyHandlerFactory.create(handlerContext, clipboardState);
			commandQueue = ScopedProvider.of(CommandQueueFactory.create(pageCache, layoutManager));
			isSearchEnabled = SearchModule.create(componentModuleParam);
			textHandler = TextHandlerFactory.create(handlerContext, displayInfo, source, commandQueue, pageCache, isSearchEnabled);
			linkHandler = ScopedProvider.of(LinkHandlerFactory.create(handlerContext, sourceResolver, navigator, pageCache));
			imageHandler = ScopedProvider.of(ImageHandlerFactory.create(handlerContext, sourceResolver, navigator, pageCache));
			textMeasurer = ScopedProvider.of(TextMeasurerFactory.create());
			searchHandler = ScopedProvider.of(SearchHandlerFactory.create(handlerContext, commandQueue, theme, textMeasurer));
			// The dispatcher's delegate is set only after every handler provider it takes has been
			// assigned; moving this call earlier would pass null fields into
			// ActionDispatcherFactory. The handlers already hold the placeholder object, so they
			// reach the same dispatcher.
			DelegateProvider.setDelegate(actionDispatcher,
							ScopedProvider.of(ActionDispatcherFactory.create(pageIndex, sourceHandler, gestureHandler, defaultHandler,
											downloadHandler, shareHandler, selectionHandler, drawingHandler, zoomHandler, thumbnailHandler,
											navigationHandler, pluginHandler, copyHandler, textHandler, linkHandler, imageHandler,
											searchHandler, pluginRegistry, clipboardState)));
			// pageHost gets its delegate after the dispatcher's. PageHostFactory receives the same
			// actionDispatcher placeholder object, which by now has its delegate attached, and
			// viewportLoader and gestureDetector already hold this pageHost placeholder.
			DelegateProvider.setDelegate(pageHost, ScopedProvider.of(PageHostFactory.create(pageController, actionDispatcher)));
			colorScheme = ScopedProvider.of(ColorSchemeFactory.create(theme, pageCache));
			textRenderer = ScopedProvider.of(TextRendererFactory.create(textMeasurer));
			scrollController = ScopedProvider.of(ScrollControllerFactory.create(networkMonitor, scrollState));
			// renderClient wraps the parent's renderEngineProvider, so the engine is built from
			// application-level inputs.
			renderClient = ScopedProvider.of(RenderClientFactory.create(appComponent.renderEngineProvider));
			// The raw Provider cast drops the ContextThemeWrapper type argument so themedContext
			// can be passed where a different type argument is expected. Generic types are
			// invariant, so the cast is unchecked and compiles only with a warning.
			renderScript = ScopedProvider.of(RenderScriptFactory.create((Provider) themedContext));
			bitmapPool = ScopedProvider.of(BitmapPoolFactory.create());
			// Assigned last here and read by ServiceComponentImpl when it builds the issue
			// reporter.
			isIssueReportingEnabled = IssueReportingModule.create(componentModuleParam);
		}
	}

	/**
	 * A builder for {@link ActivityComponentImpl} instances. Checks that all required
	 * modules and values have been set before creating the component.
	 */
	public static final class ActivityComponentBuilder implements ActivityComponent.Builder {
		/**
		 * Parent component handed to every activity component this builder creates. Its
		 * constructor is private, so instances come only from createActivityBuilder.
		 */
		private final AppComponent appComponent;
		private ComponentModule componentModule;
		private ContextThemeWrapper context;
		private Integer themeResId;
		private PageModule pageModule;
		private ContextModule contextModule;

		private ActivityComponentBuilder(AppComponent appComponentParam) {
			appComponent = appComponentParam;
		}

		@Override
		public ActivityComponent build() {
			// All five inputs are checked in this order before construction, so a builder that is
			// missing several values reports the context first.
			Checks.requireSet(context, ContextThemeWrapper.class);
			Checks.requireSet(componentModule, ComponentModule.class);
			Checks.requireSet(themeResId, Integer.class);
			Checks.requireSet(pageModule, PageModule.class);
			Checks.requireSet(contextModule, ContextModule.class);
			return new ActivityComponentImpl(
							appComponent,
							componentModule,
							context,
							themeResId,
							pageModule,
							contextModule);
		}

		@Override
		public ActivityComponentBuilder themeResId(int themeResId) {
			// The int parameter is autoboxed, so Checks.nonNull always receives a non-null Integer
			// here. The field stays null only until this setter is called, and that is what build
			// checks.
			this.themeResId = Checks.nonNull(themeResId);
			return this;
		}

		@Override
		public ActivityComponentBuilder pageModule(PageModule pageModule) {
			this.pageModule = Checks.nonNull(pageModule);
			return this;
		}

		@Override
		public ActivityComponentBuilder contextModule(ContextModule contextModule) {
			this.contextModule = Checks.nonNull(contextModule);
			return this;
		}

		/**
		 * Sets the component module for this builder.
		 *
		 * @param componentModule the module providing activity-level dependencies
		 * @return this builder instance for method chaining
		 */
		@Override
		public ActivityComponentBuilder module(ComponentModule componentModule) {
			this.componentModule = Checks.nonNull(componentModule);
			return this;
		}

		@Override
		public ActivityComponentBuilder context(ContextThemeWrapper context) {
			this.context = Checks.nonNull(context);
			return this;
		}
	}

	/**
	 * Service-level component that adds session, binder, storage, issue-reporting and page-loading
	 * providers on top of one activity component, reusing that component's provider fields instead
	 * of copying them.
	 */
	public static final class ServiceComponentImpl implements ServiceComponent {
		private final ActivityComponentImpl activityComponent;
		private final AppComponent appComponent;
		private final ServiceComponentImpl serviceComponent;
		private Provider<SessionState> sessionState;
		private Provider<ServiceBinder> serviceBinder;
		private Provider<ServiceModule> serviceModuleProvider;
		private Provider<StorageRepository> storageRepositoryProvider;
		private Provider<IssueSink> issueProvider;
		private Provider<IssueFilter> issueFilter;
		private Provider<IssueReporter> issueReporter;
		private Provider<IssueLog> issueLog;
		private Provider<TaskTracker> taskTracker;
		private Provider<PageLoader> pageLoader;

		/**
		 * Both parents are stored before initProviders runs, because initProviders dereferences
		 * activityComponent's fields.
		 */
		private ServiceComponentImpl(
						AppComponent appComponentParam,
						ActivityComponentImpl activityComponentParam,
						ServiceModule serviceModuleParam) {
			appComponent = appComponentParam;
			activityComponent = activityComponentParam;
			serviceComponent = this;
			initProviders(
							serviceModuleParam);

		}

		@Override
		public PageCache getPageCache() {
			// Reads the activity component's pageCache provider directly, so service and activity
			// callers go through the same provider object.
			return activityComponent.pageCache.get();
		}

		@Override
		public StorageRepository getStorageRepository() {
			return storageRepositoryProvider.get();
		}

		@Override
		public SessionState getSessionState() {
			return sessionState.get();
		}

		private void initProviders(
						ServiceModule serviceModuleParam) {

			// Provider registrations
			sessionState = ScopedProvider.of(SessionStateFactory.create());
			// The binder uses the activity's themedContext provider together with the session
			// state created just above.
			serviceBinder = ScopedProvider.of(ServiceBinderFactory.create(activityComponent.themedContext, sessionState));
			serviceModuleProvider = InstanceFactory.create(serviceModuleParam);
			// Storage combines the service module with the activity's settings, resources and
			// plugin registry providers.
			storageRepositoryProvider = ScopedProvider.of(StorageRepositoryFactory.create(
							serviceModuleProvider,
							activityComponent.settings,
							activityComponent.resources,
							activityComponent.pluginRegistry));
			// The issue sink and the filter both receive the activity's actionDispatcher provider,
			// which had its delegate attached when the activity component was built.
			issueProvider = ScopedProvider.of(IssueSinkFactory.create(serviceModuleProvider, activityComponent.actionDispatcher));
			issueFilter = ScopedProvider.of(IssueFilterFactory.create(serviceModuleProvider, activityComponent.actionDispatcher));
			// The reporter is built from the activity-level enable flag plus the sink and filter
			// just assigned, so those two must come first.
			issueReporter = ScopedProvider.of(IssueReporterFactory.create(activityComponent.isIssueReportingEnabled, issueProvider, issueFilter));
			issueLog = ScopedProvider.of(IssueLogFactory.create(serviceModuleProvider));
			taskTracker = ScopedProvider.of(TaskTrackerFactory.create());
			// The page loader reads the activity's pageCache and search flag, and taskTracker,
			// which is assigned just above.
			pageLoader = ScopedProvider.of(PageLoaderFactory.create(activityComponent.pageCache,
							activityComponent.isSearchEnabled,
							taskTracker));
		}

		@Override
		public ServiceBinder getServiceBinder() {
			return serviceBinder.get();
		}

		@Override
		public IssueReporter getIssueReporter() {
			return issueReporter.get();
		}

		@Override
		public IssueLog getIssueLog() {
			return issueLog.get();
		}

		@Override
		public PageLoader getPageLoader() {
			return pageLoader.get();
		}

		@Override
		public TaskTracker getTaskTracker() {
			return taskTracker.get();
		}
	}

	/**
	 * Created only through ActivityComponentImpl.builder(), which supplies both parents. The
	 * service module is the only value the caller must add.
	 */
	public static final class ServiceComponentBuilder implements ServiceComponent.Builder {
		private ServiceModule serviceModule;
		private final AppComponent appComponent;
		private final ActivityComponentImpl activityComponent;

		private ServiceComponentBuilder(AppComponent appComponentParam, ActivityComponentImpl activityComponentParam) {
			appComponent = appComponentParam;
			activityComponent = activityComponentParam;
		}

		@Override
		public ServiceComponentBuilder module(ServiceModule serviceModule) {
			this.serviceModule = Checks.nonNull(serviceModule);
			return this;
		}

		/**
		 * Builds a new service component after checking that the service module has been set.
		 *
		 * @return a new {@link ServiceComponentImpl} instance ready for use
		 */
		@Override
		public ServiceComponent build() {
			// Only the service module is checked here, because both parents are already fixed by
			// the constructor.
			Checks.requireSet(serviceModule, ServiceModule.class);
			return new ServiceComponentImpl(
							appComponent,
							activityComponent,
							serviceModule);
		}
	}
}
