/*
 * Zero-argument source of V through get, also callable with varargs.
 */
package app.functional;

import function.NoArgFunction;

public interface ValueSupplier<V> extends ResultSource<V>, NoArgFunction<V> {
    V get();
}
