/*
 * Declares an empty final class with no members.
 */
package app.ads4;

public final class OverlayPlaceholder {
}
