/*
 * Maps any throwable to one fixed label string; the throwable's contents are not read.
 */
package app.ads4;

public final class FailureClickMapper implements ThrowingFunction {
    public static final FailureClickMapper INSTANCE = new FailureClickMapper();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return "failure_click_attok";
    }
}
