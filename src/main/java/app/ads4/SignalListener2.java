/*
 * Callback contract for signal events and for session open, close, error and progress, plus
 * reading a token and building one from a timeline position.
 */
package app.ads4;

public interface SignalListener2 {
    void onSignal(SignalEvent signal);
    void onError(SessionContext session);
    void onOpen(SessionContext session);
    void onClose(SessionContext session);
    void onProgress(SessionContext session, int progress);

    String getToken();
    String buildToken(Timeline timeline, MediaPeriodKey mediaPeriodKey);
}
