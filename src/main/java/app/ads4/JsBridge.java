/*
 * Single sink for events and for string or JSON properties, combining EventSink and PropertySink.
 */
package app.ads4;

import org.json.JSONObject;

public interface JsBridge extends EventSink, PropertySink {
    @Override
    void recordProperty(String key, String value);

    @Override
    void recordPropertyJson(String key, JSONObject value);

    @Override
    void recordEvent(String name);
}
