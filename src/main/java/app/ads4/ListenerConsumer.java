/*
 * Consumer that delivers one fixed ad event to each AdEventReceiver it is given; any other target
 * fails the cast.
 */
package app.ads4;

public final class ListenerConsumer implements Consumer2 {
   public final AdEvent callback;

   public ListenerConsumer(AdEvent event) {
      this.callback = event;
   }

   @Override
   public final void accept(Object target) {
      ((AdEventReceiver)target).receive(this.callback);
   }
}
