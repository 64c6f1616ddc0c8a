/*
 * Links this device to a remote debugging service and sends troubleshooting data. buildDebugUri
 * attaches a per-install id, loaded from or saved to internal storage under the lock, plus slot
 * path and version parameters. checkInAppPreview and checkDebugSignals fetch such URLs through
 * fetchResponse, parse the JSON and call setLinked. When the ad inspector flag is on, setLinked
 * updates the cookie store's consent and notifies the listener. The lock guards the id, the token
 * and the two flags, but not listener or previewStatus.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.ads2.AdServices;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

import ads.loader.AdHelpers;
import app.ads4.AdInspectorState;
import app.ads4.AdLogger;
import app.ads4.ConfigKeys;
import app.ads4.InspectorScreen;

/** Manages debug signals. */
public final class DebugSignalsManager {
  /**
   * Notified by setLinked and used by openDebugMenu; both skip it when it is null.
   */
  public AdInspectorState listener;

  public final Object lock = new Object();

  /**
   * Empty means not yet loaded; buildDebugUri fills it on first use from the file or with a new
   * UUID.
   */
  public String debugSignalsId = "";

  public String gctToken = "";

  public boolean debugEnabled = false;

  public boolean debugLinked = false;

  public String previewStatus = "";

  public DebugSignalsManager() {}

  public boolean isDebugEnabled() {
    synchronized (lock) {
      return debugEnabled;
    }
  }

  public void setDebugEnabled(boolean debugEnabled) {
    synchronized (lock) {
      this.debugEnabled = debugEnabled;
    }
  }

  public boolean isDebugLinked() {
    synchronized (lock) {
      return debugLinked;
    }
  }

  public String getGctToken() {
    synchronized (lock) {
      return gctToken;
    }
  }

  /**
   * The flag is stored whether or not the inspector flag is on; the consent and listener updates
   * happen only when it is, and both run while the lock is held.
   */
  public void setLinked(boolean linked) {
    synchronized (lock) {
      debugLinked = linked;
      if ((Boolean) AdHelpers.getInstance().getFlagValue(ConfigKeys.AD_INSPECTOR_ENABLED)) {
        AdServices.getRequestQueue().getCookieStore().setConsentGiven(linked);
        if (listener != null) {
          listener.updateTestModeState(linked);
        }
      }
    }
  }

  /** Returns a boolean indicating whether debug signals were sent. */
  public boolean sendSignalsIfEnabled(
      Context context, String adUnitId, String eventName, String contentUrl) {
    // Both a non-empty event name and enabled debugging are required. Arguments pass by position:
    // adUnitId becomes sendDebugData's afmaVersion, eventName its debugData, and contentUrl its
    // adSlotPath.
    if (!TextUtils.isEmpty(eventName) && isDebugEnabled()) {
      AdLogger.logWarning("Sending troubleshooting signals to the server.");
      sendDebugData(context, adUnitId, eventName, contentUrl);
      return true;
    }
    return false;
  }

  public void setListener(AdInspectorState listener) {
    this.listener = listener;
  }

  public AdInspectorState getListener() {
    return this.listener;
  }

  public void openDebugMenu(Context context) {
    // Does nothing when the inspector flag is off or no listener is set.
    if ((Boolean) AdHelpers.getInstance().getFlagValue(ConfigKeys.AD_INSPECTOR_ENABLED) && listener != null) {
      listener.openAdInspector(new InspectorCallback(this, context), InspectorScreen.DEBUG_MENU);
    }
  }

  public boolean checkInAppPreview(Context context, String adUnitId, String contentUrl) {
    // buildDebugUri appends by position, so adUnitId fills the adSlotPath query parameter and
    // contentUrl fills afmaVersion.
    String url = DebugSignalsManager.this.buildDebugUri(context, (String) AdHelpers.getInstance().getFlagValue(ConfigKeys.IN_APP_PREVIEW_URL), adUnitId, contentUrl).toString();
    String fetchResponse = DebugSignalsManager.fetchResponse(context, url, contentUrl);
    // A null result from a timeout or error and an empty body are both treated as not linked.
    if (TextUtils.isEmpty(fetchResponse)) {
      AdLogger.logWarning("Not linked for in app preview.");
      return false;
    }

    try {
      JSONObject json = new JSONObject(fetchResponse.trim());
      String gctToken = json.optString("gct");
      previewStatus = json.optString("status");
      if ((Boolean) AdHelpers.getInstance().getFlagValue(ConfigKeys.AD_INSPECTOR_ENABLED)) {
        // Status "0" or "2" counts as linked; any other value unlinks, including a missing key,
        // for which optString returns an empty string.
        boolean linked = "0".equals(previewStatus) || "2".equals(previewStatus);
        DebugSignalsManager.this.setLinked(linked);
        
        // When linked, the ad unit id is stored as the cookie; when unlinked, the cookie is set to
        // an empty string.
        AdServices.getRequestQueue().getCookieStore().setCookie(
            true == linked ? adUnitId : "");
      }
      // The token is stored even when the inspector flag is off, and true is returned for any
      // parsable JSON, whether linked or not.
      synchronized (lock) {
        DebugSignalsManager.this.gctToken = gctToken;
        return true;
      }
    } catch (JSONException e) {
      AdLogger.logWarning("Fail to get in app preview response json.", e);
      return false;
    }
  }

  public boolean checkDebugSignals(Context context, String adUnitId, String contentUrl) {    
    String debugSignalsUrl = DebugSignalsManager.this.buildDebugUri(context, (String) AdHelpers.getInstance().getFlagValue(ConfigKeys.DEBUG_SIGNALS_URL), adUnitId, contentUrl).toString();
    String response = DebugSignalsManager.fetchResponse(context, debugSignalsUrl, contentUrl);
    if (TextUtils.isEmpty(response)) {
      AdLogger.logWarning("Not linked for debug signals.");
      return false;
    }

    try {
      String deviceResponseString =
          new JSONObject(response.trim()).optString("debug_mode");
      // Only "1" links. Unlike checkInAppPreview, setLinked runs regardless of the inspector flag,
      // and the method returns the link state rather than parse success.
      boolean isLinked = "1".equals(deviceResponseString);
      setLinked(isLinked);
      
      if ((Boolean) AdHelpers.getInstance().getFlagValue(ConfigKeys.AD_INSPECTOR_ENABLED)) {
        AdServices.getRequestQueue()
            .getCookieStore()
            .setCookie(true == isLinked ? adUnitId : "");
      }
      return isLinked;
    } catch (JSONException e) {
      AdLogger.logWarning("Fail to get debug mode response json.", e);
      return false;
    }
  }

  
  public void openDebugSignals(Context context, String adUnitId, String eventName) {
    AdServices.getInstance();
    // eventName fills the afmaVersion query parameter by position.
    AdUtils.openUri(context, buildDebugUri(context, (String) AdHelpers.getInstance().getFlagValue(ConfigKeys.OPEN_DEBUG_SIGNALS_URL), adUnitId, eventName));
  }

  
  public void sendDebugData(Context context, String afmaVersion, String debugData, String adSlotPath) {
    Uri.Builder builder = buildDebugUri(context, (String) AdHelpers.getInstance().getFlagValue(ConfigKeys.SEND_DEBUG_DATA_URL), adSlotPath, afmaVersion).buildUpon();
    // debugData is appended after the linkedDeviceId, adSlotPath and afmaVersion parameters.
    builder.appendQueryParameter("debugData", debugData);
    AdServices.getInstance();
    AdUtils.openUrl(context, afmaVersion, builder.build().toString());
  }

  
  public void showErrorDialog(
      Context context, String message, boolean isError, boolean showNeutralButton) {
    // A dialog needs an Activity context; the runnable is posted to AdUtils.mainHandler instead of
    // being shown here.
    if (context instanceof Activity) {
      AdUtils.mainHandler.post(
          new ErrorDialogRunnable(this, context, message, isError, showNeutralButton));
    } else {
      AdLogger.logError("Can not create dialog without Activity Context");
    }
  }

  
  public Uri buildDebugUri(
      Context context, String baseUrl, String adUnitId, String contentUrl) {
    // The lock covers only loading the id and appending linkedDeviceId; the other two parameters
    // are added outside it.
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    synchronized (lock) {
      // This runs only on first use, because the block leaves the id as a stored or generated
      // value that is never empty.
      if (TextUtils.isEmpty(debugSignalsId)) {
        AdServices.getInstance();
        String storedToken = "";
        try {
          FileInputStream fileInput = context.openFileInput("debug_signals_id.txt");
          storedToken = new String(Preconditions.readFully(fileInput, true), "UTF-8");
        } catch (IOException e) {
          AdLogger.logWarning("Error reading from internal storage.");
        }
        debugSignalsId = storedToken;
        if (TextUtils.isEmpty(storedToken)) {
          AdServices.getInstance();
          debugSignalsId = UUID.randomUUID().toString();
          AdServices.getInstance();
          // Persist the new token.
          String token = debugSignalsId;
          try {
            // Mode 0 is Context.MODE_PRIVATE, which overwrites any existing file.
            FileOutputStream fileOutput = context.openFileOutput("debug_signals_id.txt", 0);
            fileOutput.write(token.getBytes("UTF-8"));
            fileOutput.close();
          } catch (Exception e) {
            // A failed write is only logged. The id stays in memory for this instance, but a later
            // instance will not find it and will generate another.
            AdLogger.logError("Error writing to file in internal storage.", e);
          }
        }
      }
      builder.appendQueryParameter("linkedDeviceId", debugSignalsId);
    }
    builder.appendQueryParameter("adSlotPath", adUnitId);
    builder.appendQueryParameter("afmaVersion", contentUrl);
    return builder.build();
  }

  /**
   * Sends a method-0 request with a User-Agent chosen for contentUrl and waits up to the flag's
   * millisecond timeout. Returns the body, or null on timeout, interruption or any other error.
   */
  public static String fetchResponse(Context context, String url, String contentUrl) {
    Map map = new HashMap();
    map.put("User-Agent", AdServices.getInstance().getUserAgentFor(context, contentUrl));
    Future future = new DebugRequestClient(context).send(0, url, map, null);
    try {
      return (String) future.get(((Integer) AdHelpers.getInstance().getFlagValue(ConfigKeys.DEBUG_REQUEST_TIMEOUT_MS)).intValue(), TimeUnit.MILLISECONDS);
    } catch (TimeoutException e) {
      AdLogger.logError("Timeout while retrieving a response from: " + url, e);
      // Timeout and interruption cancel the pending request; other failures return without
      // cancelling.
      future.cancel(true);
      return null;
    } catch (InterruptedException e) {
      AdLogger.logError("Interrupted while retrieving a response from: " + url, e);
      future.cancel(true);
      return null;
    } catch (Exception e) {
      AdLogger.logError("Error retrieving a response from: " + url, e);
      return null;
    }
  }
}
