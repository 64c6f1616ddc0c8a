/*
 * Adds no fields to AdRequestParams; its constructor forwards every argument in order.
 */
package app.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class SimpleAdRequestParams extends AdRequestParams {

  public SimpleAdRequestParams(Context context,
                         String adUnitId,
                         Bundle networkExtras,
                         Bundle mediationExtras,
                         boolean isTesting,
                         Location location,
                         int gender,
                         int taggedForChildDirectedTreatment,
                         String isDesignedForFamilies,
                         String appUid) {
    // Because arguments pass by position, gender becomes adRequestType and
    // taggedForChildDirectedTreatment becomes maxAdContentRating.
    super(
      context, adUnitId, networkExtras, mediationExtras, isTesting,
      location, gender, taggedForChildDirectedTreatment, isDesignedForFamilies, appUid);
  }

}
