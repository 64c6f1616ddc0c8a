/*
 * Declares the binder-facing contract of an ad manager, grouping lifecycle control (destroy,
 * pause, resume, stop), load and readiness queries, and many setters that attach listeners,
 * callbacks and options to the manager. Several setters have a matching getter, such as the ad
 * event listener and the ad size. Every method declares RemoteException because an implementation
 * may live behind a binder in another process, so any call can fail for transport reasons. Callers
 * holding a proxy must be prepared for that on each call, including the simple getters.
 */
package ads.loader;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;

import app.ads4.ContentUrlListener;
import app.ads4.InAppPurchaseListener;
import app.ads4.MediationSettings;
import app.ads4.PaidEventListener;
import app.ads4.RewardedAdListener;
import surface.AdSurface;

/**
 * Binder interface of an ad manager.
 */
public interface AdManagerInterface extends IInterface {

  /**
   * After destroy, the other calls should not be expected to act on the ad.
   */
  void destroy() throws RemoteException;

  /**
   * isReady and isLoading are separate queries, so a manager can report one without implying the
   * other.
   */
  boolean isReady() throws RemoteException;

  boolean isLoading() throws RemoteException;

  void showAd() throws RemoteException;

  void pause() throws RemoteException;

  void resume() throws RemoteException;

  void setAdEventListener(AdEventListener listener) throws RemoteException;

  AdEventListener getAdEventListener() throws RemoteException;

  void setOnPaidEventListener(PaidEventListener listener) throws RemoteException;

  void setUserId(String userId) throws RemoteException;

  String getAdUnitIdString() throws RemoteException;

  void setAdListener(zzw listener) throws RemoteException;

  void setAppEventsHandler(zzfl events) throws RemoteException;

  void setLogTag(String logTag) throws RemoteException;

  /**
   * The load request and its completion callback travel together, so each load call carries its
   * own callback.
   */
  void loadAd(zzl request, AdLoadCallback adLoadCallback) throws RemoteException;

  /**
   * Takes the same request type as loadAd, letting a caller ask whether the current ad came from
   * that request.
   */
  boolean isLoadedWith(zzl request) throws RemoteException;

  String getAdapterVersion() throws RemoteException;

  String getMediationVersion() throws RemoteException;

  void setImmersiveMode(boolean immersive) throws RemoteException;

  /**
   * The activity context is passed as an AdSurface wrapper so that it can cross the binder.
   */
  void setActivityContext(AdSurface activityWrapper) throws RemoteException;

  void stop() throws RemoteException;

  void setRelaxedLayout(boolean relaxedLayout) throws RemoteException;

  Bundle getAdMetadata() throws RemoteException;

  AdSurface getWrappedAdView() throws RemoteException;

  void setAdLoadCallback(AdValidator validator) throws RemoteException;

  void setVideoOptions(zzdu videoOptions) throws RemoteException;

  void setContentUrlListener(ContentUrlListener listener) throws RemoteException;

  void setAdClickListener(AdClickListener listener) throws RemoteException;

  void setVideoPlaybackListener(OnAppEventListener listener) throws RemoteException;

  void setFullScreenContentCallback(AdMetadataListener listener) throws RemoteException;

  void setRewardedAdListener(RewardedAdListener listener) throws RemoteException;

  void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener) throws RemoteException;

  void setAdMetadataListener(AdMetadataReceiver adMetadataListener) throws RemoteException;

  /**
   * Settings are paired with a string tag passed in the same call.
   */
  void setMediationSettings(MediationSettings settings, String tag) throws RemoteException;

  void setOnCustomRenderedAdListener(CustomRenderedAdListener listener) throws RemoteException;

  /**
   * setAdSize and getAdSize share the zzq size type used by the creator proxy.
   */
  void setAdSize(zzq adSize) throws RemoteException;

  zzq getAdSize() throws RemoteException;

  OnAppEventListener getAppEventListener() throws RemoteException;

  AdInfoResult getVideoListener() throws RemoteException;

  VideoController getVideoController() throws RemoteException;
}
