/*
 * Logs a stored error for an ad event when handed a logger, taking the ad data and error message
 * from the owning context at that moment.
 */
package app.ads4;

public final class ResultCallback5 implements ResultConsumer {
  public final AdEventContext owner;
  public final Throwable error;

  public ResultCallback5(AdEventContext owner, Throwable error) {
    this.owner = owner;
    this.error = error;
  }

  @Override
  public final void onResult(Object logger) {
    AdEventContext handler = owner;
    // The argument must be an AdLogger and the ad data an AdEventData, or the casts fail.
    AdLogger adLogger = (AdLogger) logger;
    Object adData = handler.getAdData();
    String errorMessage = handler.getErrorMessage();
    adLogger.logError((AdEventData) adData, errorMessage, error);
  }
}
