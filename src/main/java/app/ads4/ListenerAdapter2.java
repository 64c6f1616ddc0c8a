/*
 * Acceptor whose accept casts each event to SessionEvent, so a non-SessionEvent argument throws
 * ClassCastException.
 */
package app.ads4;

public final class ListenerAdapter2 implements Acceptor {
    public final SessionContext listener;

    public ListenerAdapter2(SessionContext sessionRegistry) {
        this.listener = sessionRegistry;
    }

    @Override
    public final void accept(Object event) {
        SessionEvent sessionEvent = (SessionEvent) event;
    }
}
