/*
 * Relays ad events to two optional, replaceable targets: an AdEventListener for most events and a
 * ContentCallback for dismissal, detailed failures and reward limits. Every method is synchronized
 * on this object, so swapping a target cannot interleave with a forward. Each forward copies the
 * current field into a local and skips the call when it is null, which drops the event. Listener
 * code runs while the monitor is held, so a slow or blocking listener delays every other thread's
 * forwards and setters. Only forwardOnAdClosed reaches both targets.
 */
package app.ads4;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzbxc;

public final class ResultSink extends AdEventListenerStub implements ContentCallbackHolder {

    /**
     * Receives the plain lifecycle, video, swipe, mute, custom, metadata and paid events. A null
     * value drops them.
     */
    public AdEventListener eventListener;
    /**
     * Receives only dismissal, the zze-carrying load failure, the code-and-message failure and the
     * reward-limit event.
     */
    public ContentCallback contentCallback;

    /**
     * Replacing the listener takes effect for the next forward. A forward already running finishes
     * with the old one, because both hold the same lock.
     */
    public final synchronized void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final synchronized void forwardOnAdClicked() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdClicked();
    }

    /**
     * Tells the event listener first, then reports the same close to the content callback as a
     * dismissal. If the first call throws RemoteException, the second is skipped.
     */
    @Override
    public final synchronized void forwardOnAdClosed() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdClosed();
        ContentCallback contentCallback = this.contentCallback;
        if (contentCallback != null) contentCallback.onAdDismissed();
    }

    /**
     * This argument-free failure and the int-code variant below go to the event listener, while
     * the zze and code-plus-message failures go only to the content callback.
     */
    @Override
    public final synchronized void forwardOnAdFailedToLoad() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdFailedToLoad();
    }

    @Override
    public final synchronized void forwardOnAdLeftApplication() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdLeftApplication();
    }

    @Override
    public final synchronized void forwardOnAdImpression() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdImpression();
    }

    @Override
    public final synchronized void forwardOnAdLoaded() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdLoaded();
    }

    @Override
    public final synchronized void forwardOnAdOpened() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdOpened();
    }

    @Override
    public final synchronized void forwardOnAppEvent(String name, String info) throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAppEvent(name, info);
    }

    @Override
    public final synchronized void forwardOnVideoEnd() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onVideoEnd();
    }

    @Override
    public final synchronized void forwardOnVideoStart() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onVideoStart();
    }

    @Override
    public final synchronized void forwardOnAdFailedToLoadCode(int errorCode) throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdFailedToLoadWithCode(errorCode);
    }

    @Override
    public final synchronized void forwardOnAdFailedToLoadError(zze error) throws RemoteException {
        ContentCallback contentCallback = this.contentCallback;
        if (contentCallback != null) contentCallback.onAdFailedWithError(error);
    }

    @Override
    public final synchronized void forwardOnAdFailed(int errorCode, String message) throws RemoteException {
        ContentCallback contentCallback = this.contentCallback;
        if (contentCallback != null) contentCallback.onAdFailed(errorCode, message);
    }

    /**
     * A failure to show goes to the event listener, unlike the zze load failure, which goes to the
     * content callback.
     */
    @Override
    public final synchronized void forwardOnAdFailedToShow(zze error) throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdFailedToShow(error);
    }

    @Override
    public final synchronized void forwardOnAdSwipe() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdSwipe();
    }

    @Override
    public final synchronized void forwardOnAdMuted() throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdMuted();
    }

    /**
     * Set through ContentCallbackHolder. It shares this object's lock with all forwards, like
     * setEventListener.
     */
    @Override
    public final synchronized void setContentCallback(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    /**
     * Passes the reward type through unchanged. Nothing is sent when no content callback is set.
     */
    @Override
    public final synchronized void forwardOnRewardLimit(int rewardType) throws RemoteException {
        ContentCallback contentCallback = this.contentCallback;
        if (contentCallback != null) contentCallback.onRewardLimit(rewardType);
    }

    @Override
    public final synchronized void forwardOnCustomEvent(String eventName) throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onCustomEvent(eventName);
    }

    @Override
    public final synchronized void forwardOnAdMetadata(ClientInfoService adMetadata) throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onAdMetadata(adMetadata);
    }

    @Override
    public final synchronized void forwardOnPaidEvent(zzbxc paidEvent) throws RemoteException {
        AdEventListener eventListener = this.eventListener;
        if (eventListener != null) eventListener.onPaidEvent(paidEvent);
    }

    @Override
    public final synchronized void forwardRewardResult(RewardResult rewardResult, String details) throws RemoteException {
    }
}
