/*
 * Static helpers that format a payload and pass it to a JsBridge as a string, as JSON, or as a
 * script to evaluate.
 */
package app.ads4;

import java.util.Map;

import ads.loader.AdSdkHolder;
import org.json.JSONException;
import org.json.JSONObject;

/** Sends messages and AFMA events to a {@link JsBridge}. */
public final class AfmaEventDispatcher {

  public static void postJsonMessage(JsBridge bridge, String event, JSONObject params) {
    bridge.sendString(event, params.toString());
  }

  public static void dispatchMapMessage(
      JsBridge bridge, String event, Map<String, ?> params) {
    try {
      // If conversion throws, only an error is logged and nothing reaches the bridge.
      var json = AdSdkHolder.getAdUtils().mapToJson(params);
      bridge.sendJson(event, json);
    } catch (JSONException e) {
      AdLogger2.error("Could not convert parameters to JSON.");
    }
  }

  public static void evaluateJsCall(
      JsBridge bridge, String fn, String args) {
    bridge.evaluate(fn + "(" + args + ");");
  }

  public static void dispatchAfmaEvent(
      JsBridge bridge, String eventType, JSONObject data) {
    var dataStr = data.toString();
    // The empty-function fallback keeps the script from failing when the page lacks
    // AFMA_ReceiveMessage; for eventType x and data {"a":1} it yields (window.AFMA_ReceiveMessage
    // || function() {})('x',{"a":1});
    var js = "(window.AFMA_ReceiveMessage || function() {})("
        + "'" + eventType + "'," + dataStr + ");";
    AdLogger2.debug("Dispatching AFMA event: " + js);
    bridge.evaluate(js);
  }
}
