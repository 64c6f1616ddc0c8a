/*
 * Joins a single-argument lookup and a vararg result source into one type.
 */
package app.functional;

public interface CombinedLookup<T, V> extends ValueLookup<T, V>, ResultSource<V> {
}
