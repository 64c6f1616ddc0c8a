/*
 * Marker3 implementation with no members or behaviour of its own.
 */
package app.ads4;

public final class EmptyMarker7 implements Marker3 {}
