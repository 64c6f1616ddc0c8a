/*
 * Request parameters that also carry a native options object of type zzbfw, stored as given after
 * the base fields are set.
 */
package app.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbfw;

public class NativeAdRequestParams extends AdRequestParams {

  public final zzbfw nativeAdOptions;

  public NativeAdRequestParams(Context context,
                         String adUnitId,
                         Bundle networkExtras,
                         Bundle mediationExtras,
                         boolean isTesting,
                         Location location,
                         int gender,
                         int taggedForChildDirectedTreatment,
                         String isDesignedForFamilies,
                         String appUid,
                         zzbfw nativeAdOptions) {
    // Arguments pass on by position, so gender ends up in adRequestType,
    // taggedForChildDirectedTreatment in maxAdContentRating, and isDesignedForFamilies in the
    // field of that name.
    super(
            context, adUnitId, networkExtras, mediationExtras, isTesting,
            location, gender, taggedForChildDirectedTreatment, isDesignedForFamilies, appUid);
    this.nativeAdOptions = nativeAdOptions;
  }
}
