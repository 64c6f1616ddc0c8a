/*
 * When run, passes the stored zze value to the ad-failed listener of the loader held by the given
 * AppOpenLoadCallback. The report runs on whatever thread executes the task.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;

public final class CacheInsertTask implements Runnable {
    public final zze cacheRequest;
    public final AppOpenLoadCallback owner;

    public CacheInsertTask(AppOpenLoadCallback callback, zze error) {
        this.owner = callback;
        this.cacheRequest = error;
    }

    @Override
    public final void run() {
        AppOpenAdLoader.getAdRequestListener(this.owner.loader).onAdFailed(this.cacheRequest);
    }
}
