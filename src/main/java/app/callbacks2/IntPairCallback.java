/*
 * Listener contract receiving a pair of integers on update or on change.
 */
package app.callbacks2;

public interface IntPairCallback {

    void onPairUpdated(int first, int second);

    void onPairChanged(int first, int second);
}
