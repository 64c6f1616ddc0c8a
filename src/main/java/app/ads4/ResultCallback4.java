/*
 * Callback interface that receives a result together with its CallbackContext.
 */
package app.ads4;

public interface ResultCallback4 {
  void onResult(Object result, CallbackContext context);
}
