package app.ads4;

/** Provides a reference to a {@link FrameReleaseHelper}. */
public final class HelperHolder {
  /** The held {@link FrameReleaseHelper}. */
  public final FrameReleaseHelper helper;

  /**
   * Passed to display sources so they can update the helper's vsync timing.
   */
  public HelperHolder(FrameReleaseHelper helper) {
    this.helper = helper;
  }
}
