/*
 * Declares the contract for a settings store: switches for test mode, debug mode, opt-out, consent
 * and first run; string key-value storage with an append flag; JSON export; request, signals and
 * other configuration blocks; and session, timing, retry and refresh values. It also offers
 * initialize, isReady and post for setting up and running work.
 */
package app.ads3;

import android.content.Context;

import org.json.JSONObject;

import app.ads4.AdRequestConfig;
import app.ads4.ConfigBlock;

public interface DebugSettings {
  void setTestMode(boolean enabled);

  void setDebugMode(boolean enabled);

  void setOptedOut(boolean enabled);

  void putString(String key, String value);

  /**
   * Unlike putString, this variant takes a boolean named append alongside the key and value.
   */
  void putStringWithFlag(String key, String value, boolean append);

  AdRequestConfig getAdRequestConfig();

  String getValueForKey(String key);

  JSONObject toJson();

  String getPackageName();

  String getDeviceId();

  void setPriority(int priority);

  void setTimeout(long timeout);

  void setDelay(long delay);

  void setBatchSize(int size);

  void setRetryLimit(int limit);

  void setRefreshRate(int rate);

  String getToken();

  void setSessionId(String sessionId);

  String getCountry();

  void setCookie(String cookies);

  void setAppVersion(String version);

  void setUserId(String userId);

  void setFirstRun(boolean firstRun);

  void setLastUpdateTime(long timestamp);

  void setLanguage(String language);

  void clearCache();

  boolean isAdsDisabled();

  boolean isPersonalized();

  boolean isLoggingEnabled();

  boolean isVerbose();

  long getSessionStart();

  int getStatusCode();

  int getInstallCount();

  long getTimestamp();

  void initialize(Context context);

  void post(Runnable task);

  boolean isReady();

  long getLastSync();

  int getRefreshRate();

  /**
   * Signals configuration is returned separately from the remaining configuration, both as
   * ConfigBlock.
   */
  ConfigBlock getSignalsConfig();

  ConfigBlock getOtherConfig();

  void setRegion(String region);

  void setConsentGiven(boolean consentGiven);

  String getUserAgent();
}
