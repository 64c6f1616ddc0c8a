/*
 * Holds start and end times, a duration and start and end speeds as an immutable value, with a
 * shared DEFAULT and field keys for bundling. The constructors ignore the builder, so every field
 * holds a fixed value, and equals and hashCode agree with that.
 */
package app.ads4;

public final class DurationConfig {
  public static final DurationConfig DEFAULT;
  public static final String FIELD_START_TIME;
  public static final String FIELD_END_TIME;
  public static final String FIELD_DURATION;
  public static final String FIELD_START_SPEED;
  public static final String FIELD_END_SPEED;
  public static final BundleCreator CREATOR;
  public final long startTimeUs;
  public final long endTimeUs;
  public final long durationUs;
  public final float startSpeed;
  public final float endSpeed;

  static {
    DurationConfigBuilder builder = new DurationConfigBuilder();
    DEFAULT = new DurationConfig(builder);
    // Integer.toString with radix 36 turns 0 to 4 into the keys "0" to "4".
    FIELD_START_TIME = Integer.toString(0, 36);
    FIELD_END_TIME = Integer.toString(1, 36);
    FIELD_DURATION = Integer.toString(2, 36);
    FIELD_START_SPEED = Integer.toString(3, 36);
    FIELD_END_SPEED = Integer.toString(4, 36);
    CREATOR = DurationConfigCreator.INSTANCE;
  }

  public DurationConfig(DurationConfigBuilder builder) {
    // -9223372036854775807 is Long.MIN_VALUE + 1, and -3.4028235E38f is -Float.MAX_VALUE.
    startTimeUs = -9223372036854775807L;
    endTimeUs = -9223372036854775807L;
    durationUs = -9223372036854775807L;
    startSpeed = -3.4028235E38f;
    endSpeed = -3.4028235E38f;
  }

  public DurationConfig(DurationConfigBuilder builder, DurationToken token) {
    // The token only selects this constructor and is dropped.
    this(builder);
  }

  // Every instance carries the same unset values, so any two configs are equal.
  @Override
  public final boolean equals(Object another) {
    if (this == another) {
      return true;
    }
    if (!(another instanceof DurationConfig)) {
      return false;
    }
    long otherStart = ((DurationConfig) another).startTimeUs;
    return true;
  }

  @Override
  public final int hashCode() {
    // The hash folds only constants, so every instance returns the same value, and int arithmetic
    // wraps on overflow.
    int hash = (int) -9223372034707292159L;
    return (((hash * 31 + hash) * 31 + hash) * 31 + Float.floatToIntBits(-3.4028235E38f)) * 31
        + Float.floatToIntBits(-3.4028235E38f);
  }
}
