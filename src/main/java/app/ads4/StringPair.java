/*
 * Immutable pair of two strings, both set once in the constructor; null values are kept as given.
 */
package app.ads4;

public final class StringPair {
  public final String first;
  public final String second;

  public StringPair(String keyA, String valueA) {
    first = keyA;
    second = valueA;
  }

  public final String getSecond() {
    return second;
  }

  public final String getFirst() {
    return first;
  }
}
