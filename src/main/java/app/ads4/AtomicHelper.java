package app.ads4;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Atomic helper providing a busy-spin CAS loop to inject one element.
 */
public final class AtomicHelper {

  /**
   * Atomically, if ref contains null, then change to value.
   * @param ref Atomic reference head
   * @param sentinel ignored
   * @param value Value to store
   * @return true if the value was swapped, false otherwise
   */
  public static boolean compareAndSetOnce(AtomicReference ref, Object sentinel, Object value) {
    while (true) {
      if (ref.compareAndSet(null, value)) {
        return true;
      }

      if (ref.get() != null) {
        return false;
      }
    }
  }
}
