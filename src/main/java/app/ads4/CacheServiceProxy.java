/*
 * Client-side Binder proxy for the remote interface whose descriptor is given to the superclass.
 * Each method writes a zzayb request into a fresh parcel, sends it with a transaction code, reads
 * the reply and recycles the reply parcel. Codes 1 and 2 return a zzaxy entry read through its
 * CREATOR, and code 3 returns a long.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaxy;
import com.google.android.gms.internal.ads.zzayb;

public final class CacheServiceProxy extends BaseBinderProxy {
    public CacheServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.cache.ICacheService");
    }

    public final zzaxy fetchEntry(zzayb request) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, request);
        Parcel reply = transactAndReadReply(1, data);
        zzaxy entry = (zzaxy) ParcelUtils.readParcelable(reply, zzaxy.CREATOR);
        // Recycling hands the reply parcel back to the pool, so it must come after the entry has
        // been read out of it.
        reply.recycle();
        return entry;
    }

    public final long getCacheSize(zzayb request) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, request);
        Parcel reply = transactAndReadReply(3, data);
        long readLong = reply.readLong();
        reply.recycle();
        return readLong;
    }

    public final zzaxy queryEntry(zzayb request) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, request);
        Parcel reply = transactAndReadReply(2, data);
        zzaxy entry = (zzaxy) ParcelUtils.readParcelable(reply, zzaxy.CREATOR);
        reply.recycle();
        return entry;
    }
}
