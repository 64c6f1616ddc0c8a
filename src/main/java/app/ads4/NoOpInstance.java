/*
 * Provides one shared marker instance with no state or behavior.
 */
package app.ads4;

public final class NoOpInstance implements OptionalMarker {
    public static final NoOpInstance instance = new NoOpInstance();

    public NoOpInstance() {
    }
}
