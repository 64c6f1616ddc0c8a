/*
 * UpdateCallback that records nothing. begin(), end() and every with-method return this same
 * object so chained calls still work. isDisabled() is true, isActive() is false and build() yields
 * null.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;

public final class NoOpAdListener implements UpdateCallback {
    @Override
    public final synchronized boolean isDisabled() {
        return true;
    }

    @Override
    public final UpdateCallback begin() {
        return this;
    }

    @Override
    public final UpdateCallback withRequestId(String s) {
        return this;
    }

    /**
     * Callers of build() must handle null, since this class never produces an event.
     */
    @Override
    public final synchronized TrackedEvent build() {
        return null;
    }

    @Override
    public final UpdateCallback withError(zze error) {
        return this;
    }

    @Override
    public final UpdateCallback withAdUnit(String s) {
        return this;
    }

    @Override
    public final UpdateCallback withException(Throwable throwable) {
        return this;
    }

    @Override
    public final UpdateCallback withResponse(AdResponseInfo response) {
        return this;
    }

    @Override
    public final synchronized boolean isActive() {
        return false;
    }

    @Override
    public final UpdateCallback end() {
        return this;
    }

    @Override
    public final UpdateCallback withLabel(String s) {
        return this;
    }

    @Override
    public final UpdateCallback withFlag(boolean z) {
        return this;
    }

    @Override
    public final UpdateCallback withCode(int code) {
        return this;
    }
}
