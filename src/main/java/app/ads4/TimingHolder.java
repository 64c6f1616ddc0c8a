package app.ads4;

import app.ads2.AdServices;

/** Holds a {@link TimingConfig} together with the time at which it was created. */
public final class TimingHolder {

  /**
   * Read once when the holder is created, so it records the creation time, not the time of use.
   */
  public final long createdAtNanos = AdServices.getTimeProvider().nanoTime();
  public final TimingConfig config;

  /**
   * Creates a new instance using {@code configuration}.
   *
   * @param audioTrack Not used.
   * @param configuration The configuration to hold.
   */
  public TimingHolder(TimingSource audioTrack, TimingConfig configuration) {
    // audioTrack is ignored; only the configuration is kept.
    this.config = configuration;
  }
}
