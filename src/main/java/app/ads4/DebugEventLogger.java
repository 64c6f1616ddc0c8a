/*
 * Writes structured debug events to the debug log when verbose logging is enabled; each call
 * serializes a timestamp, source, event, tag strings and detail strings into one JSON object.
 */
package app.ads4;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import timing.Clock;

public final class DebugEventLogger {

  public final Clock mClock;

  public DebugEventLogger(Clock clock) {
    mClock = clock;
  }

  public final void logEvent(
      final List tags, final String type, String event, Object... details) {
    // The flag is checked on every call, so nothing is built and the clock is not read while it is
    // off.
    if (!(Boolean) LogFlags.VERBOSE_LOGGING_ENABLED.value()) {
      return;
    }
    final long time = mClock.currentTimeMillis();

    final StringWriter sw = new StringWriter();
    final JsonWriter writer = new JsonWriter(sw);

    try {
      writer.beginObject();
      writer.name("timestamp").value(time);
      writer.name("source").value(type);
      writer.name("event").value(event);
      writer.name("components").beginArray();
      for (Object tag : tags) {
        writer.value(tag.toString());
      }
      writer.endArray();
      writer.name("params").beginArray();
      for (Object param : details) {
        // Null details are written as JSON null instead of failing on toString.
        writer.value(param != null ? param.toString() : null);
      }
      writer.endArray();
      writer.endObject();
      writer.flush();
      writer.close();
    } catch (IOException e) {
      AdLogger2.error("unable to log", e);
    }
    // Runs even after an IOException, logging whatever text reached the buffer.
    AdLogger2.debug("AD-DBG " + sw.toString());
  }
}
