/*
 * Callable that runs SystemUtils.processUri on its URI when invoked, so the work can be submitted
 * to an executor, and returns that result.
 */
package app.ads3;

import android.net.Uri;

import app.ads2.AdServices;

import app.ads4.UtilState;

import java.util.concurrent.Callable;

public final class UriLoadTask implements Callable {

    public final Uri uri;

    public UriLoadTask(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Object call() {
        UtilState state = SystemUtils.SHARED_STATE;
        AdServices.getPrefsStore();
        return SystemUtils.processUri(uri);
    }
}
