/*
 * A single no-argument get that returns an untyped Object value.
 */
package app.ads4;

public interface Provider2 {
  Object get();
}
