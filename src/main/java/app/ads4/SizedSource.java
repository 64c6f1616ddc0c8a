/*
 * Single-method contract for reporting a size as an int.
 */
package app.ads4;

public interface SizedSource {

  int size();
}
