/*
 * Builds a TemplateAd by passing every argument to its constructor in the same order, creating a
 * new instance on each call.
 */
package app.ads4;

import android.content.Context;

public final class TemplateAdFactory implements Factory {
  public static TemplateAd create(
      ConfigStore configStore,
      Context context,
      AdOverlayMessage params,
      int location,
      AdParser adParser,
      EventLogger logger,
      AdListenerHub listener,
      ServerAdHandler serverAdHandler,
      WebAdHandler webAdHandler) {
    return new TemplateAd(
        configStore,
        context,
        params,
        location,
        adParser,
        logger,
        listener,
        serverAdHandler,
        webAdHandler);
  }
}
