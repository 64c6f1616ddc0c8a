/*
 * Single-method callback that signals some operation has completed.
 */
package app.ads4;

public interface Callback3 {
    void onComplete();
}
