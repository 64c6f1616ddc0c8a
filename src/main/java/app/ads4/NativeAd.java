/*
 * Gathers the assets of one native ad behind accessors that lock on the instance: its texts,
 * images, views, video source, overlay messages and pending futures. Static factories read each
 * asset from an app install, content or unified mapper and return a populated instance, or null
 * when a remote call fails. Text assets live in one string-keyed map under fixed keys such as
 * "headline" and "call_to_action", so the named text getters are lookups into that map. Once the
 * ad is finished with, destroy releases the overlay messages, cancels the futures and drops the
 * references.
 */
package app.ads4;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import client.AdChoices;
import ads.loader.VideoController;
import futures.ExecutableFuture;
import java.util.Collections;
import java.util.List;
import storage.CacheMap;
import wrapper.AdSurface;
import wrapper.ObjectWrapper;

public final class NativeAd {
  public String tag;
  public VideoController adSource;
  public AdMedia mediaView;
  public View adView;
  /**
   * Holds the raw image list from the mapper. getFirstImage yields an image only when the first
   * element is an IBinder.
   */
  public List images;
  public Bundle extras;
  /**
   * The factories set this: fromAppInstallAd uses 2, fromContentAd uses 1 and createAssets uses 6.
   */
  public int adType;
  public View clickableView;
  public View overlayView;
  public AdSurface icon;
  public String name;
  public NativeImage logo;
  public NativeImage appIcon;
  /**
   * Both asset maps are final, so destroy only empties them. References obtained earlier from
   * getObjectAssets or getTextAssets keep pointing at the live maps.
   */
  public final CacheMap objectAssets = new CacheMap();
  public final CacheMap textAssets = new CacheMap();
  public AdChoices adChoices;
  /**
   * Starts as an empty list rather than null, and destroy leaves it as it is.
   */
  public List extraImages = Collections.emptyList();
  public float aspectRatio;
  /**
   * assetsFromContentAd stores -1.0 here. The other factories copy the mapper's value.
   */
  public double starRating;
  public AdOverlayMessage primaryAd;
  public AdOverlayMessage secondaryAd;
  public AdOverlayMessage webAd;
  /**
   * timeoutTask and pendingLoad are the two futures that destroy cancels.
   */
  public ResultFuture2 timeoutTask;
  public OmAdSession mediaContent;
  public ExecutableFuture pendingLoad;

  /**
   * The synchronized accessors all lock on this instance, so a setter, a getter and destroy cannot
   * interleave on the same ad.
   */
  public final synchronized String getTag() {
    return this.tag;
  }

  public final synchronized void setTag(String tag) {
    this.tag = tag;
  }

  public final synchronized VideoController getAdSource() {
    return this.adSource;
  }

  public final synchronized void setAdSource(VideoController adSource) {
    this.adSource = adSource;
  }

  public final synchronized AdMedia getMediaView() {
    return this.mediaView;
  }

  public final synchronized void setMediaView(AdMedia mediaView) {
    this.mediaView = mediaView;
  }

  public final synchronized View getAdView() {
    return this.adView;
  }

  public final synchronized List getImages() {
    return this.images;
  }

  public final synchronized void setImages(List images) {
    this.images = images;
  }

  public final synchronized float getAspectRatio() {
    return this.aspectRatio;
  }

  public final synchronized void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  public final synchronized View getClickableView() {
    return this.clickableView;
  }

  public final synchronized void setClickableView(View clickableView) {
    this.clickableView = clickableView;
  }

  public final synchronized View getOverlayView() {
    return this.overlayView;
  }

  public final synchronized void setOverlayView(View overlayView) {
    this.overlayView = overlayView;
  }

  /**
   * Creates an empty Bundle on demand, so callers get a non-null Bundle even when the mapper
   * supplied none or destroy cleared it.
   */
  public final synchronized Bundle getExtras() {
    if(this.extras != null) {
      return this.extras;
    } else {
      this.extras = new Bundle();
      return this.extras;
    }
  }

  public final synchronized int getAdType() {
    return this.adType;
  }

  public final synchronized void setAdType(int adType) {
    this.adType = adType;
  }

  public final synchronized AdChoices getAdChoices() {
    return this.adChoices;
  }

  public final synchronized void setAdChoices(AdChoices adChoices) {
    this.adChoices = adChoices;
  }

  /**
   * The named text getters read fixed keys from textAssets. They return null when the key was
   * never stored or was stored with a null value.
   */
  public final synchronized String getHeadline() {
    return this.getTextAsset("headline");
  }

  public final synchronized String getBody() {
    return this.getTextAsset("body");
  }

  public final synchronized String getPrice() {
    return this.getTextAsset("price");
  }

  public final synchronized String getStore() {
    return this.getTextAsset("store");
  }

  public final synchronized double getStarRating() {
    return this.starRating;
  }

  public final synchronized void setStarRating(double starRating) {
    this.starRating = starRating;
  }

  public final synchronized String getCallToAction() {
    return this.getTextAsset("call_to_action");
  }

  public final synchronized String getAdvertiser() {
    return this.getTextAsset("advertiser");
  }

  public final synchronized NativeImage getLogo() {
    return this.logo;
  }

  public final synchronized void setLogo(NativeImage logo) {
    this.logo = logo;
  }

  public final synchronized NativeImage getAppIcon() {
    return this.appIcon;
  }

  public final synchronized void setAppIcon(NativeImage appIcon) {
    this.appIcon = appIcon;
  }

  /**
   * Returns null for a null or empty list and for a first element that is not an IBinder.
   * Otherwise the binder is turned into a NativeImage through NativeImageStub.asInterface.
   */
  public final NativeImage getFirstImage() {
    if(this.images != null && !this.images.isEmpty()) {
      Object first = this.images.get(0);
      if(first instanceof IBinder) {
        return NativeImageStub.asInterface((IBinder)first);
      }
    }

    return null;
  }


  public final synchronized AdSurface getIcon() {
    return this.icon;
  }

  public final synchronized CacheMap getObjectAssets() {
    return this.objectAssets;
  }

  public final synchronized CacheMap getTextAssets() {
    return this.textAssets;
  }

  /**
   * A null text removes the key instead of storing null, so the map holds only real strings. For
   * example, putTextAsset("price", null) after "price" held "1.99" drops the entry, and getPrice
   * then returns null.
   */
  public final synchronized void putTextAsset(String key, String text) {
    if(text == null) {
      this.textAssets.remove(key);
    } else {
      this.textAssets.put(key, text);
    }
  }

  /**
   * Same rule as for text: a null image removes the key from objectAssets.
   */
  public final synchronized void putObjectAsset(String key, TemplateImage nativeImage) {
    if(nativeImage == null) {
      this.objectAssets.remove(key);
    } else {
      this.objectAssets.put(key, nativeImage);
    }
  }

  public final synchronized String getTextAsset(String key) {
    return (String)this.textAssets.get(key);
  }

  public final synchronized List getExtraImages() {
    return this.extraImages;
  }

  public final synchronized void setExtraImages(List list) {
    this.extraImages = list;
  }

  public final synchronized void setPrimaryAd(AdOverlayMessage primaryAd) {
    this.primaryAd = primaryAd;
  }

  public final synchronized void setSecondaryAd(AdOverlayMessage secondaryAd) {
    this.secondaryAd = secondaryAd;
  }

  public final synchronized void setWebAd(AdOverlayMessage webAd) {
    this.webAd = webAd;
  }

  public final synchronized AdOverlayMessage getPrimaryAd() {
    return this.primaryAd;
  }

  public final synchronized AdOverlayMessage getSecondaryAd() {
    return this.secondaryAd;
  }

  public final synchronized AdOverlayMessage getWebAd() {
    return this.webAd;
  }

  /**
   * True once setWebAd has received a non-null message, and until destroy clears it.
   */
  public final synchronized boolean hasWebAd() {
    return this.webAd != null;
  }

  public final synchronized void setName(String name) {
    this.name = name;
  }

  public final synchronized String getName() {
    return this.name;
  }

  public final synchronized void setTimeoutTask(ResultFuture2 timeoutTask) {
    this.timeoutTask = timeoutTask;
  }

  public final synchronized ResultFuture2 getTimeoutTask() {
    return this.timeoutTask;
  }

  public final synchronized void setMediaContent(OmAdSession mediaContent) {
    this.mediaContent = mediaContent;
  }

  public final synchronized OmAdSession getMediaContent() {
    return this.mediaContent;
  }

  public final synchronized ExecutableFuture getPendingLoad() {
    return this.pendingLoad;
  }

  public final synchronized void setPendingLoad(ExecutableFuture pendingLoad) {
    this.pendingLoad = pendingLoad;
  }

  /**
   * Destroys and nulls the overlay messages first (primary, web, secondary), then calls
   * cancel(false) on both futures, then clears the remaining references. Each member is nulled
   * after release, so a second call skips them. adType, starRating, aspectRatio, name, adChoices
   * and extraImages keep their values.
   */
  public final synchronized void destroy() {
    if(this.primaryAd != null) {
      this.primaryAd.destroy();
      this.primaryAd = null;
    }

    if(this.webAd != null) {
      this.webAd.destroy();
      this.webAd = null;
    }

    if(this.secondaryAd != null) {
      this.secondaryAd.destroy();
      this.secondaryAd = null;
    }

    if(this.pendingLoad != null) {
      this.pendingLoad.cancel(false);
      this.pendingLoad = null;
    }

    if(this.timeoutTask != null) {
      this.timeoutTask.cancel(false);
      this.timeoutTask = null;
    }

    this.mediaContent = null;
    this.objectAssets.clear();
    this.textAssets.clear();
    this.adSource = null;
    this.mediaView = null;
    this.adView = null;
    this.images = null;
    this.extras = null;
    this.overlayView = null;
    this.clickableView = null;
    this.icon = null;
    this.logo = null;
    this.appIcon = null;
    this.tag = null;
  }

  /**
   * Every remote getter runs inside the try, so a single RemoteException stops the whole build,
   * logs the error and returns null. Callers must handle a null result.
   */
  public static NativeAd fromAppInstallAd(AppInstallAdMapper appInstallMappedNativeAd) {
    try {
      // createAdWrapper returns null when the mapper has no video controller, which leaves
      // adSource null.
      RemoteVideoControllerStub videoController = createAdWrapper(appInstallMappedNativeAd.getVideoController(), (UnifiedAd)null);
      AdMedia media = appInstallMappedNativeAd.getMedia();
      // extractObject yields the unwrapped object, or null for a null wrapper. The cast assumes
      // the object is a View.
      View adView = (View)extractObject(appInstallMappedNativeAd.getAdViewWrapper());
      String headline = appInstallMappedNativeAd.getHeadline();
      List images = appInstallMappedNativeAd.getImages();
      String body = appInstallMappedNativeAd.getBody();
      Bundle extras = appInstallMappedNativeAd.getExtras();
      String callToAction = appInstallMappedNativeAd.getCallToAction();
      View overlayView = (View)extractObject(appInstallMappedNativeAd.getOverlayViewWrapper());
      AdSurface icon = appInstallMappedNativeAd.getIconWrapper();
      String store = appInstallMappedNativeAd.getStore();
      String price = appInstallMappedNativeAd.getPrice();
      double starRating = appInstallMappedNativeAd.getStarRating();
      NativeImage appIcon = appInstallMappedNativeAd.getAppIcon();
      NativeAd nativeAd = new NativeAd();
      nativeAd.setAdType(2);
      nativeAd.setAdSource(videoController);
      nativeAd.setMediaView(media);
      nativeAd.putTextAsset("headline", headline);
      nativeAd.adView = adView;
      nativeAd.setImages(images);
      nativeAd.putTextAsset("body", body);
      // Assigned directly and may be null. getExtras then substitutes an empty Bundle.
      nativeAd.extras = extras;
      nativeAd.putTextAsset("call_to_action", callToAction);
      nativeAd.setOverlayView(overlayView);
      nativeAd.icon = icon;
      nativeAd.putTextAsset("store", store);
      nativeAd.putTextAsset("price", price);
      nativeAd.setStarRating(starRating);
      nativeAd.setAppIcon(appIcon);
      return nativeAd;
    } catch (RemoteException e) {
      AdLog.error("Failed to get native ad from app install ad mapper", e);
      return null;
    }
  }

  /**
   * Follows the same flow as fromAppInstallAd but tags type 1. It copies advertiser and logo
   * instead of store, price, star rating and app icon.
   */
  public static NativeAd fromContentAd(ContentAdMapper contentMappedNativeAd) {
    try {
      RemoteVideoControllerStub videoController = createAdWrapper(contentMappedNativeAd.getVideoController(), (UnifiedAd)null);
      AdMedia media = contentMappedNativeAd.getMedia();
      View adView = (View)extractObject(contentMappedNativeAd.getAdViewWrapper());
      String headline = contentMappedNativeAd.getHeadline();
      List images = contentMappedNativeAd.getImages();
      String body = contentMappedNativeAd.getBody();
      Bundle extras = contentMappedNativeAd.getExtras();
      String callToAction = contentMappedNativeAd.getCallToAction();
      View overlayView = (View)extractObject(contentMappedNativeAd.getOverlayViewWrapper());
      AdSurface icon = contentMappedNativeAd.getIconWrapper();
      String advertiser = contentMappedNativeAd.getAdvertiser();
      NativeImage logo = contentMappedNativeAd.getLogo();
      NativeAd nativeAd = new NativeAd();
      nativeAd.setAdType(1);
      nativeAd.setAdSource(videoController);
      nativeAd.setMediaView(media);
      nativeAd.putTextAsset("headline", headline);
      nativeAd.adView = adView;
      nativeAd.setImages(images);
      nativeAd.putTextAsset("body", body);
      nativeAd.extras = extras;
      nativeAd.putTextAsset("call_to_action", callToAction);
      nativeAd.setOverlayView(overlayView);
      nativeAd.icon = icon;
      nativeAd.putTextAsset("advertiser", advertiser);
      nativeAd.setLogo(logo);
      return nativeAd;
    } catch (RemoteException e) {
      AdLog.error("Failed to get native ad from content ad mapper", e);
      return null;
    }
  }

  /**
   * Only assetsFromUnifiedAd passes a real delegate. The mapper paths pass null.
   */
  public static RemoteVideoControllerStub createAdWrapper(VideoController adSource, UnifiedAd delegate) {
    return adSource == null?null:new RemoteVideoControllerStub(adSource, delegate);
  }

  /**
   * Unwraps through ObjectWrapper.unwrap. A null wrapper returns null without calling it.
   */
  public static Object extractObject(AdSurface objectWrapper) {
    return objectWrapper == null?null:ObjectWrapper.unwrap(objectWrapper);
  }

  /**
   * Shared builder behind the assets* factories, and it always sets type 6. String assets passed
   * as null are simply absent from textAssets, because putTextAsset removes rather than stores
   * them.
   */
  public static NativeAd createAssets(VideoController videoController, AdMedia media, View adView, String headline, List images, String body, Bundle extras, String callToAction, View overlayView, AdSurface icon, String store, String price, double starRating, NativeImage appIcon, String advertiser, float aspectRatio) {
    NativeAd nativeAd = new NativeAd();
    nativeAd.adType = 6;
    nativeAd.setAdSource(videoController);
    nativeAd.setMediaView(media);
    nativeAd.adView = adView;
    nativeAd.putTextAsset("headline", headline);
    nativeAd.setImages(images);
    nativeAd.putTextAsset("body", body);
    nativeAd.extras = extras;
    nativeAd.putTextAsset("call_to_action", callToAction);
    nativeAd.setOverlayView(overlayView);
    nativeAd.icon = icon;
    nativeAd.putTextAsset("store", store);
    nativeAd.putTextAsset("price", price);
    nativeAd.setStarRating(starRating);
    nativeAd.setAppIcon(appIcon);
    nativeAd.putTextAsset("advertiser", advertiser);
    nativeAd.setAspectRatio(aspectRatio);
    return nativeAd;
  }

  public static NativeAd assetsFromAppInstallAd(AppInstallAdMapper appInstallMappedNativeAd) {
    try {
      VideoController videoController = appInstallMappedNativeAd.getVideoController();
      // Passes null for advertiser and 0.0 for aspect ratio. These end up as a missing
      // "advertiser" key and an aspect ratio of zero.
      return createAssets(createAdWrapper(videoController, (UnifiedAd)null), appInstallMappedNativeAd.getMedia(), (View)extractObject(appInstallMappedNativeAd.getAdViewWrapper()), appInstallMappedNativeAd.getHeadline(), appInstallMappedNativeAd.getImages(), appInstallMappedNativeAd.getBody(), appInstallMappedNativeAd.getExtras(), appInstallMappedNativeAd.getCallToAction(), (View)extractObject(appInstallMappedNativeAd.getOverlayViewWrapper()), appInstallMappedNativeAd.getIconWrapper(), appInstallMappedNativeAd.getStore(), appInstallMappedNativeAd.getPrice(), appInstallMappedNativeAd.getStarRating(), appInstallMappedNativeAd.getAppIcon(), (String)null, 0.0F);
    } catch (RemoteException e) {
      AdLog.error("Failed to get native ad assets from app install ad mapper", e);
      return null;
    }
  }

  public static NativeAd assetsFromContentAd(ContentAdMapper contentMappedNativeAd) {
    try {
      VideoController videoController = contentMappedNativeAd.getVideoController();
      // Store and price are null and the star rating is -1.0. The content logo goes into the
      // appIcon parameter, so on this path getAppIcon, not getLogo, returns it.
      return createAssets(createAdWrapper(videoController, (UnifiedAd)null), contentMappedNativeAd.getMedia(), (View)extractObject(contentMappedNativeAd.getAdViewWrapper()), contentMappedNativeAd.getHeadline(), contentMappedNativeAd.getImages(), contentMappedNativeAd.getBody(), contentMappedNativeAd.getExtras(), contentMappedNativeAd.getCallToAction(), (View)extractObject(contentMappedNativeAd.getOverlayViewWrapper()), contentMappedNativeAd.getIconWrapper(), (String)null, (String)null, -1.0D, contentMappedNativeAd.getLogo(), contentMappedNativeAd.getAdvertiser(), 0.0F);
    } catch (RemoteException e) {
      AdLog.error("Failed to get native ad assets from content ad mapper", e);
      return null;
    }
  }

  public static NativeAd assetsFromUnifiedAd(UnifiedAd unifiedAd) {
    try {
      VideoController videoController = unifiedAd.getVideoController();
      // The only path that forwards the mapper's own aspect ratio and advertiser together with
      // store, price and rating. It also hands unifiedAd to createAdWrapper as the delegate.
      return createAssets(createAdWrapper(videoController, unifiedAd), unifiedAd.getMedia(), (View)extractObject(unifiedAd.getAdViewWrapper()), unifiedAd.getHeadline(), unifiedAd.getImages(), unifiedAd.getBody(), unifiedAd.getExtras(), unifiedAd.getCallToAction(), (View)extractObject(unifiedAd.getOverlayViewWrapper()), unifiedAd.getIconWrapper(), unifiedAd.getStore(), unifiedAd.getPrice(), unifiedAd.getStarRating(), unifiedAd.getAppIcon(), unifiedAd.getAdvertiser(), unifiedAd.getAspectRatio());
    } catch (RemoteException e) {
      AdLog.error("Failed to get native ad assets from unified ad mapper", e);
      return null;
    }
  }
}
