package app.events;

/**
 * Marker interface for events.
 *
 */
public interface Event {
}
