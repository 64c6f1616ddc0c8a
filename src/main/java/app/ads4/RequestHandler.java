/*
 * Maps one zzbwa request to an asynchronous result future.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbwa;

import futures.ExecutableFuture;

public interface RequestHandler
{
    ExecutableFuture handle(zzbwa request);
}
