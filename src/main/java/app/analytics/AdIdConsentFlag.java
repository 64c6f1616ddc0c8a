/*
 * Exposes one boolean flag, defaulting to true, read through the measurement phenotype content
 * URI; isDefault returns the flag's current value, while isEnabled is constant true.
 */
package app.analytics;

public final class AdIdConsentFlag
  implements FlagSource2
{
  public static final PhenotypeFlag AD_ID_CONSENT_FIX;

  static
  {
    AD_ID_CONSENT_FIX = new FlagFactory(PhenotypeUris.getContentUri("com.google.android.gms.measurement")).configure().build().booleanFlag("measurement.client.ad_id_consent_fix", true);
  }

  @Override
  public final boolean isDefault()
  {
    return ((Boolean)AD_ID_CONSENT_FIX.get()).booleanValue();
  }

  @Override
  public final boolean isEnabled()
  {
    return true;
  }
}
