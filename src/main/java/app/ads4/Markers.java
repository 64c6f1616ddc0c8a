/*
 * Final class with no members, carrying no state or behavior.
 */
package app.ads4;

public final class Markers {}
