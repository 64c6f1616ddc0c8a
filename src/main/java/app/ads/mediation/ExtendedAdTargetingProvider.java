/*
 * Extends targeting with a test-device flag, agent info, a raw custom-targeting map, mediation
 * extras and a children flag.
 */
package app.ads.mediation;

import java.util.Map;

import formats.MediationExtras;
import request.RequestAgentInfo;

@Deprecated
public interface ExtendedAdTargetingProvider extends AdTargetingProvider {

  boolean isTestDeviceEnabled();

  RequestAgentInfo getRequestAgentInfo();

  Map getCustomTargeting();

  @Deprecated
  MediationExtras getMediationExtras();

  boolean isDesignedForChildren();
}
