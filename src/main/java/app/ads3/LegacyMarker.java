package app.ads3;

/**
 * Empty implementation of the deprecated marker interface.
 */
public final class LegacyMarker implements DeprecatedMarker {
}
