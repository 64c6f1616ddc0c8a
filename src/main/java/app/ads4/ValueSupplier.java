/*
 * Declares get returning a plain Object, not the type parameter T.
 */
package app.ads4;

public interface ValueSupplier<T> {
    Object get();
}
