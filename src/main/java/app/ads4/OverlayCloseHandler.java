/*
 * Handles a close message by first notifying the close listener if one is set. It then closes the
 * primary overlay, or failing that the alternate one, and logs a warning if neither exists.
 */
package app.ads4;

import java.util.Map;

import app.overlay.OverlayActivity;

public final class OverlayCloseHandler implements GmsgHandler {
    @Override
    public final void handle(Object obj, Map map) {
        AdOverlayMessage message = (AdOverlayMessage) obj;
        if (message.getCloseListener() != null) {
            message.getCloseListener().onClose();
        }
        OverlayActivity overlay = message.getOverlay();
        // At most one overlay is closed; the alternate is ignored whenever the primary exists.
        if (overlay != null) {
            overlay.close();
            return;
        }
        overlay = message.getAlternateOverlay();
        if (overlay != null) {
            overlay.close();
            return;
        }
        AdLog.warn("A GMSG tried to close something that wasn't an overlay.");
    }
}
