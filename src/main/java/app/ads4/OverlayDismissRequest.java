/*
 * Dismiss request that carries a session token and an app id; the constructor ignores the builder
 * argument.
 */
package app.ads4;

public final class OverlayDismissRequest extends OverlayRequest {

  public final String sessionToken;
  public final String appId;

  public OverlayDismissRequest(
      String sessionToken,
      String appId,
      OverlayRequestBuilder builder) {
    this.sessionToken = sessionToken;
    this.appId = appId;
  }

  @Override
  public String getAppId() {
    return appId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any OverlayRequest and compares through its getters, so an instance can
    // equal another subclass with the same token and app id. A null field matches only null.
    if (o instanceof OverlayRequest) {
      OverlayRequest that = (OverlayRequest) o;
      return (this.sessionToken == null
              ? that.getSessionToken() == null
              : this.sessionToken.equals(that.getSessionToken()))
          && (this.appId == null ? that.getAppId() == null : this.appId.equals(that.getAppId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // XORs in each field's hash, with null counting as 0, around a multiply by 1000003. With both
    // fields null, 1000003 * 1000003 overflows to -721379959.
    int h = 1000003;
    h ^= (sessionToken == null) ? 0 : sessionToken.hashCode();
    h *= 1000003;
    h ^= (appId == null) ? 0 : appId.hashCode();
    return h;
  }

  @Override
  public String getSessionToken() {
    return sessionToken;
  }

  @Override
  public String toString() {
    return "OverlayDisplayDismissRequest{"
        + "sessionToken=" + sessionToken + ", "
        + "appId=" + appId
        + "}";
  }
}
