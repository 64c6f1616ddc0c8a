/*
 * Single-method callback that receives one boolean result.
 */
package app.ads4;

public interface BooleanCallback {

    void onResult(boolean result);
}
