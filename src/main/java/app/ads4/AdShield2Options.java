/*
 * Immutable options holding a client version and two flags, exposed through the AdShieldOptions
 * getters. Equality and hashing use all three values, and toString prints them.
 */
package app.ads4;

public final class AdShield2Options extends AdShieldOptions {
  public final String clientVersion;
  public final boolean shouldGetAdvertisingId;
  public final boolean isGooglePlayServicesAvailable;

  public AdShield2Options(
      String clientVersion, boolean shouldGetAdvertisingId, boolean isGooglePlayServicesAvailable,
      OptionsToken token) {
    this.clientVersion = clientVersion;

    this.shouldGetAdvertisingId = shouldGetAdvertisingId;
    this.isGooglePlayServicesAvailable = isGooglePlayServicesAvailable;
  }

  @Override
  public final boolean isGooglePlayServicesAvailable() {
    return isGooglePlayServicesAvailable;
  }

  @Override
  public final boolean shouldGetAdvertisingId() {
    return shouldGetAdvertisingId;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof AdShieldOptions) {
      AdShieldOptions other = (AdShieldOptions) o;
      // clientVersion must be non-null here and in hashCode.
      return clientVersion.equals(other.getClientVersion())
          && shouldGetAdvertisingId == other.shouldGetAdvertisingId()
          && isGooglePlayServicesAvailable == other.isGooglePlayServicesAvailable();
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each flag maps to 1231 for true and 1237 for false, as in Boolean.hashCode, so the two
    // differently written ternaries agree; for example, shouldGetAdvertisingId true and
    // isGooglePlayServicesAvailable false mix in 1231 and then 1237.
    return ((clientVersion.hashCode() ^ 1000003) * 1000003
            ^ (true != shouldGetAdvertisingId ? 1237 : 1231)) * 1000003
        ^ (true == isGooglePlayServicesAvailable ? 1231 : 1237);
  }

  @Override
  public final String getClientVersion() {
    return clientVersion;
  }

  @Override
  public final String toString() {
    return "AdShield2Options{"
        + "clientVersion="
        + clientVersion
        + ", "
        + "shouldGetAdvertisingId="
        + shouldGetAdvertisingId
        + ", "
        + "isGooglePlayServicesAvailable="
        + isGooglePlayServicesAvailable
        + "}";
  }
}
