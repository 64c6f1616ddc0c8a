/*
 * Contract for starting a load from an Android context, string request parameters and a
 * LoadCallback.
 */
package app.ads6;

import android.content.Context;

import java.util.Map;

public interface RequestLoader {

  void load(Context context, Map<String, String> requestParams, LoadCallback callback);
}
