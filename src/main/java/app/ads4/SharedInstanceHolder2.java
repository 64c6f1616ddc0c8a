/*
 * Holds one SharedInstance, created at class initialization, which getInstance returns on every
 * call.
 */
package app.ads4;

public final class SharedInstanceHolder2 {
  public static final SharedInstance instance = new SharedInstance();

  public static SharedInstance getInstance() {
    return instance;
  }
}
