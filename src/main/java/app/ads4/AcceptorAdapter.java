/*
 * Acceptor bound to a SessionContext; accept needs a SessionEvent, and a non-null event of another
 * type fails the cast with ClassCastException.
 */
package app.ads4;

public final class AcceptorAdapter implements Acceptor {
   public final SessionContext consumer;

   public AcceptorAdapter(SessionContext consumer) {
      this.consumer = consumer;
   }

   @Override
   public final void accept(Object event) {
      SessionEvent sessionEvent = (SessionEvent)event;
   }
}
