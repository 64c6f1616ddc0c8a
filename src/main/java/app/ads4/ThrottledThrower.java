package app.ads4;

import android.os.SystemClock;

import java.lang.reflect.Method;

public final class ThrottledThrower {

    public Exception pending;

    public long deadline;

    /**
     * throttleMs is ignored; the deferral window is always 100 ms.
     */
    public ThrottledThrower(long throttleMs) {
    }

    public final void clearPending() {
        this.pending = null;
    }

    // Holds on to the first exception and only throws it once 100 ms have passed;
    // exceptions reported in the meantime are attached to it as suppressed.
    public final void throwOrDefer(Exception exception) throws Exception {
        long now = SystemClock.elapsedRealtime();

        // Only the first exception of a burst is kept; later ones cannot replace it.
        if (this.pending == null) {
            this.pending = exception;
            this.deadline = now + 100;
        }

        // Example: first exception at 1000 ms sets deadline 1100; a call at 1050 returns quietly,
        // a call at 1100 throws.
        if (now >= this.deadline) {
            if (this.pending != exception) {
                try {
                    // Reflection keeps this compiling against older APIs; any failure here is
                    // ignored and the pending exception is still thrown.
                    Method dec = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
                    dec.invoke(this.pending, exception);
                } catch (Exception e) {
                }
            }
            Exception toThrow = this.pending;
            // Cleared before throwing so the next exception starts a fresh window.
            this.pending = null;
            throw toThrow;
        }
    }
}
