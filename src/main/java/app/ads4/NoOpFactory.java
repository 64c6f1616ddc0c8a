/*
 * Singleton LifecycleHook that declares no members of its own.
 */
package app.ads4;

public final class NoOpFactory implements LifecycleHook {

    public static final NoOpFactory INSTANCE = new NoOpFactory();
}
