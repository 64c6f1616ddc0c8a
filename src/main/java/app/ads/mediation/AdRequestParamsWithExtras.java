/*
 * Request parameters that also carry an AdSize, stored in nativeAdOptions after the base fields
 * are set.
 */
package app.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import app.ads.AdSize;

public class AdRequestParamsWithExtras extends AdRequestParams {

  public final AdSize nativeAdOptions;

  public AdRequestParamsWithExtras(Context context,
                         String adUnitId,
                         Bundle networkExtras,
                         Bundle mediationExtras,
                         boolean isTesting,
                         Location location,
                         int gender,
                         int taggedForChildDirectedTreatment,
                         String isDesignedForFamilies,
                         AdSize nativeAdOptions,
                         String appUid) {
    // Arguments pass on by position, so gender ends up in adRequestType,
    // taggedForChildDirectedTreatment in maxAdContentRating, and isDesignedForFamilies in the
    // field of that name.
    super(
      context, adUnitId, networkExtras, mediationExtras, isTesting,
      location, gender, taggedForChildDirectedTreatment, isDesignedForFamilies, appUid);
    this.nativeAdOptions = nativeAdOptions;
  }
}
