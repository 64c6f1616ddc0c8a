/*
 * Immutable carrier that exposes one ad size value as an AdConfigBase.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zzq;

public final class AdSizeHolder extends AdConfigBase {
  public final zzq adSize;

  public AdSizeHolder(zzq adSize) {
    this.adSize = adSize;
  }

}
