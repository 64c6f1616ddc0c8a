package app.ads4;

/** Holds a key that was added twice together with both of its values. */
public final class DuplicateKeyEntry {
  public final Object key;
  public final Object value;
  public final Object oldValue;

  public DuplicateKeyEntry(Object key, Object value, Object oldValue) {
    this.key = key;
    this.value = value;
    this.oldValue = oldValue;
  }

  /**
   * Only builds the exception; the caller decides whether to throw it.
   */
  public final IllegalArgumentException duplicateKeyError() {
    return new IllegalArgumentException("Multiple entries with same key: " + key + "=" + value
        + " and " + key + "=" + oldValue);
  }
}
