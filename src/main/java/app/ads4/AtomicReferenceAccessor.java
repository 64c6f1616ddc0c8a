/*
 * Implements the atomic operations on waiter nodes and future fields through field updaters
 * supplied by the caller, so each method is one updater call on the given object. The lazy setters
 * make ordered writes that other threads may see later, the swap methods return the value they
 * replaced, and the compare-and-set methods delegate to ReferenceUpdates.
 */
package app.ads4;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** {@link AtomicHelper} based on {@link AtomicReferenceFieldUpdater}. */
public final class AtomicReferenceAccessor extends AtomicHelper {
  public final AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater;
  public final AtomicReferenceFieldUpdater<Waiter, Waiter> nextUpdater;
  public final AtomicReferenceFieldUpdater<AbstractValueFuture, Waiter> headUpdater;
  public final AtomicReferenceFieldUpdater<AbstractValueFuture, Listener> stateUpdater;
  public final AtomicReferenceFieldUpdater<AbstractValueFuture, Object> valueUpdater;

  /**
   * The raw-typed updaters are assigned to the typed fields unchecked, so an updater for the wrong
   * field type only fails when it is first used.
   */
  public AtomicReferenceAccessor(
      AtomicReferenceFieldUpdater threadUpdater,
      AtomicReferenceFieldUpdater nextUpdater,
      AtomicReferenceFieldUpdater headUpdater,
      AtomicReferenceFieldUpdater stateUpdater,
      AtomicReferenceFieldUpdater valueUpdater) {
    super(null);
    this.threadUpdater = threadUpdater;
    this.nextUpdater = nextUpdater;
    this.headUpdater = headUpdater;
    this.stateUpdater = stateUpdater;
    this.valueUpdater = valueUpdater;
  }

  @Override
  public void lazySetNext(Waiter waiter, Waiter newValue) {
    // lazySet does not make the write visible to other threads at once; it only keeps it ordered
    // before later writes.
    nextUpdater.lazySet(waiter, newValue);
  }

  @Override
  public void lazySetThread(Waiter waiter, Thread newValue) {
    threadUpdater.lazySet(waiter, newValue);
  }

  @Override
  public boolean casHead(AbstractValueFuture future, Waiter expect, Waiter patch) {
    return ReferenceUpdates.compareAndSet(headUpdater, future, expect, patch);
  }

  @Override
  public boolean casValue(AbstractValueFuture future, Object expect, Object patch) {
    return ReferenceUpdates.compareAndSet(valueUpdater, future, expect, patch);
  }

  @Override
  public Waiter swapHead(AbstractValueFuture future, Waiter patch) {
    // Atomically installs the new head and returns the one it replaced.
    return headUpdater.getAndSet(future, patch);
  }

  @Override
  public Listener swapState(AbstractValueFuture future, Listener patch) {
    return stateUpdater.getAndSet(future, patch);
  }

  @Override
  public boolean casState(AbstractValueFuture future, Listener expect, Listener patch) {
    return ReferenceUpdates.compareAndSet(stateUpdater, future, expect, patch);
  }
}
