/*
 * Empty interface declaring no methods, so implementing it adds no behavior.
 */
package app.ads4;

public interface Marker2 {}
