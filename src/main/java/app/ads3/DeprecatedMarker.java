/*
 * Empty deprecated marker interface that declares no members.
 */
package app.ads3;

@Deprecated
public interface DeprecatedMarker {
}
