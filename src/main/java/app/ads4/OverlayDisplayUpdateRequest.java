/*
 * Holds the session token and app id of a display update request as a value object.
 */
package app.ads4;

public final class OverlayDisplayUpdateRequest extends DisplayUpdateRequest {
   public final String appId;
   public final String sessionToken;

   /**
    * The builder argument is not stored. Either string may be null.
    */
   public OverlayDisplayUpdateRequest(String sessionToken, String appId, UpdateRequestBuilder builder) {
      this.sessionToken = sessionToken;
      this.appId = appId;
   }

   @Override
   public final String getAppId() {
      return this.appId;
   }

   /**
    * Compares against any DisplayUpdateRequest through its getters, not only this class, and
    * treats two null tokens or two null ids as equal.
    */
   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else {
         boolean isRequest = o instanceof DisplayUpdateRequest;
         if (isRequest) {
            DisplayUpdateRequest other = (DisplayUpdateRequest)o;
            String sessionToken = this.sessionToken;
            if (sessionToken == null ? other.getSessionToken() == null : sessionToken.equals(other.getSessionToken())) {
               String appId = this.appId;
               String otherAppId = other.getAppId();
               if (appId == null ? otherAppId == null : appId.equals(otherAppId)) {
                  return true;
               }
            }
         }
         return false;
      }
   }

   /**
    * Combines both hashes as (tokenHash ^ 1000003) * 1000003 ^ appIdHash in wrapping int
    * arithmetic. With both fields null, this gives 1000003 * 1000003, which wraps to -721379959.
    */
   @Override
   public final int hashCode() {
      String sessionToken = this.sessionToken;
      int appIdHash = 0;
      int sessionTokenHash;
      if (sessionToken == null) {
         sessionTokenHash = 0;
      } else {
         sessionTokenHash = sessionToken.hashCode();
      }

      String appId = this.appId;
      if (appId != null) {
         appIdHash = appId.hashCode();
      }

      return (sessionTokenHash ^ 1000003) * 1000003 ^ appIdHash;
   }

   @Override
   public final String getSessionToken() {
      return this.sessionToken;
   }

   @Override
   public final String toString() {
      String sessionToken = this.sessionToken;
      String appId = this.appId;
      return "OverlayDisplayUpdateRequest{sessionToken=" + sessionToken + ", appId=" + appId + "}";
   }
}
