package app.analytics;

import java.util.Iterator;
import java.util.List;

/**
 * Super class for all types.
 */
public interface ScriptValue {

  /**
   * Shared constants; CONTINUE, BREAK and RETURN act as control-flow markers.
   */
  ScriptValue TRUE = new BooleanValue(Boolean.TRUE);
  ScriptValue FALSE = new BooleanValue(Boolean.FALSE);
  ScriptValue CONTINUE = new KeywordValue("continue");
  ScriptValue BREAK = new KeywordValue("break");
  ScriptValue UNDEFINED = new UndefinedValue();
  ScriptValue NULL = new NullValue();
  ScriptValue EMPTY_STRING = new StringValue("");
  ScriptValue RETURN = new KeywordValue("return");

  /**
   * Converts the value to a double.
   *
   * @return The double value of this value.
   */
  Double toDouble();

  /**
   * Converts the value to a string.
   *
   * @return The String value of this value.
   */
  String toStringValue();

  /**
   * Converts the value to a boolean.
   *
   * @return The Boolean value of this value.
   */
  Boolean toBoolean();

  /**
   * Calls a method of this object.
   *
   * @param methodName name of the method
   * @param ctx scope for the execution with the parameters
   * @param nodes parameters of the method
   */
  ScriptValue call(String methodName, FunctionNode ctx, List nodes);

  /**
   * Creates and iterator for the value.
   */
  Iterator iterator();

  /**
   * Get the unwrapped actual value.
   */
  ScriptValue unwrap();
}
