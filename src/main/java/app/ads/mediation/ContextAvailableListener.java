/*
 * Listener that receives a context once it becomes available.
 */
package app.ads.mediation;

import android.content.Context;

public interface ContextAvailableListener {

  void onContextAvailable(Context context);
}
