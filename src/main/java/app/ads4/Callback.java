/*
 * Single-method callback with no arguments or result, run through invoke.
 */
package app.ads4;

public interface Callback {

    void invoke();

}
