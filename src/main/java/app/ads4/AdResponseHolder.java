/*
 * Immutable pair of an AdResponse and its extras map, stored as passed.
 */
package app.ads4;

import java.util.Map;

public final class AdResponseHolder {
   public final Map extras;
   public final AdResponse response;

   public AdResponseHolder(AdResponse response, Map extras) {
      this.response = response;
      this.extras = extras;
   }
}
