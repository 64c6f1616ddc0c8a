/*
 * Value type whose only state is a flag fixed at zero, plus three string keys.
 */
package app.ads4;

public final class ConfigKeys2 {

  public static final ConfigKeys2 DEFAULT = new ConfigKeys2(new EmptyHolder());
  /**
   * Radix 36 renders 1, 2 and 3 as the strings "1", "2" and "3".
   */
  public static final String KEY_ONE = Integer.toString(1, Character.MAX_RADIX);
  public static final String KEY_TWO = Integer.toString(2, Character.MAX_RADIX);
  public static final String KEY_THREE = Integer.toString(3, Character.MAX_RADIX);

  public final int flags;

  public ConfigKeys2(EmptyHolder builder) {
    flags = 0;
  }

  /**
   * Any two instances compare equal, which agrees with the fixed hash code below.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || ConfigKeys2.class != other.getClass()) {
      return false;
    }
    ConfigKeys2 name = (ConfigKeys2) other;
    return true;
  }

  @Override
  public int hashCode() {
    return 29791;
  }
}
