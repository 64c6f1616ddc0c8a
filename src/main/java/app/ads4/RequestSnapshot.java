package app.ads4;

import android.content.Context;
import android.os.Bundle;

/** Snapshot of the values held by an {@link AdRequestBuilder3}. */
public final class RequestSnapshot {
  public final Context context;
  public final RequestConfig requestConfig;
  public final Bundle extras;
  public final AppInfo appInfo;
  public final AdSettings settings;
  public final AdConfig2 adConfig;

  /**
   * The values are taken from the builder once. Later changes to the builder are not reflected
   * here.
   */
  public RequestSnapshot(AdRequestBuilder3 builder, AdRequestOptions options) {
    this.context = AdRequestBuilder3.getContext(builder);
    this.requestConfig = AdRequestBuilder3.getRequestConfig(builder);
    this.extras = AdRequestBuilder3.getExtras(builder);
    this.appInfo = AdRequestBuilder3.getAppInfo(builder);
    this.settings = AdRequestBuilder3.getSettings(builder);
    this.adConfig = AdRequestBuilder3.getAdConfig(builder);
  }

  /**
   * The argument is ignored.
   */
  public Context getContext(Context unused) { return context; }
  public RequestConfig getRequestConfig() { return requestConfig; }
  public Bundle getExtras() { return extras; }
  public AppInfo getAppInfo() { return appInfo; }
  public AdSettings getSettings() { return settings; }

  /** Returns the stored adConfig, or a new AdConfig2 with the given unitId as fallback. */
  public AdConfig2 getAdConfigOrCreate(String unitId) {
    // A fallback AdConfig2 is created on each call and is not stored.
    return adConfig != null ? adConfig : new AdConfig2(unitId);
  }

  /** Returns a new AdRequestBuilder3 filled with the stored values. */
  public AdRequestBuilder3 toBuilder() {
    // appInfo is not copied to the new builder.
    var builder = new AdRequestBuilder3();
    builder.setContext(context);
    builder.setRequestConfig(requestConfig);
    builder.setExtras(extras);
    builder.setSettings(settings);
    builder.setAdConfig(adConfig);
    return builder;
  }
}
