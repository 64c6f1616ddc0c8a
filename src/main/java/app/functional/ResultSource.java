/*
 * Marks vararg-callable functions whose results are of type V.
 */
package app.functional;

public interface ResultSource<V> extends VarargFunction<V> {
}
