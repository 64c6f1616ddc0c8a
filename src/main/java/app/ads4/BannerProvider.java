/*
 * Builds a new ViewSignalProvider on each get call from the ad config given by one provider, the
 * shared UI-thread executor, and a context, ad source and view group taken from three holder
 * providers.
 */
package app.ads4;

import android.content.Context;
import android.view.ViewGroup;

public final class BannerProvider implements Supplier {
  public final Provider2 adConfigProvider;

  public final Provider2 loaderProvider;

  public final Provider2 contextProvider;

  public final Provider2 settingsProvider;

  public final Provider2 viewProvider;

  public BannerProvider(
      Provider2 adConfigProvider,
      Provider2 loaderProvider,
      Provider2 contextProvider,
      Provider2 settingsProvider,
      Provider2 viewProvider) {
    this.adConfigProvider = adConfigProvider;
    this.loaderProvider = loaderProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public Object get() {
    Timer adConfig = (Timer) adConfigProvider.get();
    Timer executor = UiThreadExecutor.INSTANCE;
    Checks.checkNotNull(executor);
    // These three providers are cast to holder types and read directly rather than through get, so
    // each must implement its holder interface or a ClassCastException is thrown.
    Context context = ((ContextHolder) contextProvider).getContext();
    AdSource source = ((SourceHolder) settingsProvider).getSource();
    ViewGroup group = ((ViewGroupHolder) viewProvider).getViewGroup();
    return new ViewSignalProvider(adConfig, executor, context, source, group);
  }
}
