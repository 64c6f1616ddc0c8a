/*
 * Acceptor that stores a session context and casts each accepted value to SessionEvent.
 */
package app.ads4;

public final class SourceConsumer implements Acceptor {
   public final SessionContext source;

   public SourceConsumer(SessionContext source, boolean flag) {
      this.source = source;
   }

   @Override
   public final void accept(Object value) {
      SessionEvent event = (SessionEvent) value;
   }
}
