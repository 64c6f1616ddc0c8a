/*
 * Two boolean queries; AdIdConsentFlag implements them and answers isEnabled with a constant true.
 */
package app.analytics;

public abstract interface FlagSource2
{
  public abstract boolean isEnabled();

  public abstract boolean isDefault();
}
