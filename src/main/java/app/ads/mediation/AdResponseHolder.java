/*
 * Holds an ad format response together with its extras bundle; both are fixed at construction.
 */
package app.ads.mediation;

import android.os.Bundle;

import app.ads.AdFormat;

public class AdResponseHolder {
  public final AdFormat adResponse;
  public final Bundle extras;

  public AdResponseHolder(AdFormat response, Bundle resExtras) {
    this.adResponse = response;
    this.extras = resExtras;
  }
}
