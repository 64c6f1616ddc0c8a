/*
 * Keeps one ad format string copied from a FormatBuilder and turns it into an AdInitiator value or
 * lowercase names for the suppliers in this package.
 */
package ads.signal;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.ads4.AdInitiator;

public final class AdFormatHolder {
   public final String format;

   /**
    * The marker is never read; only the builder's current format is copied, so later setFormat
    * calls on that builder leave this holder unchanged.
    */
   public AdFormatHolder(FormatBuilder builder, Placeholder marker) {
      this.format = FormatBuilder.getFormat(builder);
   }

   public final AdInitiator getAdFormat() {
      byte formatIndex;
      // Matching is exact and case-sensitive: "NATIVE" gives index 2 and then AD_LOADER, while
      // "native" or any unknown string gives -1 and AD_INITIATER_UNSPECIFIED.
      switch (this.format) {
         case "NATIVE":
            formatIndex = 2;
            break;
         case "INTERSTITIAL":
            formatIndex = 1;
            break;
         case "REWARDED":
            formatIndex = 3;
            break;
         case "BANNER":
            formatIndex = 0;
            break;
         default:
            formatIndex = -1;
      }

      switch (formatIndex) {
         case 0:
            return AdInitiator.BANNER;
         case 1:
            return AdInitiator.INTERSTITIAL;
         case 2:
            return AdInitiator.AD_LOADER;
         case 3:
            return AdInitiator.REWARD_BASED_VIDEO_AD;
         default:
            return AdInitiator.AD_INITIATER_UNSPECIFIED;
      }
   }

   public final Set getFormatNames() {
      HashSet names = new HashSet();
      // Locale.ROOT keeps lowercasing independent of the device locale.
      names.add(this.format.toLowerCase(Locale.ROOT));
      return names;
   }

   public final String getLowerCaseFormat() {
      return this.format.toLowerCase(Locale.ROOT);
   }
}
