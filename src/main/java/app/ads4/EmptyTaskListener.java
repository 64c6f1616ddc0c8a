/*
 * TaskListener implementation with no members of its own, shared through the singleton INSTANCE.
 */
package app.ads4;

public final class EmptyTaskListener implements TaskListener {
    public static final EmptyTaskListener INSTANCE = new EmptyTaskListener();
}
