/*
 * Thrown as an IllegalArgumentException with the index and size in its message.
 */
package app.ads4;

public final class UnpairedSurrogateException extends IllegalArgumentException {
  public UnpairedSurrogateException(int index, int size) {
    super("Unpaired surrogate at index " + index + "" + size);
  }
}
