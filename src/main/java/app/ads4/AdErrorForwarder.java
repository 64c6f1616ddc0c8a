/*
 * Adapts content-load callbacks to an ErrorListener. Start and stop pass straight through, and
 * each result is turned into an AdError tagged with the slot's source name and request id, both
 * captured at construction.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbxc;

public final class AdErrorForwarder implements ContentListener {
    public final String sourceName;
    public final ErrorListener listener;
    public final String requestId;
    public final zzbxc fallbackError;

    public AdErrorForwarder(ErrorListener listener, AdSlot slot) {
        this.listener = listener;
        this.fallbackError = slot.defaultResult;
        this.sourceName = slot.sourceName;
        this.requestId = slot.requestId;
    }

    @Override
    public final void onStart() {
        this.listener.notifyStarted();
    }

    @Override
    public final void onStop() {
        this.listener.notifyStopped();
    }

    @Override
    public final void onResult(zzbxc result) {
        int errorCode;
        String errorMessage;
        // A result preset on the slot takes precedence over the reported one.
        zzbxc effectiveError = this.fallbackError;
        if (effectiveError == null) {
            effectiveError = result;
        }
        // The chosen result's O field becomes the AdError message and its O_7 field the code. When
        // there is neither a preset nor a reported result, a fixed code of 1 and an empty message
        // are sent instead.
        if (effectiveError != null) {
            errorMessage = effectiveError.O;
            errorCode = effectiveError.O_7;
        } else {
            errorCode = 1;
            errorMessage = "";
        }
        AdError adError = new AdError(errorMessage, errorCode);
        this.listener.notifyResult(adError, this.sourceName, this.requestId);
    }
}
