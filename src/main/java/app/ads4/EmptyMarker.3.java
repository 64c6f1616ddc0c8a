package app.ads4;

/**
 * Has no members.
 */
final public class EmptyMarker {
}
