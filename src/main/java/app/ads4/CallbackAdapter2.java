/*
 * Adapts ad events to an event-source callback by wrapping each received event in an impression
 * event and passing it on.
 */
package app.ads4;

public final class CallbackAdapter2 extends AdEventReceiver {
    public final events.EventSource.Callback callback;

    public CallbackAdapter2(events.EventSource.Callback callback) {
        this.callback = callback;
    }

    @Override public final void onReceiveEvent(AdEvent adEvent) {
        ImpressionEvent impressionEvent = new ImpressionEvent(adEvent);
        callback.onEvent(impressionEvent);
    }
}
