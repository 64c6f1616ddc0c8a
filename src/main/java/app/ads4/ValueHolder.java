/*
 * Holds one ResponseSource, set at construction in a public final field.
 */
package app.ads4;

public final class ValueHolder {
  public final ResponseSource source;

  public ValueHolder(ResponseSource source) {
    this.source = source;
  }

}
