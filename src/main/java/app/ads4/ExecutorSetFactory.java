/*
 * Wraps a listener and its executor into a set for injection. Each of the nine named static
 * methods delegates to createSingletonSet with the same arguments, so they differ only in name.
 * The result holds one ListenerWithExecutor when the verbose logging flag reads true, and is empty
 * otherwise, which leaves consumers with no listener to call.
 */
package app.ads4;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ExecutorSetFactory {
    public static final Set singletonSetForPrimary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForSecondary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForTertiary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForQuaternary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForQuinary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForSenary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForSeptenary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForOctonary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    public static final Set singletonSetForNonary(AdEventListener listener, Executor executor) {
        Set set = createSingletonSet(listener, executor);
        return set;
    }

    /**
     * Example: with the flag false, every call returns Collections.emptySet(); with it true, each
     * call makes a fresh immutable singleton, so no two calls share a set instance.
     */
    public static final Set createSingletonSet(Object obj, Executor executor) {
        if ((Boolean) LogFlags.VERBOSE_LOGGING_ENABLED.getValue()) {
            return Collections.singleton(new ListenerWithExecutor(obj, executor));
        }
        return Collections.emptySet();
    }
}
