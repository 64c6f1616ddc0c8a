package app.ads4;

public final class ResultListener implements Acceptor {
  public final SessionContext source;

  /**
   * Only the source is kept; contentHash and handshakeVersion are not stored.
   */
  public ResultListener(SessionContext source, long contentHash, int handshakeVersion) {
    this.source = source;
  }

  @Override
  public final void accept(Object result) {
    // the result is only checked to be a SessionEvent
    SessionEvent event = (SessionEvent)result;
  }
}
