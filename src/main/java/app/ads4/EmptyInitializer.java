/*
 * LifecycleHook implementation with no members of its own, shared through the singleton INSTANCE.
 */
package app.ads4;

public final class EmptyInitializer implements LifecycleHook {
    public static final EmptyInitializer INSTANCE = new EmptyInitializer();
}
