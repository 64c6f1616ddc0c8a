/*
 * Appends one query parameter to a shared Uri.Builder as a future step and ignores the step's
 * input.
 */
package app.ads4;

import android.net.Uri;

import ads.loader.AdHelpers;
import futures.ExecutableFuture;

public final class QueryParamAppender implements FutureFunction {
    public final Uri.Builder builder;

    public QueryParamAppender(Uri.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final ExecutableFuture apply(Object obj) {
        // The name comes from the queryParamName flag and the value is always "12"; each call
        // appends it again.
        builder.appendQueryParameter((String) AdHelpers.getAdEventHelper().getFlag(Flags.queryParamName), "12");
        return FutureUtils.immediateFuture(builder.toString());
    }
}
