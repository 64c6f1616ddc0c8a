/*
 * Wraps the base handler's dispatch so failures are recorded: processMessage logs any throwable
 * under the request queue's tag and rethrows it, while handleMessage reports exceptions to the
 * request queue and swallows them.
 */
package app.ads3;

import android.os.Looper;
import android.os.Message;

import app.ads2.AdServices;

import app.ads4.BaseHandler;

public final class AdMobHandler extends BaseHandler {
  public AdMobHandler(Looper looper) {
    super(looper);
  }

  @Override
  public void processMessage(Message msg) {
    try {
      super.processMessage(msg);
    } catch (Throwable th) {
      AdServices.getInstance();
      AdUtils.logError(AdServices.getRequestQueue().getTag(), th);
      throw th;
    }
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      super.handleMessage(msg);
    } catch (Exception e) {
      AdServices.getRequestQueue().reportError(e, "AdMobHandler.handleMessage");
    }
  }
}
