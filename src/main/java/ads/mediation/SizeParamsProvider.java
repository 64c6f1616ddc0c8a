/*
 * Adds width and height entries for a context to the base parameter map, taking them from the size
 * info found through the inherited a.
 */
package ads.mediation;

import android.content.Context;

import com.monetization.ads.base.SizeInfo;
import com.yandex.mobile.ads.impl.q2_2;
import com.yandex.mobile.ads.impl.sh0;

import java.util.HashMap;

public final class SizeParamsProvider
  extends sh0
{
  public SizeParamsProvider(q2_2 configuration)
  {
    super(configuration);
  }
  
  @Override
  public final HashMap a(Context paramContext)
  {
    HashMap localHashMap = super.a(paramContext);
    // When the size info is null, neither key is added and the map from super.a comes back
    // unchanged.
    SizeInfo localSizeInfo = a.n();
    if (localSizeInfo != null) {
      // Both checks test the same value, so width and height are either both added or both left
      // out.
      localHashMap.put("width", localSizeInfo.Oo(paramContext));
    }
    if (localSizeInfo != null) {
      localHashMap.put("height", localSizeInfo.O(paramContext));
    }
    return localHashMap;
  }
}
