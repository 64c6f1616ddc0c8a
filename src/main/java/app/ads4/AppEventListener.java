/*
 * Handles app-event messages by passing their name and info entries to the receiver.
 */
package app.ads4;

import java.util.Map;

public final class AppEventListener implements GmsgHandler {
    public final AppEventReceiver listener;

    public AppEventListener(AppEventReceiver listener) {
        this.listener = listener;
    }

    @Override
    public final void handle(Object object, Map data) {
        String name = (String) data.get("name");
        // An event with no name is dropped with a warning. A missing info entry is passed on as
        // null.
        if (name == null) {
            AdLog.warn("App event with no name parameter.");
            return;
        }
        String info = (String) data.get("info");
        this.listener.onAppEvent(
            name, info);
    }
}
