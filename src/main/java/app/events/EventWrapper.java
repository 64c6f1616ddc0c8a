package app.events;

/**
 * A published event of type T as EventSubscriber receives it. Nothing in the tree reads its
 * contents, so it holds no members.
 */
public class EventWrapper<T> {
}
