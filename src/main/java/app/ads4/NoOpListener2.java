/*
 * Stateless listener with no members of its own, shared through one instance.
 */
package app.ads4;

public final class NoOpListener2 implements StreamListener {

    /** Shared instance. */
    public static final NoOpListener2 INSTANCE = new NoOpListener2();

}
