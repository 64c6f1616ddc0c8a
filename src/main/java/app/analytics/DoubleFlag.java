/*
 * Defines a flag type whose parseValue turns a String into a Double, logging an error and
 * returning null when the text is not a valid number.
 */
package app.analytics;

import android.util.Log;

/** A double flag. */
public final class DoubleFlag extends PhenotypeFlag {

  /**
   * Creates the flag.
   */
  public DoubleFlag(FlagFactory factory, String name, Double defaultValue, boolean overridesEnabled) {
    // The overridesEnabled argument is ignored.
    super(factory, name, defaultValue, true, null);
  }

  @Override
  public final Object parseValue(Object value) {
    Double result = null;
    try {
      // For example, "2.5" yields 2.5, while "abc" is logged and yields null.
      result = Double.parseDouble((String) value);
    } catch (NumberFormatException e) {
      Log.e("PhenotypeFlag", "Invalid double value for " + name + ": " + (String) value);
    }
    return result;
  }
}
