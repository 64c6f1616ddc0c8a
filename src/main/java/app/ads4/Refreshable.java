/*
 * Single-method contract for objects that can be told to refresh.
 */
package app.ads4;

public interface Refreshable {

    void refresh();
}
