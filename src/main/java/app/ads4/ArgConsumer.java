/*
 * Acceptor that casts each accepted value to SessionEvent and calls its onLoadData with the stored
 * session context and load data. Any other value type throws ClassCastException.
 */
package app.ads4;

public final class ArgConsumer implements Acceptor {
   public final SessionContext source;
   public final LoadData argument;

   public ArgConsumer(SessionContext source, LoadData argument) {
      this.source = source;
      this.argument = argument;
   }

   @Override
   public final void accept(Object value) {
      ((SessionEvent) value).onLoadData(this.source, this.argument);
   }
}
