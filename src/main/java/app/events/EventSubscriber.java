package app.events;

/**
 * A callback for published events.
 *
 */
public interface EventSubscriber<T> {

    /**
     * Called when an event is published.
     *
     * @param event the event that was published.
     */
    void onEvent(EventWrapper<T> event);
}
