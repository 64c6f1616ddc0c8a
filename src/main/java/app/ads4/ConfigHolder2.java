/*
 * Holds a primary and a secondary ConfigEntry plus a fixed tag, read back through static accessors
 * that take the holder as their argument.
 */
package app.ads4;

public final class ConfigHolder2 {

  public final ConfigEntry primary;
  public final ConfigEntry secondary;
  public final String tag;

  public ConfigHolder2(final String tag, final ConfigEntry primary, final ConfigEntry secondary) {
    // The tag argument is not used; the tag is always "ttc".
    this.tag = "ttc";
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * The accessors take the holder explicitly, so passing a null holder throws
   * NullPointerException.
   */
  public static ConfigEntry getSecondary(final ConfigHolder2 holder) {
    return holder.secondary;
  }

  public static String getTag(final ConfigHolder2 holder) {
    return holder.tag;
  }

  public static ConfigEntry getPrimary(final ConfigHolder2 holder) {
    return holder.primary;
  }
}
