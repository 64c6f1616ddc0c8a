/*
 * Callback that receives one CallbackResult through onResult.
 */
package app.ads4;

public interface ResultCallback3 {
  void onResult(CallbackResult result);
}
