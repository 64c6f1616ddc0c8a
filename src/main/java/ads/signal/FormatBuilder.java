/*
 * Mutable builder that collects a format string and creates an AdFormatHolder from it on each
 * build call.
 */
package ads.signal;

public final class FormatBuilder {
   public String format;

   public static String getFormat(FormatBuilder builder) {
      return builder.format;
   }

   public final FormatBuilder setFormat(String format) {
      this.format = format;
      return this;
   }

   public final AdFormatHolder build() {
      return new AdFormatHolder(this, (Placeholder)null);
   }
}
