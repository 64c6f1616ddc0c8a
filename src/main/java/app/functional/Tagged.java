/*
 * Marker interface with no methods, so implementors carry only the type.
 */
package app.functional;

public interface Tagged {
}
