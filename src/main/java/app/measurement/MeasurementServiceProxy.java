/*
 * Client side of a Binder interface for the measurement service. Each method packs its arguments
 * into a parcel from obtainParcel, in the order the stub's handleTransaction reads them, and picks
 * a transaction code that selects the matching case there. Calls with no result go through
 * transactOneway. Calls with a result use transactWithResult, read the payload from the reply
 * parcel and recycle it. Changing an argument order or a code on this side alone makes the stub
 * read the wrong data.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.analytics.BinderProxy;
import app.analytics.ParcelUtils;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends BinderProxy implements MeasurementServiceInterface {
    public MeasurementServiceProxy(IBinder remote) {
        // The descriptor must match the one the stub passes to BinderStub, so both sides agree on
        // the interface token.
        super(remote, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final byte[] fetchBatch(zzau event, String appInstanceId) throws RemoteException {
        // Write order here (parcelable, then string) is the read order of the stub's case 9.
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, event);
        obtain.writeString(appInstanceId);
        // Code 9 picks the stub branch that calls fetchBatch and writes a byte array after
        // writeNoException.
        Parcel transactWithResult = transactWithResult(9, obtain);
        byte[] createByteArray = transactWithResult.createByteArray();
        // The array is copied out first, because a recycled parcel goes back to the pool and must
        // not be read again.
        transactWithResult.recycle();
        return createByteArray;
    }

    @Override
    public final void resetData(zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // No reply is read because resetData returns nothing; the stub handles it as case 18.
        transactOneway(18, obtain);
    }

    @Override
    public final List getConditionalUserProperties(String name, String origin, String packageName) throws RemoteException {
        Parcel obtain = obtainParcel();
        obtain.writeString(null);
        obtain.writeString(origin);
        obtain.writeString(packageName);
        Parcel transactWithResult = transactWithResult(17, obtain);
        // createTypedArrayList pairs with the stub's writeTypedList; a null list written there
        // comes back as null.
        ArrayList createTypedArrayList = transactWithResult.createTypedArrayList(zzac.CREATOR);
        transactWithResult.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void logEvent(zzau event, zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, event);
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 1 maps to the stub's logEvent case, which reads the zzau before the zzq.
        transactOneway(1, obtain);
    }

    @Override
    public final void setUserPropertyBundle(Bundle bundle, zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, bundle);
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 19; the stub reads the Bundle with Bundle.CREATOR before the metadata.
        transactOneway(19, obtain);
    }

    @Override
    public final void disconnectClient(zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 20 maps to the stub's disconnectClient case.
        transactOneway(20, obtain);
    }

    @Override
    public final List getUserPropertiesForApp(String currencyCode, String origin, boolean includeAll, zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        obtain.writeString(currencyCode);
        obtain.writeString(origin);
        ClassLoader classLoader = ParcelUtils.classLoader;
        // The boolean goes across as int 1 or 0 and is read back in the stub by
        // ParcelUtils.readBoolean, between the second string and the metadata.
        obtain.writeInt(includeAll ? 1 : 0);
        ParcelUtils.writeParcelable(obtain, appMetadata);
        Parcel transactWithResult = transactWithResult(14, obtain);
        // Properties are rebuilt with zzlk.CREATOR, which matches the typed list the stub's case
        // 14 writes.
        ArrayList createTypedArrayList = transactWithResult.createTypedArrayList(zzlk.CREATOR);
        transactWithResult.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List getUserPropertiesAcrossApps(String name, String origin, String packageName, boolean includeAll) throws RemoteException {
        Parcel obtain = obtainParcel();
        obtain.writeString(null);
        obtain.writeString(origin);
        obtain.writeString(packageName);
        ClassLoader classLoader = ParcelUtils.classLoader;
        obtain.writeInt(includeAll ? 1 : 0);
        // Code 15: the stub reads three strings and then the boolean, the same order as written
        // here.
        Parcel transactWithResult = transactWithResult(15, obtain);
        ArrayList createTypedArrayList = transactWithResult.createTypedArrayList(zzlk.CREATOR);
        transactWithResult.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void storeUserProperty(zzlk property, zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, property);
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 2; property first, metadata second, matching the stub's case 2.
        transactOneway(2, obtain);
    }

    @Override
    public final List getConditionalUserPropertiesForApp(String packageName, String eventName, zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        obtain.writeString(packageName);
        obtain.writeString(eventName);
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 16: the stub reads packageName, eventName, then metadata, and replies with a zzac
        // list.
        Parcel transactWithResult = transactWithResult(16, obtain);
        ArrayList createTypedArrayList = transactWithResult.createTypedArrayList(zzac.CREATOR);
        transactWithResult.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void onAppLaunch(zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 4 maps to onAppLaunch in the stub.
        transactOneway(4, obtain);
    }

    @Override
    public final String getAppInstanceId(zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, appMetadata);
        Parcel transactWithResult = transactWithResult(11, obtain);
        // The string can be null. FetchAppInstanceIdTask and FetchInstanceIdTask both check for
        // null before storing it.
        String readString = transactWithResult.readString();
        transactWithResult.recycle();
        return readString;
    }

    @Override
    public final void logEventAtTime(long eventId, String name, String eventName, String packageName) throws RemoteException {
        Parcel obtain = obtainParcel();
        // Long first, then the three strings, the order the stub's case 10 reads them.
        obtain.writeLong(eventId);
        obtain.writeString(name);
        obtain.writeString(eventName);
        obtain.writeString(packageName);
        transactOneway(10, obtain);
    }

    @Override
    public final void setConditionalUserPropertyInfo(zzac conditionalProperty, zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, conditionalProperty);
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 12 maps to setConditionalUserPropertyInfo on the stub side.
        transactOneway(12, obtain);
    }

    @Override
    public final void onAppBackground(zzq appMetadata) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeParcelable(obtain, appMetadata);
        // Code 6 maps to onAppBackground.
        transactOneway(6, obtain);
    }
}
