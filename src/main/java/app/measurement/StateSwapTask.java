/*
 * Defers a transition between two ConditionalProperty states to EventDispatcher.handleTransition.
 * The before and after states, timeout and flag are captured at construction, and a null final
 * argument is passed when the task runs.
 */
package app.measurement;

public final class StateSwapTask implements Runnable {
    public final EventDispatcher manager;
    public final ConditionalProperty before;
    public final ConditionalProperty after;
    public final long timeout;
    public final boolean flag;

    public StateSwapTask(EventDispatcher eventDispatcher, ConditionalProperty conditionalProperty, ConditionalProperty conditionalProperty2, long timeout, boolean flag) {
        manager = eventDispatcher;
        before = conditionalProperty;
        after = conditionalProperty2;
        this.timeout = timeout;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EventDispatcher.handleTransition(manager, before, after, timeout, flag, null);
    }
}
