/*
 * Static shortcut that returns whatever throwable a given ThrowableSource supplies.
 */
package app.error;

public final class ThrowableHelper {
    public static Throwable getThrowable(ThrowableSource err) {
        return err.getThrowable();
    }
}
