/*
 * Receives one HTTP result for an app id: the status, any error, the body bytes and the headers.
 */
package app.measurement;

import java.util.Map;

public interface HttpResponseCallback {
   void onResponse(String appId, int status, Throwable error, byte[] body, Map headers);
}
