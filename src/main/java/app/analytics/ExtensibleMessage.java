/*
 * Abstract message base giving each instance the Stats object returned by Stats.getInstance().
 */
package app.analytics;

public abstract class ExtensibleMessage extends BaseMessage
  implements LazyValueSource
{
  public final Stats stats = Stats.getInstance();
}
