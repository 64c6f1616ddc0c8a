/*
 * Process-wide holder, created once when the class initializes, for shared SDK objects: an AdUtil,
 * a client factory assembled from seven newly built components, the SDK version string, a client
 * configuration built from fixed arguments, and one Random. The static getters return the fields
 * of that single instance, so every caller shares the same objects.
 */
package ads.loader;

import app.ads4.AdUtil;
import app.ads4.MediationFactory;
import app.ads4.OverlayFactory;
import app.ads4.ViewFactory;
import app.ads4.ViewHolderFactory;

import com.google.android.gms.internal.ads.zzcbt;

import java.util.Random;

public final class AdSdkHolder {
   public static final AdSdkHolder instance = new AdSdkHolder();
   public final AdUtil adUtils = new AdUtil();
   public final AdClientFactory registry;
   public final String sdkVersion;
   public final zzcbt clientConfig;
   public final Random random = new Random();

   public AdSdkHolder() {
      this.registry = new AdClientFactory(new AppContextHolder(),
    		  new AdConfig(), 
    		  new ClientSettings(),
    		  new ViewFactory(),
    		  new OverlayFactory(),
    		  new MediationFactory(),
    		  new ViewHolderFactory()
    		  );
      // Read once here, so later getSdkVersion calls return this cached string.
      this.sdkVersion = AdUtil.getSdkVersion();
      this.clientConfig = new zzcbt(0, 234310000, true, false, false);
   }

   public static AdClientFactory getRegistry() {
      return instance.registry;
   }

   public static Random getRandom() {
      return instance.random;
   }

   public static zzcbt getClientConfig() {
      return instance.clientConfig;
   }

   public static String getSdkVersion() {
      return instance.sdkVersion;
   }

   public static AdUtil getAdUtils() {
      return instance.adUtils;
   }
}
