/*
 * Wraps an AdInfoProvider and reads its response id once, at construction. If that remote call
 * fails, the error is logged and the id stays null, and toString then returns null.
 */
package ads.loader;

import android.os.RemoteException;

import app.ads4.AdLog;

public final class ResponseInfo {
   public final String responseId;
   public final AdInfoProvider info;

   public ResponseInfo(AdInfoProvider adInfoProvider) {
      this.info = adInfoProvider;
      String id;

      try {
         id = adInfoProvider.getResponseId();
      } catch (RemoteException e) {
         AdLog.logError("", e);
         id = null;
      }
      this.responseId = id;
   }

   @Override
   public final String toString() {
      return this.responseId;
   }
}
