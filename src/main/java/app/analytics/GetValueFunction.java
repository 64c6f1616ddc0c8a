/*
 * Script function getValue(key, fallback): looks up the key's string form in a ValueStore and
 * returns the stored string or the fallback.
 */
package app.analytics;

import java.util.List;

public final class GetValueFunction extends AbstractFunction
{
  public final ValueStore store;

  public GetValueFunction(ScriptContext context, String name, ValueStore store)
  {
    super("getValue");
    this.store = store;
  }

  @Override
  public final ScriptValue evaluate(FunctionNode node, List arguments)
  {
    Preconditions3.checkArgCount("getValue", 2, arguments);
    ScriptValue key = node.resolve((ScriptValue)arguments.get(0));
    ScriptValue fallback = node.resolve((ScriptValue)arguments.get(1));
    String keyString = key.toStringValue();
    String value = this.store.get(keyString);
    // When the store returns null, the resolved second argument comes back unchanged, e.g.
    // getValue("x", 0) yields 0.
    return value != null ? new StringValue(value) : fallback;
  }
}
