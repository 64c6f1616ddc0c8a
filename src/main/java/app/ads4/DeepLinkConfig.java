/*
 * Immutable config whose equality and hash depend only on uri and label. The constructor ignores
 * its builder and both fields are fixed, so any two instances compare equal.
 */
package app.ads4;

import android.net.Uri;

public final class DeepLinkConfig {
  /** Empty config. */
  public static final DeepLinkConfig EMPTY = new DeepLinkConfig(new DeepLinkConfigBuilder());

  /**
   * The field keys are the base-36 strings of 0, 1 and 2, which are "0", "1" and "2".
   */
  public static final String FIELD_0 = Integer.toString(0, Character.MAX_RADIX);
  public static final String FIELD_1 = Integer.toString(1, Character.MAX_RADIX);
  public static final String FIELD_2 = Integer.toString(2, Character.MAX_RADIX);

  public static final ConfigCreator CREATOR = DeepLinkConfigFactory.INSTANCE;

  /** Optional URI; always null here. */
  public final Uri uri = null;

  /** Optional label; always null here. */
  public final String label = null;

  public DeepLinkConfig(DeepLinkConfigBuilder builder) {}

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DeepLinkConfig)) {
      return false;
    }
    DeepLinkConfig other = (DeepLinkConfig) obj;
    return Constants.areEqual(uri, other.uri) && Constants.areEqual(label, other.label);
  }

  @Override
  public int hashCode() {
    int result = 0;
    // Fields are folded in with a multiplier of 31, and null counts as 0; with both fields null,
    // the result is 31 * (31 * 0 + 0) + 0 = 0.
    result = 31 * result + (uri == null ? 0 : uri.hashCode());
    result = 31 * result + (label == null ? 0 : label.hashCode());
    return result;
  }
}
