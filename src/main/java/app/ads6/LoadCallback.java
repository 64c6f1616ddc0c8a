/*
 * Empty interface passed as the callback to RequestLoader.load; it declares no methods.
 */
package app.ads6;

public interface LoadCallback {
}
