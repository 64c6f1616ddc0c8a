/*
 * Runs work on the Android main thread. A single Handler bound to the main looper queues Kotlin
 * function objects, and isMainThread() reports whether the caller is already on that thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MainThreadPoster {
    public static final MainThreadPoster INSTANCE = new MainThreadPoster();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static final Handler getHandler() {
        return handler;
    }

    public static final boolean isMainThread() {
        // Compares thread identity with the main looper's thread, so it gives a correct answer
        // from any thread.
        return Intrinsics.areEqual(Thread.currentThread(), Looper.getMainLooper().getThread());
    }

    public final boolean post(final Function0<Unit> runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // Returns the Handler's result, which is false when the message could not be queued. The
        // function always runs later, even when post() is called from the main thread.
        return handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MainThreadPoster.invokeRunnable(runnable);
            }
        });
    }

    public static final void invokeRunnable(Function0 function0) {
        Intrinsics.checkNotNullParameter(function0, "$tmp0");
        function0.invoke();
    }
}
