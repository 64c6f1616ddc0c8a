/*
 * Wraps one value together with a builder of event flags collected across emissions. emitOnce
 * delivers the value to an acceptor and records its flag. flushIfReady reports the pending flags
 * and starts a new batch. flushTo reports them one last time and blocks further emissions.
 * Equality and hash code follow the wrapped value.
 */
package app.ads4;

public final class ValueHolder2 {
   public final Object value;
   public boolean delivered;
   public EventFlagsBuilder pendingQueue;
   public boolean flushed;

   public ValueHolder2(Object value) {
      this.value = value;
      this.pendingQueue = new EventFlagsBuilder();
   }

   public final void emitOnce(int flag, Acceptor acceptor) {
      if (!this.flushed) {
         // -1 means no flag: the value is still delivered, but nothing is recorded.
         if (flag != -1) {
            this.pendingQueue.add(flag);
         }

         this.delivered = true;
         acceptor.accept(this.value);
      }
   }

   public final void flushTo(ResultCallback4 callback) {
      // Set before the check, so emitOnce is ignored from now on even when nothing was pending.
      this.flushed = true;
      if (this.delivered) {
         this.delivered = false;
         callback.onResult(this.value, this.pendingQueue.build());
      }

   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // value must be non-null, because equals and hashCode call it without a check.
         return other != null && this.getClass() == other.getClass() ? this.value.equals(((ValueHolder2) other).value) : false;
      }
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   public final void flushIfReady(ResultCallback4 callback) {
      if (!this.flushed && this.delivered) {
         EventFlags flags = this.pendingQueue.build();
         this.pendingQueue = new EventFlagsBuilder();
         this.delivered = false;
         callback.onResult(this.value, flags);
      }

   }
}
