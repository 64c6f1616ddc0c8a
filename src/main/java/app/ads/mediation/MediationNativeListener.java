/*
 * Receives a native adapter's callbacks: load failure, open, click, leaving the app, and
 * impression. Load success comes in three forms: native ad data alone, that data plus a string, or
 * a NativeAdMapper.
 */
package app.ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

import app.ads.AdError;
import formats.NativeAdData;

@Deprecated
public interface MediationNativeListener {

  void onAdLoaded(MediationNativeAdapter adapter, NativeAdData nativeAdData);
  void onAdFailedToLoad(MediationNativeAdapter adapter, AdError error);
  void onAdOpened(MediationNativeAdapter adapter);
  void onAdClicked(MediationNativeAdapter adapter);
  void onAdLeftApplication(MediationNativeAdapter adapter);
  void onAdImpression(MediationNativeAdapter adapter);
  void onAdLoadedWithAdTag(MediationNativeAdapter mediationNativeAdapter, NativeAdData nativeAdData, String s);
  void onAdLoadedWithNativeAdMapper(MediationNativeAdapter mediationNativeAdapter, NativeAdMapper nativeAdMapper);
}
