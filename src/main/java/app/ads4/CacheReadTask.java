/*
 * Runnable that fetches one cache entry through a connection and completes a ResultFuture2 with
 * either a CacheResponse or an exception. It first gets the cache service and the query-or-fetch
 * choice from the connection. It then reads the entry, checks that it has contents, and peeks one
 * byte to prove the stream is readable before handing the stream over. Each failure path sets the
 * exception on the future and quietly closes the session owned by the ConnectCallbacks.
 */
package app.ads4;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaxy;
import com.google.android.gms.internal.ads.zzayb;

import java.io.IOException;
import java.io.PushbackInputStream;

public final class CacheReadTask implements Runnable {
    public final ConnectCallbacks cacheManager;
    public final CacheConnection cacheClient;
    public final zzayb request;
    public final ResultFuture2 callback;

    public CacheReadTask(ConnectCallbacks connectCallbacks, CacheConnection cacheClient, zzayb zzaybVar, ResultFuture2 resultFuture2) {
        this.cacheManager = connectCallbacks;
        this.cacheClient = cacheClient;
        this.request = zzaybVar;
        this.callback = resultFuture2;
    }

    @Override
    public final void run() {
        ConnectCallbacks connectCallbacks = this.cacheManager;
        CacheServiceProxy cacheServiceProxy;
        boolean z10;
        zzaxy zzaxyVar;
        Exception e10;
        CacheConnection connection = this.cacheClient;
        ResultFuture2 resultFuture2 = this.callback;
        try {
            // lets this block catch IOException alongside RemoteException
            if (false) {
                throw (IOException) null;
            }
            cacheServiceProxy = connection.getCacheService();
            // The flag read here decides below whether the entry is looked up with queryEntry or
            // with fetchEntry.
            z10 = connection.shouldQuery();
        } catch (IOException | RemoteException e11) {
            e10 = e11;
            AdLogger2.warn("Unable to obtain a cache service instance.", e10);
            resultFuture2.setException(e10);
            CacheSession.closeQuietly(connectCallbacks.owner);
            return;
        }
        try {
            if (z10) {
                zzaxyVar = cacheServiceProxy.queryEntry(this.request);
            } else {
                zzaxyVar = cacheServiceProxy.fetchEntry(this.request);
            }
            // An entry without contents fails the future with a RuntimeException, and no stream is
            // opened.
            if (!zzaxyVar.m()) {
                resultFuture2.setException(new RuntimeException("No entry contents."));
                CacheSession.closeQuietly(connectCallbacks.owner);
                return;
            }
            // A pushback capacity of 1 is just enough for the single byte read below to be pushed
            // back.
            PushbackInputStream closingPushbackStream = new ClosingPushbackStream(connectCallbacks, zzaxyVar.k(), 1);
            int read = closingPushbackStream.read();
            if (read == -1) {
                throw new IOException("Unable to read from cache.");
            }
            // Pushing the byte back lets the consumer read the stream from its first byte. A -1 on
            // the first read, meaning an empty stream, is turned into an IOException and handled
            // by the catch below.
            closingPushbackStream.unread(read);
            resultFuture2.set(CacheResponse.create(closingPushbackStream, zzaxyVar.l(), zzaxyVar.p(), zzaxyVar.i(), zzaxyVar.n()));
        } catch (IOException | RemoteException e12) {
            e10 = e12;
            AdLogger2.warn("Unable to obtain a cache service instance.", e10);
            resultFuture2.setException(e10);
            CacheSession.closeQuietly(connectCallbacks.owner);
        }
    }
}
