/*
 * Comparator for script values that uses an optional script comparison function, evaluated in a
 * fixed context.
 */
package app.analytics;

import java.util.Arrays;
import java.util.Comparator;

public final class ValueComparator
  implements Comparator<ScriptValue>
{
  public final AbstractFunction comparisonFunction;
  public final FunctionNode evalContext;

  public ValueComparator(AbstractFunction comparisonFunction, FunctionNode evalContext)
  {
    this.comparisonFunction = comparisonFunction;
    this.evalContext = evalContext;
  }

  // Undefined values sort last; otherwise the comparison function decides, or string order without one.
  @Override
  public final int compare(ScriptValue left, ScriptValue right)
  {
    boolean leftUndefined = left instanceof UndefinedValue;
    AbstractFunction function = this.comparisonFunction;
    FunctionNode context = this.evalContext;
    // Starts at 1, so an undefined left value with a defined right one sorts after it, while a
    // defined left with an undefined right gets -1.
    int result = 1;
    if (leftUndefined)
    {
      if (right instanceof UndefinedValue)
        return 0;
    }
    else
    {
      // Without a function, values compare as strings, so "10" sorts before "9"; with one, the
      // function's numeric result is converted to an int.
      result = right instanceof UndefinedValue ? -1
          : function == null ? left.toStringValue().compareTo(right.toStringValue())
          : (int)Preconditions3.toInt(function.evaluate(context, Arrays.asList(new ScriptValue[] { left, right })).toDouble().doubleValue());
    }
    return result;
  }
}
