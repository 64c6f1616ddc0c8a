/*
 * Script function that returns app metadata produced by a Callable, after converting that metadata
 * to a script value.
 */
package app.analytics;

import java.util.List;
import java.util.concurrent.Callable;

public final class AppMetadataFunction extends AbstractFunction
{
  public final Callable appMetadataCallable;

  public AppMetadataFunction(String name, Callable appMetadataCallable)
  {
    super("internal.appMetadata");
    this.appMetadataCallable = appMetadataCallable;
  }

  @Override
  public final ScriptValue evaluate(FunctionNode node, List arguments)
  {
    // Any exception from the callable or from the conversion yields UNDEFINED instead of reaching
    // the script.
    try
    {
      return ValueConverter.convert(this.appMetadataCallable.call());
    }
    catch (Exception e)
    {
      return ScriptValue.UNDEFINED;
    }
  }
}
