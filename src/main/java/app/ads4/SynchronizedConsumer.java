/*
 * Records each AdResult's value into an Accumulator while holding the accumulator's monitor, then
 * releases the result. Records made through accept therefore never interleave. flush takes and
 * drops the same monitor, so it returns only after any accept in progress has finished.
 */
package app.ads4;

public final class SynchronizedConsumer implements Consumer3 {
    public final Accumulator lock;

    public SynchronizedConsumer(final Accumulator lock) {
        this.lock = lock;
    }

    @Override
    public final void flush() {
        // Only waits until the lock is free.
        synchronized (this.lock) {
        }
    }

    @Override
    public final void accept(final Object object) {
        synchronized (this.lock) {
            AdResult result = (AdResult) object;
            Accumulator.record(this.lock, result.getValue());
            result.release();
        }
    }
}
