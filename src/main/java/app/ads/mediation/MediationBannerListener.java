/*
 * Receives a banner adapter's callbacks: load success or failure, open, click, close, and app
 * events that carry two strings. Each call passes the adapter that reported it.
 */
package app.ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import app.ads.AdError;

@Deprecated
public interface MediationBannerListener {
  void onAdLoaded(MediationBannerAdapter adapter);

  void onAdFailedToLoad(MediationBannerAdapter adapter, AdError error);

  void onAdOpened(MediationBannerAdapter adapter);

  void onAdClicked(MediationBannerAdapter adapter);

  void onAdClosed(MediationBannerAdapter adapter);

  void onAppEvent(MediationBannerAdapter adapter, String str1, String str2);
}
