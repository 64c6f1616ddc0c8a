/*
 * Copies an event map's content-url opt-out entry into the debug settings.
 */
package app.ads4;

import java.util.Map;

import app.ads3.DebugSettings;

public final class OptOutListener implements EventHandler {
  public final DebugSettings settings;

  public OptOutListener(DebugSettings settings) {
    this.settings = settings;
  }

  @Override
  public final void onEvent(Map event) {
    // A missing key, or any text other than true in any letter case, gives false and clears the
    // opt-out.
    boolean detail = Boolean.parseBoolean((String) event.get("content_url_opted_out"));
    settings.setOptedOut(detail);
  }

}
