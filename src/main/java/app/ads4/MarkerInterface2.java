/*
 * Declares an empty interface with no methods.
 */
package app.ads4;

public interface MarkerInterface2 {
}
