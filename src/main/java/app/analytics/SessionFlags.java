/*
 * Supplies session switches. A static initializer creates three boolean flags from one content
 * URI, each defaulting to true. isCheckOnResetEnabled reads the reset-and-enable flag, while
 * isAlwaysEnabled returns true without consulting any flag.
 */
package app.analytics;

/** Measurement session flags. */
public final class SessionFlags implements FlagProvider {

  public static final PhenotypeFlag checkOnResetAndEnable2Flag;
  public static final PhenotypeFlag checkOnStartupFlag;
  public static final PhenotypeFlag startSessionBeforeViewScreenFlag;

  static {
    FlagFactory factory = new FlagFactory(
        PhenotypeUris.getContentUri("com.google.android.gms.measurement")).build();
    checkOnResetAndEnable2Flag =
        factory.createBooleanFlag(
            "measurement.client.sessions.check_on_reset_and_enable2", true);
    checkOnStartupFlag =
        factory.createBooleanFlag("measurement.client.sessions.check_on_startup", true);
    startSessionBeforeViewScreenFlag =
        factory.createBooleanFlag(
            "measurement.client.sessions.start_session_before_view_screen", true);
  }

  /** Whether to check session start on reset and enable. */
  @Override
  public final boolean isCheckOnResetEnabled() {
    // The cast unboxes the flag value as a Boolean, so a null value would throw
    // NullPointerException here.
    return (boolean) checkOnResetAndEnable2Flag.get();
  }

  @Override
  public final boolean isAlwaysEnabled() {
    return true;
  }
}
