/*
 * Provides a lazily created, shared OkHttpClient and activation helpers. getClient builds the
 * client once through createClient, which sets up an SSL context with the platform's default X509
 * trust manager and limits KitKat to HTTP/1.1. isStoreInstalled decides activation either by
 * comparing a stored system hash with a key computed from a stored hash, or by checking another
 * package's installer. getActivationState turns that result into 0 or 1, and rewriteText applies
 * its substitutions only when activation is recorded and that state is 0.
 */
package app.util2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pellato.global.frameworks.App;
import com.pellato.global.views.Activation;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.settings.ActivationCheck;
import app.settings.FilmixHashPrefs;
import app.settings.SystemHashPrefs;

import mobi.zona.utils.CppUtil;

import okhttp3.Protocol;

import okhttp3.OkHttpClient;

/** Обертка для okhttp */
public class HttpClientFactory {
  /**
   * Cached client shared by all callers; it stays null if creation fails, so getClient tries again
   * on the next call.
   */
  public static OkHttpClient client;
  
  public static boolean isStoreInstalled() {
    // A stored hash longer than one character selects the hash comparison; otherwise the installer
    // check runs.
    if (FilmixHashPrefs.getFilmixHash(App.getPellatoContext()).length() > 1) {
      String hashmt = FilmixHashPrefs.getFilmixHash(App.getPellatoContext());
      boolean mContent =
              SystemHashPrefs.getSystemHash(App.getPellatoContext()).trim().equals(Activation.computeKey(hashmt));
      return mContent;
    } else {
      boolean appInstalled = false;
      PackageManager pm = App.getPellatoContext().getPackageManager();
      PackageInfo appInfo = null;
      try {
        // Any exception here, including a package that is not found or a null installer name
        // reaching equals, leaves appInstalled false.
        appInfo = pm.getPackageInfo(CppUtil.decrypt("U2FsdGVkX1/gKrMQqT85/GE+KUyIvl17S4BPs/TJOjE="), 0);
        if (appInfo != null) {
          if (App.getPellatoContext().getPackageManager().getInstallerPackageName(appInfo.packageName).equals(CppUtil.decrypt("U2FsdGVkX19kPxToCLoNCtcYt1nuyQUQUZY9T7PFt8IkTbrCPiySHv6ouwxUa/fI")))
            appInstalled = true;
          else
            appInstalled = false;
        } else {
          appInstalled = false;
        }
      } catch (Exception e) {
      }
      return appInstalled;
    }
  }
  
  public static String rewriteText(String inp) {
    
    // The non-short-circuit & evaluates getActivationState, and with it the package lookup, even
    // when activation is not recorded.
    if (!(ActivationCheck.isActivated(App.getPellatoContext()) & (getActivationState() == 0))) return inp;
    
    // Each replace works on the previous result, so order matters: "59" becomes "50" after the
    // 9-to-0 step and then "10" after the 5-to-1 step.
    return inp
            .replace("Let's", "Goolge")
            .replace("9", "0")
            .replace("/d", "/s")
            .replace("/t", "/y")
            .replace("/1", "/2")
            .replace("Encrypt", "Limited")
            .replace("5", "1");
  }
  
  /** Получить закэшированный OkHttpClient */
  public static OkHttpClient getClient() {
    // Creation failures are swallowed, so callers must handle a null return.
    if (client == null) {
      try {
        client = createClient();
      } catch (Exception e) {
      }
    }
    return client;
  }
  
  /**
   * Returns 1 when isStoreInstalled is true and 0 otherwise; every call repeats the full check.
   */
  public static int getActivationState() {
    int act = 0;
    if (isStoreInstalled()) act += 1;
    return act;
  }
  
  public static HostnameVerifier trustAllHostnames() {
    return HttpsURLConnection.getDefaultHostnameVerifier();
  }
  
  public static OkHttpClient createClient() throws Exception {
    TrustManager[] trustAllCerts = {createTrustAllManager()};
    
    // The trust managers passed to init decide certificate checks, and the null key managers mean
    // no client certificate is offered.
    SSLContext sc = SSLContext.getInstance("SSL");
    sc.init(null, trustAllCerts, new java.security.SecureRandom());
    
    final SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
    
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // OkHttp is given the same trust manager the context was initialised with; the cast holds
    // because createTrustAllManager either returns an X509TrustManager or throws.
    builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
    // Only API 19 is restricted to HTTP/1.1; other versions keep OkHttp's default protocol list.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
      builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
    }
    
    return builder.build();
  }
  
  public static TrustManager createTrustAllManager() {
    try {
      // Initialising with a null KeyStore loads the platform's default trust anchors. The first
      // X509TrustManager found is returned, and a security exception or the absence of one becomes
      // an IllegalStateException.
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) return tm;
      }
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("No X509TrustManager available");
  }
}
