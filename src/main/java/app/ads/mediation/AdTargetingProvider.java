/*
 * Read-only view of request targeting: birthday, gender, keywords, test and family flags, and
 * timeout.
 */
package app.ads.mediation;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface AdTargetingProvider {

  @Deprecated
  Date getBirthday();

  @Deprecated
  int getGender();

  Set<String> getKeywords();

  boolean isTesting();

  @Deprecated
  boolean isDesignedForFamilies();

  int getRequestTimeout();
}
