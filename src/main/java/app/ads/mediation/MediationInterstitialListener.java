/*
 * Receives an interstitial adapter's load, open and close callbacks; a failed load arrives either
 * as an int code on the deprecated method or as an AdError.
 */
package app.ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import app.ads.AdError;

@Deprecated
public interface MediationInterstitialListener {


  void onAdLoaded(MediationInterstitialAdapter adapter);

  @Deprecated
  void onAdFailedToLoadWithCode(MediationInterstitialAdapter adapter, int errorCode);

  void onAdFailedToLoadWithError(MediationInterstitialAdapter adapter, AdError error);

  void onAdOpened(MediationInterstitialAdapter adapter);

  void onAdClosed(MediationInterstitialAdapter adapter);
}
