/*
 * Callback that receives an AdConfig3 result through a single onResult method.
 */
package app.ads4;

public interface Callback4 {
  void onResult(AdConfig3 result);
}
