/*
 * Contract for a provider that builds signal and query-info strings from a context, app id, view
 * and optionally an activity. It also records touch and scroll input, registers views, reports
 * stack traces and reports an SDK version string.
 */
package app.ads4;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface AdInfoProvider2 {
  void reportStackTrace(StackTraceElement[] stack);

  String generateQueryInfoWithActivity(Context context, String appId, View view, Activity activity);

  String generateSignal(Context context, String appId, View view);

  @Deprecated
  void recordScrollState(int dy, int viewHeight, int contentHeight);

  String getSignalWithActivity(Context context, View view, Activity activity);

  void recordTouchEvent(MotionEvent motionEvent);

  void registerView(View view);

  String getSdkVersion(Context context);
}
