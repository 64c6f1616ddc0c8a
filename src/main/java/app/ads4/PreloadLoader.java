/*
 * Builds, without I/O, an already completed future of the JSON for a preloaded ad. The stored body
 * becomes the response body with empty headers, and the stored flags string, parsed, becomes the
 * request signals next to an empty base_url and an empty top-level flags object.
 */
package app.ads4;

import org.json.JSONException;
import org.json.JSONObject;

import futures.ExecutableFuture;

public final class PreloadLoader
    implements AsyncTransform {
  public final PreloadRenderer innerRenderer;
  public final String body;
  public final String flags;

  public PreloadLoader(PreloadRenderer innerRenderer, String body, String flags) {
    this.innerRenderer = innerRenderer;
    this.body = body;
    this.flags = flags;
  }

  @Override
  public final ExecutableFuture apply(Object input) throws JSONException {
    // The input string is never read; only the cast is applied.
    String unused = (String) input;
    JSONObject requestParams = new JSONObject();
    JSONObject requestDataParams = new JSONObject();
    JSONObject responseDataParams = new JSONObject();

    try {
      responseDataParams.put("headers", new JSONObject());
      responseDataParams.put("body", this.body);

      requestDataParams.put("base_url", "");
      // Parsing the flags string is the step here that can throw; the catch rethrows the error
      // with a prefixed message built from its cause.
      requestDataParams.put("signals", new JSONObject(this.flags));

      requestParams.put("request", requestDataParams);
      requestParams.put("response", responseDataParams);
      requestParams.put("flags", new JSONObject());
    } catch (JSONException e) {
      throw new JSONException("Preloaded loader: ".concat(String.valueOf(e.getCause())));
    }

    return FutureUtils.immediateFuture(requestParams);
  }
}
