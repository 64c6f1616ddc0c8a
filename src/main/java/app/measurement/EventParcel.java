/*
 * Plain holder for an event's name, origin, parameters and timestamp that converts to and from
 * zzau.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;

public final class EventParcel {
   public final String name;
   public final String origin;
   public final Bundle params;
   public final long timestamp;

   public EventParcel(String name, String origin, Bundle params, long timestamp) {
      this.name = name;
      this.origin = origin;
      this.params = params;
      this.timestamp = timestamp;
   }

   public static EventParcel fromEvent(zzau event) {
      return new EventParcel(event.O, event.o, event.O_7.k(), event.O_8);
   }

   /**
    * The zzau gets a new Bundle copied from params, so later puts on that bundle do not alter
    * params; nested values are still shared.
    */
   public final zzau toEvent() {
      return new zzau(this.name, new zzas(new Bundle(this.params)), this.origin, this.timestamp);
   }

   @Override
   public final String toString() {
      String origin = this.origin;
      String name = this.name;
      String params = this.params.toString();
      // 21 is the total length of the three fixed labels: origin= (7), ,name= (6) and ,params=
      // (8). The origin and name text adds to this, so the builder may grow.
      StringBuilder builder = new StringBuilder(params.length() + 21);
      builder.append("origin=");
      builder.append(origin);
      builder.append(",name=");
      builder.append(name);
      builder.append(",params=");
      builder.append(params);
      return builder.toString();
   }
}
