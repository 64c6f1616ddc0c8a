package app.events;

import java.util.concurrent.Executor;

/**
 * Registry for subscribing to events of a given type.
 *
 */
public interface EventPublisher {

    /**
     * Subscribes to events published under the given type.
     *
     * @param eventType    the type of events to listen to.
     * @param subscriber   receiver of the published events.
     * @param <T>          the type of event to subscribe to.
     * @param callbackExec executor to run callbacks on.
     */
    <T> void subscribe(Class<T> eventType, Executor callbackExec,
                       EventSubscriber<? super T> subscriber);
}
