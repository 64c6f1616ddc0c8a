/*
 * Writes the RTB token into a Bundle target, and adds the adapter initialization status only when
 * that status bundle has entries.
 */
package app.ads4;

import android.os.Bundle;

public final class RtbSignalsAppender implements ParamsAppender {
   public final String rtbToken;
   public final Bundle initStatus;

   public RtbSignalsAppender(String rtbToken, Bundle initStatus) {
      this.rtbToken = rtbToken;
      this.initStatus = initStatus;
   }

   @Override
   public final void apply(Object target) {
      Bundle bundle = (Bundle) target;
      bundle.putString("rtb", this.rtbToken);
      // initStatus must be non-null. When it is empty, the key is left out instead of being stored
      // as an empty bundle.
      if (!this.initStatus.isEmpty()) {
         bundle.putBundle("adapter_initialization_status", this.initStatus);
      }

   }
}
