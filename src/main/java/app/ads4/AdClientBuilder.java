/*
 * Fluent builder contract whose setters return the builder before build produces an AdClient.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;

public interface AdClientBuilder {
  AdClient build();

  AdClientBuilder setAppId(String appId);

  AdClientBuilder setContext(Context context);

  AdClientBuilder setParams(zzq params);
}
