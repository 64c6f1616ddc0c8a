/*
 * Builds each kind of ad object by handing itself and the call's arguments to a builder subclass
 * of AdCreator, calling build on it, and casting the result to the interface the caller expects.
 * The collaborators passed to the constructor are fixed for the factory's lifetime, and builders
 * reach them through the static accessors. The one mutable piece of shared state is currentAd,
 * written and read only through setCurrentAd and getCurrentAd. Every factory method passes false
 * as build's second argument except createOverlayAd, which takes that flag from the launching
 * activity's intent. reportNoAdsFallback is the shared hook that builders' fallback paths call
 * before returning a placeholder service.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.client.zzq;

import app.ads4.ActivityResultCallback;
import app.ads4.AdEventHandler;
import app.ads4.AdInstance;
import app.ads4.AdLogger;
import app.ads4.AdRequestFilter;
import app.ads4.AdapterCreator;
import app.ads4.AppOpenAdService;
import app.ads4.IAdService;
import app.ads4.NativeAdFactory;
import app.ads4.RewardedAdCreator;
import app.ads4.RewardedAdService;
import app.ads4.TimeoutPolicy;

/**
 * Factory for creating ad objects. For each different type of ad object, this class has a
 * corresponding factory method.
 */
public final class AdClientFactory {

  public final AppContextHolder initializer;

  public final AdConfig configHolder;

  public final ClientSettings settingsHolder;

  public final AdRequestFilter adRequestFilter;

  public final RewardedAdCreator requestHelper;

  public final TimeoutPolicy timeoutPolicy;

  public final AdEventHandler eventHandler;

  /**
   * Only non-final field, so it is null until setCurrentAd assigns it; anything reading it through
   * getCurrentAd must handle null.
   */
  public AdInstance currentAd;

  public AdClientFactory(
      AppContextHolder initializer,
      AdConfig config,
      ClientSettings settings,
      AdRequestFilter adRequest,
      RewardedAdCreator adRequestHelper,
      TimeoutPolicy policy,
      AdEventHandler handler) {
    this.initializer = initializer;
    configHolder = config;
    settingsHolder = settings;
    adRequestFilter = adRequest;
    requestHelper = adRequestHelper;
    timeoutPolicy = policy;
    eventHandler = handler;
  }

  /**
   * Static accessors take the factory as an explicit argument instead of being instance getters,
   * so builders holding a factory reference can read its collaborators.
   */
  public static AdConfig getConfig(AdClientFactory factory) {
    return factory.configHolder;
  }

  public static void setCurrentAd(AdClientFactory factory, AdInstance ad) {
    factory.currentAd = ad;
  }

  public static TimeoutPolicy getTimeoutPolicy(AdClientFactory factory) {
    return factory.timeoutPolicy;
  }

  public static AdRequestFilter getAdRequestFilter(AdClientFactory factory) {
    return factory.adRequestFilter;
  }

  public static AdInstance getCurrentAd(AdClientFactory factory) {
    return factory.currentAd;
  }

  public static AppContextHolder getInitializer(AdClientFactory factory) {
    return factory.initializer;
  }

  public static ClientSettings getSettings(AdClientFactory factory) {
    return factory.settingsHolder;
  }

  /**
   * The result of build is an Object, so each cast here assumes the builder produces the matching
   * type; a mismatch surfaces as a ClassCastException at the caller.
   */
  public final AdManagerInterface createAdManagerWithBanner(
      Context context,
      zzq adSize,
      String adUnitId,
      AdapterCreator requestParams) {
    return (AdManagerInterface)
        new AdManagerBuilder(this, context, adSize, adUnitId, requestParams)
            .build(context, false);
  }

  public final AdManagerInterface createAdManager(
      Context context,
      zzq adSize,
      String adUnitId,
      AdapterCreator requestParams) {
    return (AdManagerInterface)
        new BannerAdManagerBuilder(this, context, adSize, adUnitId, requestParams)
            .build(context, false);
  }

  public final NativeAdFactory createNativeAdBuilder(Context context, AdapterCreator requestParams) {
    return (NativeAdFactory)
        (new NativeAdBuilder(this, context, requestParams).build(context, false));
  }

  public final AdLoader createAdLoader(
      Context context, String adUnitId, AdapterCreator requestParams) {
    return (AdLoader) new AdLoaderBuilder(
        this, context, adUnitId, requestParams)
        .build(context, false);
  }

  public final RewardedAdService createRewardedAdLoader(
      Context context, String adUnitId, AdapterCreator requestParams) {
    return (RewardedAdService) new RewardedAdLoaderBuilder(
        this, context, adUnitId, requestParams)
        .build(context, false);
  }

  public final AppOpenAdService createAppOpenAdLoader(Context context, AdapterCreator requestParams) {
    return (AppOpenAdService) new AppOpenAdLoaderBuilder(this, context, requestParams)
        .build(context, false);
  }

  public final AppOpenAd
      createInterstitialAdLoader(Context context, AdapterCreator requestParams) {
    return (AppOpenAd) new InterstitialAdLoaderBuilder(this, context, requestParams)
        .build(context, false);
  }

  /**
   * Overlay creation is driven by an Activity, not a plain Context, because the useClientJar flag
   * is read from the intent that launched it.
   */
  public final ActivityResultCallback createOverlayAd(Activity activity) {
    AdCreator builder = new OverlayBuilder(this, activity);
    Intent intent = activity.getIntent();
    boolean useClientJar;
    // The hasExtra check exists to log a warning when the flag is absent; the value still resolves
    // to false in that case, just as getBooleanExtra's default would.
    if (!intent.hasExtra("com.google.android.gms.ads.internal.overlay.useClientJar")) {
      AdLogger.warn("useClientJar flag not found in activity intent extras.");
      useClientJar = false;
    } else {
      useClientJar = intent.getBooleanExtra("com.google.android.gms.ads.internal.overlay.useClientJar", false);
    }
    // The overlay path is the only one that can pass true as build's second argument.
    return (ActivityResultCallback)
        builder.build(activity, useClientJar);
  }

  public final IAdService createNativeAdView(
      Context context,
      FrameLayout layout,
      FrameLayout layout1) {
    return (IAdService)
        new NativeAdViewBuilder(this, layout, layout1, context)
            .build(context, false);
  }

  /**
   * Sends an analytics-style event with action "no_ads_fallback" and the caller's flow name. For
   * example, RewardedAdLoaderBuilder passes "rewarded", so the bundle carries
   * action=no_ads_fallback and flow=rewarded, tagged with the client config's version.
   */
  public static void reportNoAdsFallback(Context context, String flow) {
    Bundle bundle = new Bundle();
    bundle.putString("action", "no_ads_fallback");
    bundle.putString("flow", flow);
    AdSdkHolder.getAdUtils().reportEvent(
        context, AdSdkHolder.getClientConfig().version, "gmob-apps", bundle, true);
  }
}
