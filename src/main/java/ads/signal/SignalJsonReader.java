/*
 * Second stage of signal fetching: wraps the fetched input stream in a JsonReader-backed
 * ClientOptions, attaches the request bundle serialized as JSON, and returns it as an
 * already-completed future.
 */
package ads.signal;

import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.gms.internal.ads.zzbwa;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;

import app.ads4.AsyncTransformer;
import app.ads4.FutureUtils;
import ads.loader.AdSdkHolder;
import futures.ExecutableFuture;

public final class SignalJsonReader implements AsyncTransformer {
   public final zzbwa request;

   public SignalJsonReader(zzbwa request) {
      this.request = request;
   }

   @Override
   public final ExecutableFuture apply(Object input) throws IOException {
      ClientOptions options = new ClientOptions(new JsonReader(new InputStreamReader((InputStream)input)));
      Bundle params = this.request.O;

      String json;
      // If converting the bundle in O throws JSONException, json falls back to "{}", so a
      // conversion failure still yields an empty JSON object.
      try {
         json = AdSdkHolder.getAdUtils().bundleToJson(params).toString();
      } catch (JSONException e) {
         json = "{}";
      }

      options.json = json;
      return FutureUtils.immediateFuture(options);
   }
}
