/*
 * Pairs a sequence number with a millisecond timestamp as an immutable value. The constructor's
 * builder argument is not kept, and the static getters read single fields.
 */
package app.ads4;

public final class SequencedTimestamp {
   public final int sequence;
   public final long timestampMillis;

   public SequencedTimestamp(int sequence, long timestampMillis, TimestampBuilder builder) {
      this.sequence = sequence;
      this.timestampMillis = timestampMillis;
   }

   public static int getSequence(SequencedTimestamp p) {
      return p.sequence;
   }

   public static long getTimestamp(SequencedTimestamp p) {
      return p.timestampMillis;
   }
}
