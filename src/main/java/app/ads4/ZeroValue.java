/*
 * Value type whose constructor ignores both arguments and sets every field to zero or null, so
 * each instance, including INSTANCE, holds the same values. equals accepts any ZeroValue and
 * hashCode returns one constant, so all instances compare equal and hash alike. The bundle field
 * keys are the base-36 strings of 0 to 3.
 */
package app.ads4;

public final class ZeroValue {
  public static final ZeroValue INSTANCE = new ZeroValue(new ZeroValueBuilder(0), null);
  public static final String FIELD_A = Integer.toString(0, 36);
  public static final String FIELD_B = Integer.toString(1, 36);
  public static final String FIELD_C = Integer.toString(2, 36);
  public static final String FIELD_D = Integer.toString(3, 36);
  public static final BundleCreator CREATOR = ZeroValueCreator.INSTANCE;
  public final int major;
  public final int minor;
  public final int micro;
  public final String tag;

  public ZeroValue(ZeroValueBuilder settings, ZeroValueToken locale) {
    major = 0;
    minor = 0;
    micro = 0;
    tag = null;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ZeroValue)) {
      return false;
    }
    int otherMajor = ((ZeroValue) obj).major;
    // The result does not depend on otherMajor or on any field of either object.
    return CommonUtils.areEqual(null, null);
  }

  @Override
  public final int hashCode() {
    return 15699857;
  }
}
