/*
 * A Runnable that holds a dispatcher, a params Bundle, two ConditionalProperty values and a
 * timestamp, and passes them unchanged to the static EventDispatcher.dispatch when run, so the
 * dispatch can be queued and run later.
 */
package app.measurement;

import android.os.Bundle;

public final class EventDispatchTask2 implements Runnable {
   public final EventDispatcher dispatcher;
   public final long timestamp;
   public final ConditionalProperty property;
   public final Bundle params;
   public final ConditionalProperty otherProperty;

   /**
    * Arguments are stored exactly as given, with no null checks or copying of the Bundle.
    */
   public EventDispatchTask2(EventDispatcher dispatcher, Bundle params, ConditionalProperty property, ConditionalProperty otherProperty, long timestamp) {
      this.dispatcher = dispatcher;
      this.params = params;
      this.property = property;
      this.otherProperty = otherProperty;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      EventDispatcher.dispatch(this.dispatcher, this.params, this.property, this.otherProperty, this.timestamp);
   }
}
