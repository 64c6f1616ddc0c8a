/*
 * Handles a click message by reading the URL under key "u" and, when present, resolving its target
 * asynchronously and passing the result to a SignalCallback built from the handler's appender,
 * service and config.
 */
package app.ads4;

import java.util.Map;

public final class ClickGmsgHandler implements GmsgHandler {


  public final GmsgContext context;
  public final AttributionUrlAppender appender;
  public final ContextServiceImpl service;
  public final AdConfig config;

  public ClickGmsgHandler(GmsgContext context, AttributionUrlAppender attributionUrlAppender, ContextServiceImpl navigationClOperation,
      AdConfig gmsgUtils) {

    this.context = context;
    this.appender = attributionUrlAppender;
    this.service = navigationClOperation;
    this.config = gmsgUtils;
  }

  @Override
  public final void handle(Object adView, Map map) {
    AdOverlayMessage view = (AdOverlayMessage) adView;
    GmsgUtils.attachContext(map, context);
    String string = (String) map.get("u");
    // A missing "u" entry only logs a warning; no callback is registered.
    if (string == null) {
      AdLog.warn("URL missing from click GMSG.");
      return;
    } else {
      FutureUtils.addCallback(GmsgUtils.getUrlTarget(view, string), new SignalCallback(view, appender, service, config), TaskExecutors.DEFAULT);
    }
  }
}
