/*
 * Callback that receives an outcome as a success flag, a code, a message and a detail string.
 */
package app.ads4;

public interface ResultCallback {
    void onResult(boolean success, int code, String message, String detail);
}
