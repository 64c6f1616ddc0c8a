/*
 * Generic callback whose single method reports a load with an AdError.
 */
package app.ads.mediation;

import app.ads.AdError;

public interface AdLoadCallback<MediationAdT, MediationAdCallbackT> {

  void onAdLoaded(AdError adError);
}
