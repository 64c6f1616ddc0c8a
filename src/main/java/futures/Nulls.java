/*
 * Returns null typed as any T, so callers need no cast.
 */
package futures;

public final class Nulls {
    public static <T> T nullValue() {
        return null;
    }
}
