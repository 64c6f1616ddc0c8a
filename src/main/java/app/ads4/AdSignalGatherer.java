/*
 * Contract for turning a context, token or view, optionally with an activity, into a signal
 * string, and for recording a touch event from encrypted data, which may fail with
 * SignalException.
 */
package app.ads4;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface AdSignalGatherer {

  String collectSignals(Context context, String token);

  String collectSignalsForView(
      Context context,
      String adData,
      String viewData,
      View view,
      Activity activity);

  String collectViewSignals(
      Context context, String viewType, View view, Activity activity);

  void recordTouchEvent(String encryptedTouchData, MotionEvent motionEvent) throws SignalException;
}
