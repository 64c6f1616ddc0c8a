/*
 * Converts an HttpResponse into a JSON object with response, headers, optional body and latency.
 * It returns the UTF-8 bytes of that JSON as a stream-backed future. A single shared INSTANCE is
 * used.
 */
package app.ads4;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import futures.ExecutableFuture;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseEncoder implements Encoder {

  public static final ResponseEncoder INSTANCE = new ResponseEncoder();

  @Override
  public ExecutableFuture encode(Object data) throws JSONException {
    HttpResponse httpResponse = (HttpResponse) data;
    JSONObject resultJsonObject = new JSONObject();
    try {
      resultJsonObject.put("response", httpResponse.response);
      JSONObject headerJsonObject = new JSONObject();
      // Null header names are dropped, and null values within a header are skipped, so a header
      // listing "a" and null becomes the array ["a"].
      for (String key : (Set<String>) httpResponse.headers.keySet()) {
        if (key != null) {
          List<String> headerList = (List<String>) httpResponse.headers.get(key);
          JSONArray headerJsonArray = new JSONArray();
          for (String header : headerList) {
            if (header != null) {
              headerJsonArray.put(header);
            }
          }
          headerJsonObject.put(key, headerJsonArray);
        }
      }
      resultJsonObject.put("headers", headerJsonObject);
      // The body key is left out entirely when the body is null.
      if (httpResponse.body != null) {
        resultJsonObject.put("body", httpResponse.body);
      }
      resultJsonObject.put("latency", httpResponse.latency);
    } catch (JSONException e) {
      AdLog.error("Error converting response to JSONObject: " + e.getMessage());
      // The rethrown exception's message embeds the original's cause text, which may read null,
      // and does not carry the original exception as its cause.
      throw new JSONException("Parsing HTTP Response: " + e.getCause());
    }
    // The JSON text is encoded as UTF-8 so that the stream yields exactly the serialized
    // characters.
    byte[] resultJsonBytes = resultJsonObject.toString().getBytes(StandardCharsets.UTF_8);
    return FutureUtils.fromStream(new ByteArrayInputStream(resultJsonBytes));
  }
}
