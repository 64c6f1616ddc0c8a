/*
 * Interface whose single method receives a context.
 */
package app.ads.mediation;

import android.content.Context;

public interface ContextReceiver {


  void onContextReceived(Context context);
}
