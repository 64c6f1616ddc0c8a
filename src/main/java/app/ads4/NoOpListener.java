/*
 * Shared Acceptor whose accept only casts its argument to AdEvent.
 */
package app.ads4;

public final class NoOpListener implements Acceptor {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void accept(Object obj) {
        AdEvent event = (AdEvent) obj;
    }
}
