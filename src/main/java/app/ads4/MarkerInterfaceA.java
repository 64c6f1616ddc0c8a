/*
 * Interface with no methods, so implementing it adds only the type itself.
 */
package app.ads4;

public interface MarkerInterfaceA {}
