/*
 * Final class that declares no members.
 */
package app.ads4;

public final class EmptyMarker2 {}
