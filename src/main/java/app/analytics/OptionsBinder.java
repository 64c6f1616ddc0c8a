/*
 * Holds nothing; its constructor accepts a NoOpOptions and keeps no reference to it.
 */
package app.analytics;

public final class OptionsBinder
{
  public OptionsBinder(NoOpOptions options)
  {
  }
}
