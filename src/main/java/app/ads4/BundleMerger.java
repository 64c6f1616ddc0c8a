/*
 * Function that converts the Bundle held in params.O to JSON and merges it into the incoming
 * JSONObject. With no Bundle, or when the conversion fails, the input passes through unchanged.
 */
package app.ads4;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbwa;

import ads.loader.ClientUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BundleMerger implements JsonFunction {
  public final SignalLoader innerExecutor;
  public final zzbwa extras;

  public BundleMerger(SignalLoader statsLogger, zzbwa params) {
    innerExecutor = statsLogger;
    extras = params;
  }

  @Override
  public final Object apply(Object obj) {
    zzbwa params = extras;
    JSONObject data = (JSONObject) obj;
    Bundle bundle = params.O;
    if (bundle != null) {
      try {
        JSONObject extra = ClientUtils.getJsonUtils().bundleToJson(
            bundle);
        try {
          ClientUtils.getJsonUtils().mergeInto(data, extra);
          return data;
        } catch (JSONException ie) {
          // no-op
        }
        // This line runs only when merging fails after a successful conversion: the converted
        // Bundle JSON is then returned in place of the input.
        data = extra;
      } catch (JSONException ie) {
        // no-op
      }
    }
    return data;
  }
}
