/*
 * Builds a new EventBus on every call, so callers never share one.
 */
package app.ads4;

public final class EventHubFactory {
    public static EventBus create() {
        return new EventBus();
    }
}
