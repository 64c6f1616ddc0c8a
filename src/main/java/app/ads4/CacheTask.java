/*
 * Wraps one named web view bridge request as a managed task that registers itself through track
 * when constructed. run performs the request synchronously and always posts a CacheTaskCompletion
 * to the main thread, even if the request throws. When ASYNC_BRIDGE_ENABLED is on and the bridge
 * is an AsyncWebViewBridge, getFuture instead submits handleRequest, passing this task, on the
 * main-thread executor.
 */
package app.ads4;

import app.ads2.AdServices;
import app.ads3.ManagedTask;
import app.ads3.MainThread;
import ads.loader.AdHelpers;
import futures.ExecutableFuture;

public final class CacheTask extends ManagedTask {
    public final WebViewCache cache;
    public final AbstractWebViewBridge task;
    public final String name;
    public final String[] args;

    public CacheTask(WebViewCache cache, AbstractWebViewBridge task, String name, String[] args) {
        this.cache = cache;
        this.task = task;
        this.name = name;
        this.args = args;
        AdServices.getUserAgent().track(this);
    }

    @Override
    public final void run() {
        try {
            task.handleRequestDefault(name, args);
        } finally {
            MainThread.HANDLER.post(new CacheTaskCompletion(this));
        }
    }

    public final String getName() {
        return name;
    }

    @Override
    public final ExecutableFuture getFuture() {
        if (((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.ASYNC_BRIDGE_ENABLED)).booleanValue() && (this.task instanceof AsyncWebViewBridge)) {
            return UiThreadExecutor.MAIN.submit(() -> task.handleRequest(name, args, this));
        }
        return super.getFuture();
    }
}
