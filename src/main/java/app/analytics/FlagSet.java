/*
 * Five boolean flag queries, each read by one static accessor in ConfigFlags.
 */
package app.analytics;

public abstract interface FlagSet
{
  public abstract boolean isFirstFlagEnabled();

  public abstract boolean isSecondFlagEnabled();

  public abstract boolean isThirdFlagEnabled();

  public abstract boolean isFourthFlagEnabled();

  public abstract boolean isFifthFlagEnabled();
}
