/*
 * LifecycleHook implementation with no members of its own, shared through the singleton INSTANCE.
 */
package app.ads4;

public final class EmptyLifecycleHook implements LifecycleHook {
    public static final EmptyLifecycleHook INSTANCE = new EmptyLifecycleHook();
}
