/*
 * Sends matching requests to a Play services asset fetcher and everything else to the base network
 * stack. A request takes the fetcher path when its method is 0, its URL fully matches a
 * flag-supplied pattern, and PlayServices.isAvailable accepts 13400000. Otherwise, or when the
 * fetcher returns null, the base stack handles it. newRequestQueue wires this network to a default
 * stack and a disk cache, then starts the queue.
 */
package app.ads3;

import android.content.Context;

import java.io.File;
import java.util.regex.Pattern;

import ads.loader.AdHelpers;
import ads.loader.AdSdkHolder;

import app.ads4.BaseNetwork;
import app.ads4.DefaultStack;
import app.ads4.DiskCache;
import app.ads4.GmsAssetFetcher;
import app.ads4.ImageTemplate;
import app.ads4.NetworkRequest;
import app.ads4.NetworkResponse;
import app.ads4.NetworkStack;
import app.ads4.PlayServices;
import app.ads4.ConfigKeys;
import app.ads4.RequestQueue;

/** Performs networking for GMS Core cached assets. */
public final class GmsAssetNetwork extends BaseNetwork {
  public final Context context;

  public GmsAssetNetwork(Context context, NetworkStack stack) {
    super(stack);
    this.context = context;
  }

  public static RequestQueue newRequestQueue(Context context) {
    GmsAssetNetwork network = new GmsAssetNetwork(context, new DefaultStack());
    File directory = new File(context.getCacheDir(), "admob_volley");
    // 20971520 bytes is 20 MiB of disk cache in the admob_volley directory under the app cache
    // dir; 4 is passed as the queue's third argument.
    RequestQueue queue =
        new RequestQueue(new DiskCache(directory, 20971520), network, 4);
    queue.start();
    return queue;
  }

  @Override
  public NetworkResponse performRequest(NetworkRequest request) throws ImageTemplate {
    // Pattern.matches requires the whole URL to match the pattern, not just a substring.
    if (request.getMethod() == 0
        && Pattern.matches((String) AdHelpers.getInstance().getFlagValue(ConfigKeys.GMS_ASSET_URL_PATTERN), request.getUrl())) {
      AdSdkHolder.getInstance();
      if (PlayServices.isAvailable(context, 13400000)) {
        NetworkResponse response = new GmsAssetFetcher(context).fetch(request);
        if (response != null) {
          AssetLog.logInfo("Got gmscore asset response: " + request.getUrl());
          return response;
        } else {
          AssetLog.logInfo("Failed to get gmscore asset response: " + request.getUrl());
        }
      }
    }
    // Reached for any request that fails the checks above, and when the fetcher returns null.
    return super.performRequest(request);
  }
}
