/*
 * Interface with no methods, usable only as a type marker.
 */
package app.ads4;

public interface OptionalMarker {}
