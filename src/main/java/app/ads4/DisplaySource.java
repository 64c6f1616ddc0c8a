package app.ads4;

/** A source of display-related information. */
public interface DisplaySource {

  /** Stops the source from providing updates. */
  void stop();

  /**
   * Starts the source providing updates.
   *
   * @param listener The listener to invoke when a display change occurs.
   */
  void start(HelperHolder listener);
}
