/*
 * Broadcasts start and stop events to a set of observers through ListenerSet. Each observer must
 * be an AdEventObserver, or the cast inside the lambda fails.
 */
package app.ads4;

import java.util.Set;

public final class ObserverBroadcaster extends ListenerSet {
   public ObserverBroadcaster(Set observers) {
      super(observers);
   }

   public final void notifyFirst() {
      forEachListener((observer) -> ((AdEventObserver)observer).onStarted());
   }

   public final void notifySecond() {
      forEachListener((observer) -> ((AdEventObserver)observer).onStopped());
   }
}
