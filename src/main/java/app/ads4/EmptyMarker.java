/*
 * Stateless marker type shared through its single INSTANCE.
 */
package app.ads4;

public final class EmptyMarker implements OptionalMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
