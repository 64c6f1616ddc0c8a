/*
 * Ring buffer of primitive longs that is read from the front: head indexes the oldest element,
 * size counts the live ones, and mask, one less than the power-of-two capacity, wraps indices
 * without a modulo.
 */
package app.ads4;

import java.util.NoSuchElementException;

public final class LongQueue {
  public long[] elements;
  public int head;
  public int mask;
  public int size;

  // The requested capacity is not used; the queue always starts with 16 slots.
  public LongQueue(int minCapacity) {
    int initialCapacity = 16;
    // Rounds a capacity that is not a power of two up to the next one so that mask works; 16
    // already is one, so this branch is skipped.
    if (Integer.bitCount(initialCapacity) != 1) {
      initialCapacity = Integer.highestOneBit(initialCapacity - 1) + Integer.highestOneBit(initialCapacity - 1);
    }
    head = 0;
    size = 0;
    elements = new long[initialCapacity];
    mask = elements.length - 1;
  }

  public void clear() {
    // Resets the counters only; old values stay in the array but can no longer be reached.
    head = 0;
    size = 0;
  }

  public boolean isEmpty() {
    return size == 0;
  }

  public long peekFirst() {
    if (size == 0) {
      throw new NoSuchElementException();
    }
    return elements[head];
  }

  public long pollFirst() {
    if (size == 0) {
      throw new NoSuchElementException();
    }
    long result = elements[head];
    // + binds tighter than &, so this is mask & (head + 1); with 16 slots, head 15 wraps to 0.
    head = mask & head + 1;
    size--;
    return result;
  }
}
