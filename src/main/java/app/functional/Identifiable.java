/*
 * Contract for tagged items that expose a string key and a label.
 */
package app.functional;

public interface Identifiable<T> extends Tagged {
    String getKey();

    String getLabel();
}
