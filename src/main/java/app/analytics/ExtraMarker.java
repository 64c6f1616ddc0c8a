/*
 * Marker interface with no methods, so implementing it only tags a type.
 */
package app.analytics;

public abstract interface ExtraMarker
{
}
