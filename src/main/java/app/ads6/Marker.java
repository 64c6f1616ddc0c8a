/*
 * Final class with no members, so it carries no state or behaviour.
 */
package app.ads6;

public final class Marker {
}
