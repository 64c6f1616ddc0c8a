package app.ads4;

// Reports the stored error to the receiving sink with error code 12.
public final class ErrorConsumer implements ListenerAction {
  public final LoadException error;

  public ErrorConsumer(LoadException error) {
    this.error = error;
  }

  @Override
  public void accept(Object sink) {
    // Always reports code 12 with the error's message and no cause.
    Throwable snapshot = error;
    ((ErrorSink) sink).report(ErrorFactory.create(12, snapshot.getMessage(), null));
  }
}
