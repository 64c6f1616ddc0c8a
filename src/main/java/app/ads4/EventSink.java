/*
 * Receiver for session events, attach and detach notifications, exposing an integer state.
 */
package app.ads4;

public interface EventSink extends EventBase {
    void onEvent(SessionEvent event);
    void onAttach(SessionAttachment sessionAttachment);
    int getState();
    void onDetach(SessionEvent sessionEvent);
}
