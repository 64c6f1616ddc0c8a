/*
 * Runs a playback command on an AdWebView chosen only by the map's keys, with values ignored.
 */
package app.ads4;

import java.util.Map;

public final class PlaybackCommandHandler implements GmsgHandler {

  /** Initializes a new {@link PlaybackCommandHandler} instance. */
  public PlaybackCommandHandler() {}

  @Override
  public void handleCommand(Object target, Map map) {
    AdWebView adWebView = (AdWebView) target;
    var keys = map.keySet();
    // Only the first key found in the order start, stop, cancel runs, so a map holding both start
    // and stop only starts playback.
    if (keys.contains("start")) {
      adWebView.getPlaybackController().start();
    } else if (keys.contains("stop")) {
      adWebView.getPlaybackController().stop();
    } else if (keys.contains("cancel")) {
      adWebView.getPlaybackController().cancel();
    }
  }
}
