package app.ads4;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface AdInfoProvider2 {
  void reportStackTrace(StackTraceElement[] args);

  String generateQueryInfoWithActivity(Context adResponse, String placementId, View context, Activity clickInfo);

  String generateSignal(Context context, String requestString, View context2);

  @Deprecated
  void recordScrollState(int finalX, int finalY, int context);

  String getSignalWithActivity(Context activity, View adView, Activity context);

  void recordTouchEvent(MotionEvent query);

  void registerView(View analytics);

  String getSdkVersion(Context contextWeakReference);
}
