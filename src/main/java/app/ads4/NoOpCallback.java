/*
 * Shared stateless ResultCallback4; onResult casts the event to SessionEvent, so a non-null event
 * of another type throws.
 */
package app.ads4;

public final class NoOpCallback implements ResultCallback4 {
   public static final NoOpCallback INSTANCE = new NoOpCallback();

   @Override
   public final void onResult(Object event, EventFlags result) {
      SessionEvent e = (SessionEvent)event;
   }
}
