/*
 * Maps T to V through get, can also be called with varargs, and supplies a builder of itself.
 */
package app.functional;

import function.SingleArgFunction;

public interface ValueLookup<T, V> extends ResultSource<V>, SingleArgFunction<T, V> {
    ValueLookupBuilder<T, V> builder();

    interface ValueLookupBuilder<T, V> extends Resolver, SingleArgFunction<T, V> {
        }

    V get(T t);
}
