/*
 * Interface whose single method hands over a context to consume.
 */
package app.ads.mediation;

import android.content.Context;

public interface ContextConsumer {

  void onContextConsumed(Context context);
}
