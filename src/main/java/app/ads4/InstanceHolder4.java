/*
 * Empty OptionalMarker implementation with a shared instance in INSTANCE.
 */
package app.ads4;

public final class InstanceHolder4 implements OptionalMarker {
    public static final InstanceHolder4 INSTANCE = new InstanceHolder4();
}
