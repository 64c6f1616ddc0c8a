/*
 * Computes the neighbouring index for paging, with either clamped or wrapping behaviour. Each
 * subclass stores the current index and the item count, and also passes the count to the base
 * value. An empty or negative count therefore makes both previous and next return -1.
 * OverflowFactory chooses the variant from a mode string and falls back to clamping.
 */
package ui.paging;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;
import logging.Logger2;

public abstract class Overflow {
  public final int value;
  public static final OverflowFactory factory = new OverflowFactory();

  public abstract int previous();

  public abstract int next();

  public Overflow(int value) {
    this.value = value;
  }

  public static final int getValue(Overflow $this) {
    return $this.value;
  }

  public static final class ClampOverflow extends Overflow {
    public final int index;
    public final int size;

    public int previous() {
      // With size 5, index 0 gives previous 0 and index 4 gives next 4, so the result never leaves
      // [0, size-1].
      return getValue(this) <= 0 ? -1 : Math.max(0, this.index - 1);
    }

    public int next() {
      return getValue(this) <= 0 ? -1 : Math.min(this.index + 1, this.size - 1);
    }

    public ClampOverflow(int index, int size) {
      super(size);
      this.index = index;
      this.size = size;
    }
  }

  public static final class RingOverflow extends Overflow {
    public final int index;
    public final int size;

    public int previous() {
      // Adding size before the modulo keeps the result non-negative: with size 5, index 0 gives
      // previous 4 and index 4 gives next 0.
      return getValue(this) <= 0 ? -1 : ((this.index - 1) + this.size) % this.size;
    }

    public int next() {
      return getValue(this) <= 0 ? -1 : (this.index + 1) % this.size;
    }

    public RingOverflow(int index, int size) {
      super(size);
      this.index = index;
      this.size = size;
    }
  }

  public static final class OverflowFactory {
    public final Overflow create(String overflow, int index, int size) {
      Overflow result;
      // A null mode or "clamp" selects clamping; an unrecognised string is logged when logging is
      // enabled and also gets clamping.
      if (overflow == null ? true : Intrinsics.areEqual(overflow, "clamp")) {
        result = (Overflow)(new Overflow.ClampOverflow(index, size));
      } else if (Intrinsics.areEqual(overflow, "ring")) {
        result = (Overflow)(new Overflow.RingOverflow(index, size));
      } else {
        Logger logger = Logger.INSTANCE;
        if (Logger2.isEnabled()) {
          Logger2.log("Unsupported overflow " + overflow);
        }

        result = (Overflow)(new Overflow.ClampOverflow(index, size));
      }

      return result;
    }
  }
}
