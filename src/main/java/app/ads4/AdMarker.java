/*
 * An empty interface that declares no methods for implementers.
 */
package app.ads4;

public interface AdMarker {
}
