/*
 * Runnable that builds a new event handler for its EventDispatcher and stores it in that
 * dispatcher's handler field, replacing any earlier one.
 */
package app.measurement;

public final class DeferredAssignTask implements Runnable {
    public final EventDispatcher owner;

    public DeferredAssignTask(EventDispatcher eventDispatcher) {
        this.owner = eventDispatcher;
    }

    @Override
    public final void run() {
        EventDispatcher eventDispatcher = this.owner;
        eventDispatcher.handler = EventDispatcher.createEventHandler(eventDispatcher);
    }
}
