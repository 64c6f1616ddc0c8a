package app.ads4;

/**
 * Static helpers for failures.
 */
public final class ErrorUtils {

    /**
     * Returns the throwable held by the given holder.
     */
    public static Throwable getThrowable(FailureHolder exception) {
        return exception.getThrowable();
    }

}
