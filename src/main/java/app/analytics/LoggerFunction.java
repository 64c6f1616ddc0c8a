/*
 * Script object internal.logger that does nothing when called itself. It carries child functions:
 * log, and the silent and unmonitored containers, each of which holds its own log.
 */
package app.analytics;

import java.util.List;

public final class LoggerFunction extends AbstractFunction
{
  public final Logger logger;

  public LoggerFunction(Logger logger)
  {
    super("internal.logger");
    this.logger = logger;
    this.functions.put("log", new LogFunction(this, false, true));
    this.functions.put("silent", new SilentFunction(this, "silent"));
    ((AbstractFunction)this.functions.get("silent")).addFunction("log", new LogFunction(this, true, true));
    this.functions.put("unmonitored", new UnmonitoredFunction(this, "unmonitored"));
    ((AbstractFunction)this.functions.get("unmonitored")).addFunction("log", new LogFunction(this, false, false));
  }

  public static Logger getLogger(LoggerFunction function)
  {
    return function.logger;
  }

  @Override
  public final ScriptValue evaluate(FunctionNode node, List arguments)
  {
    return ScriptValue.UNDEFINED;
  }
}
