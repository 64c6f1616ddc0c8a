/*
 * Keeps the settings of an ad view container and mirrors them onto a remote ad manager object once
 * one exists. Most setters store their value in a field first and push it to remoteAd only when
 * remoteAd is non-null. On its first call, loadAd creates remoteAd, replays the stored listeners
 * and options onto it, adds its view to the container, and then sends the built request; later
 * calls only send a request. Each remote call catches RemoteException and logs it instead of
 * throwing. Ad sizes and the unit ID must be set, through XML attributes or setters, before the
 * first loadAd.
 */
package ads.loader;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdInfo;
import app.ads.AdSize;
import app.ads.AdSizeFactory;
import app.ads.FullScreenContentCallback;
import app.ads.OnAdEventListener;
import app.ads.VideoController;
import app.ads.VideoOptions;
import app.ads4.AdFlags;
import app.ads4.AdLogger2;
import app.ads4.AdUtils;
import app.ads4.ConfigKeys;
import app.ads4.RequestExtras;
import app.ads4.TwoStringAdapter;
import app.callback.TwoStringCallback;
import app.view.AdSurface;
import app.view.ObjectWrapper;

import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.ads.internal.client.zzq;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives a banner ad view: keeps its sizes, ad unit ID and listeners and hands them to the remote ad manager.
 */
public final class AdViewController {

  public final ViewGroup container;
  /**
   * Set from XML attributes, from setAdSize (only while null) or from setAdSizes (at any time);
   * getAdSize falls back to its first entry.
   */
  public AdSize[] adSizes;
  /**
   * Set from attributes or setAdUnitId; getAdUnitId may fill it from remoteAd while it is still
   * null.
   */
  public String adUnitId;
  public final AdRequestBuilder adRequestBuilder;
  /**
   * Tier value from the constructor; only 1 marks the size parcel fluid, see isFluid.
   */
  public int displayMode;
  public AdClickListener adEventListener;
  /**
   * Null until the first loadAd; each method that calls the remote object checks it first.
   */
  public AdManagerInterface remoteAd;
  public VideoOptions appEventListener;
  /**
   * Built in the constructor, so it exists before remoteAd; setAdListener updates its delegate at
   * any time, and loadAd wraps it in a ForwardingAdapter for the remote side.
   */
  public final ForwardingAdListener adCallbacks;
  public final RequestExtras requestExtras;
  public final AtomicBoolean loadInProgress;
  public final VideoController videoController;
  /**
   * Stored so loadAd can apply it to a newly created remoteAd.
   */
  public boolean manualImpressionsEnabled;
  public TwoStringCallback rewardListener;
  public OnAdEventListener videoListener;
  public FullScreenContentCallback adListener;

  /**
   * Passes no attributes, so sizes and unit ID must come from the setters.
   */
  public AdViewController(ViewGroup container, int displayTier) {
    this(container, null, false, AdRequestBuilder.DEFAULT, null, displayTier);
  }

  public AdViewController(ViewGroup container, AttributeSet attrs, boolean fluid, int displayTier) {
    this(container, attrs, fluid, AdRequestBuilder.DEFAULT, null, displayTier);
  }

  /**
   * attrs may be null; sizes and unit ID are read from XML only when it is present.
   */
  public AdViewController(ViewGroup container, AttributeSet attrs, boolean fluid, AdRequestBuilder builder, AdManagerInterface ad, int displayTier) {
    this.requestExtras = new RequestExtras();
    this.videoController = new VideoController();
    this.adCallbacks = new AdListenerBridge(this);
    this.container = container;
    this.adRequestBuilder = builder;
    this.remoteAd = null;
    this.loadInProgress = new AtomicBoolean(false);
    this.displayMode = displayTier;
    if (attrs != null) {
      Context context = container.getContext();
      try {
        AttributesParser parser = new AttributesParser(context, attrs);
        this.adSizes = parser.getAdSizes(fluid);
        this.adUnitId = parser.getAdUnitId();
      } catch (IllegalArgumentException e) {
        AdUtils adUtils = AdSdkHolder.getAdUtils();
        zzq sizeParcel = new zzq(context, AdSize.BANNER);
        adUtils.showErrorMessage(container, sizeParcel, e.getMessage(), e.getMessage());
        return;
      }
      // In the layout editor a placeholder is drawn from the first size instead of loading: an
      // INVALID size uses the parcel from zzq.m(), otherwise the Oo_2 flag follows displayMode.
      if (container.isInEditMode()) {
        AdUtils adUtils = AdSdkHolder.getAdUtils();
        AdSize adSize = this.adSizes[0];
        int i = this.displayMode;
        zzq sizeParcel;
        if (adSize.equals(AdSize.INVALID)) {
          sizeParcel = zzq.m();
        } else {
          sizeParcel = new zzq(context, adSize);
          sizeParcel.Oo_2 = isFluid(i);
        }
        adUtils.showPlaceholder(container, sizeParcel, "Ads by Google");
      }
    }
  }

  /**
   * Only tier 1 counts as fluid; 0 or 2, for example, give false.
   */
  public static boolean isFluid(int i) {
    return i == 1;
  }

  /**
   * Returns the zzq.m() parcel as soon as any entry equals AdSize.INVALID; otherwise builds one
   * parcel holding all the sizes and sets Oo_2 from the tier, so tier 1 sets it true.
   */
  public static zzq createSizeParcel(Context context, AdSize[] adSizes, int i) {
    for (AdSize adSize : adSizes) {
      if (adSize.equals(AdSize.INVALID)) {
        return zzq.m();
      }
    }
    zzq sizeParcel = new zzq(context, adSizes);
    sizeParcel.Oo_2 = isFluid(i);
    return sizeParcel;
  }

  /**
   * Static accessor with the same result as getVideoController.
   */
  public static VideoController videoControllerOf(AdViewController adViewController) {
    return adViewController.videoController;
  }

  public final AdSize[] getAdSizes() {
    return this.adSizes;
  }

  /**
   * Prefers the size reported by remoteAd, rebuilt from its OO_4, O_7 and O_8 fields; on a null
   * remote, a null parcel or a RemoteException it falls back to the first configured size, or null
   * when none are set.
   */
  public final AdSize getAdSize() {
    try {
      AdManagerInterface remote = this.remoteAd;
      if (remote != null) {
        zzq sizeParcel = remote.getAdSize();
        if (sizeParcel != null) {
          return AdSizeFactory.createNamedAdSize(sizeParcel.OO_4, sizeParcel.O_7, sizeParcel.O_8);
        }
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
    if (this.adSizes != null) {
      return this.adSizes[0];
    }
    return null;
  }

  public final void pause() {
    try {
      AdManagerInterface remote = this.remoteAd;
      if (remote != null) {
        remote.stop();
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  /**
   * Creates remoteAd only on the first call; later calls reuse it and just send a new request, so
   * size changes after that must go through setAdSizes.
   */
  public final void loadAd(AdRequest2 adRequest) {
    try {
      if (this.remoteAd == null) {
        Object newInstance;
        // This IllegalStateException is not caught by the RemoteException handler, so it reaches
        // the caller.
        if (this.adSizes == null || this.adUnitId == null) {
          throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        Context context = this.container.getContext();
        zzq createSizeParcel = createSizeParcel(context, this.adSizes, this.displayMode);
        // A size parcel whose O_8 equals "search_v2" is built through Preconditions without the
        // request extras; any other goes through ServiceBroker with requestExtras.
        if ("search_v2".equals(createSizeParcel.O_8)) {
          AdClientFactory factory = AdSdkHolder.getRegistry();
          String str = this.adUnitId;
          newInstance = new Preconditions(factory, context, createSizeParcel, str).create(context, false);
        } else {
          AdClientFactory factory = AdSdkHolder.getRegistry();
          String str2 = this.adUnitId;
          RequestExtras requestExtras = this.requestExtras;
          newInstance = new ServiceBroker(factory, context, createSizeParcel, str2, requestExtras).create(context, false);
        }
        this.remoteAd = (AdManagerInterface) newInstance;
        // Listeners are attached before the request at the end is sent; adEventListener,
        // rewardListener and appEventListener are skipped when null, while videoListener is always
        // wrapped, even when null.
        this.remoteAd.setAdEventListener(new ForwardingAdapter(this.adCallbacks));
        if (this.adEventListener != null) {
          this.remoteAd.setAdMetadataListener(new AdClickForwarder(this.adEventListener));
        }
        if (this.rewardListener != null) {
          this.remoteAd.setVideoPlaybackListener(new TwoStringAdapter(this.rewardListener));
        }
        if (this.appEventListener != null) {
          this.remoteAd.setAppEventsHandler(new zzfl(this.appEventListener));
        }
        this.remoteAd.setAdClickListener(new AdRequestResultForwarder(this.videoListener));
        this.remoteAd.setRelaxedLayout(this.manualImpressionsEnabled);
        AdManagerInterface remote = this.remoteAd;
        if (remote != null) {
          try {
            AdSurface wrappedAdView = remote.getWrappedAdView();
            if (wrappedAdView != null) {
              // When both flags are true the view is added later by a task posted to
              // AdUtils.HANDLER rather than at once on the calling thread.
              if (((Boolean) AdFlags.POST_ADD_VIEW.getValue()).booleanValue()
                      && ((Boolean) AdHelpers.getAdEventHelper().readFlag(ConfigKeys.ADD_VIEW_ON_UI_THREAD)).booleanValue()) {
                AdUtils.HANDLER.post(() ->
                {
                  View adView = (View) ObjectWrapper.unwrap(wrappedAdView);
                  this.container.addView(adView);
                });
              } else {
                this.container.addView((View) ObjectWrapper.unwrap(wrappedAdView));
              }
            }
          } catch (RemoteException e) {
            AdLogger2.error("#007 Could not call remote method.", e);
          }
        }
      }
      AdManagerInterface remote = this.remoteAd;
      // Sent on every call, including repeat loads that reuse the existing remoteAd.
      remote.isLoadedWith(this.adRequestBuilder.buildRequest(this.container.getContext(), adRequest));
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final TwoStringCallback getRewardListener() {
    return this.rewardListener;
  }

  public final VideoController getVideoController() {
    return this.videoController;
  }

  public final void setAppEventListener(VideoOptions videoOptions) {
    try {
      this.appEventListener = videoOptions;
      AdManagerInterface remote = this.remoteAd;
      if (remote != null) {
        // Null clears the remote handler instead of being wrapped; the value is also kept for a
        // later loadAd.
        remote.setAppEventsHandler(videoOptions == null ? null : new zzfl(videoOptions));
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final VideoOptions getAppEventListener() {
    return this.appEventListener;
  }

  public final void setVideoListener(OnAdEventListener onAdEventListener) {
    try {
      this.videoListener = onAdEventListener;
      AdManagerInterface remote = this.remoteAd;
      if (remote != null) {
        // Unlike the other setters, a null listener is still wrapped in an
        // AdRequestResultForwarder before being passed on.
        remote.setAdClickListener(new AdRequestResultForwarder(onAdEventListener));
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final void setRewardListener(TwoStringCallback callback) {
    try {
      this.rewardListener = callback;
      AdManagerInterface remote = this.remoteAd;
      if (remote != null) {
        TwoStringAdapter adapter = null;
        // Null is passed through to the remote to clear it; the stored field lets loadAd reapply a
        // non-null callback.
        if (callback != null) adapter = new TwoStringAdapter(callback);
        remote.setVideoPlaybackListener(adapter);
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final void setManualImpressionsEnabled(boolean manualImpressionsEnabled) {
    try {
      this.manualImpressionsEnabled = manualImpressionsEnabled;
      AdManagerInterface remote = this.remoteAd;
      if (remote != null) {
        remote.setRelaxedLayout(manualImpressionsEnabled);
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final OnAdEventListener getVideoListener() {
    return this.videoListener;
  }

  public final void setAdListener(FullScreenContentCallback fullScreenContentCallback) {
    // No remote call is made here because loadAd registers adCallbacks itself, not this listener.
    this.adListener = fullScreenContentCallback;
    this.adCallbacks.setDelegate(fullScreenContentCallback);
  }

  public final void destroy() {
    try {
      if (this.remoteAd != null) {
        this.remoteAd.resume();
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final void setAdEventListener(AdClickListener adClickListener) {
    try {
      this.adEventListener = adClickListener;
      AdManagerInterface remote = this.remoteAd;
      if (remote != null) {
        AdClickForwarder adClickForwarder = null;
        // Null clears the remote listener; a non-null one is wrapped in an AdClickForwarder, as
        // loadAd does.
        if (adClickListener != null) adClickForwarder = new AdClickForwarder(adClickListener);
        remote.setAdMetadataListener(adClickForwarder);
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final AdInfo getAdInfo() {
    AdInfoSource result = null;
    try {
      if (this.remoteAd != null) result = this.remoteAd.getVideoListener();
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
    // Passes null to AdInfo.fromResult when there is no remote or the call fails.
    return AdInfo.fromResult(result);
  }

  public final void setAdUnitId(String str) {
    // Throws on a second call even with the same value; a null argument leaves the field unset, so
    // another call is then allowed.
    if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
    this.adUnitId = str;
  }

  public final void setAdSize(AdSize... adSizeArr) {
    // The once-only check is made only here; setAdSizes itself replaces the sizes at any time.
    if (this.adSizes != null) throw new IllegalStateException("The ad size can only be set once on AdView.");
    setAdSizes(adSizeArr);
  }

  public final void setAdSizes(AdSize... adSizeArr) {
    this.adSizes = adSizeArr;
    try {
      if (this.remoteAd != null) {
        // Pushes the new sizes to remoteAd when it exists; requestLayout then runs in any case so
        // the container is measured again.
        this.remoteAd.setAdSize(createSizeParcel(this.container.getContext(), this.adSizes, this.displayMode));
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
    this.container.requestLayout();
  }

  public final FullScreenContentCallback getAdListener() {
    return this.adListener;
  }

  public final void resume() {
    try {
      if (this.remoteAd != null) {
        this.remoteAd.destroy();
      }
    } catch (RemoteException e) {
      AdLogger2.error("#007 Could not call remote method.", e);
    }
  }

  public final RemoteVideoController getResponseInfo() {
    // Returns null both without a remote and on RemoteException, so callers cannot tell the two
    // cases apart.
    if (this.remoteAd != null) {
      try {
        return this.remoteAd.getVideoController();
      } catch (RemoteException e) {
        AdLogger2.error("#007 Could not call remote method.", e);
        return null;
      }
    }
    return null;
  }

  public final String getAdUnitId() {
    // Caches the remote answer in adUnitId, after which setAdUnitId throws; if the remote returns
    // null the field stays unset and the next call asks again.
    if (this.adUnitId == null && this.remoteAd != null) {
      try {
        this.adUnitId = this.remoteAd.getAdapterVersion();
      } catch (RemoteException e) {
        AdLogger2.error("#007 Could not call remote method.", e);
      }
    }
    return this.adUnitId;
  }
}
