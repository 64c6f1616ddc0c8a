/*
 * Server side of the measurement service's Binder interface. It decodes each incoming transaction
 * code into a call on the abstract MeasurementServiceInterface methods, which a subclass
 * implements. For every known code it reads the arguments in a fixed order and calls
 * checkNoDataLeft. It then invokes the method and writes writeNoException, followed by any result.
 * The read order in each case must stay in step with what MeasurementServiceProxy writes for the
 * same code.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.analytics.BinderStub;
import app.analytics.ParcelUtils;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public abstract class MeasurementServiceStub extends BinderStub implements MeasurementServiceInterface {
    public MeasurementServiceStub() {
        // The descriptor has to equal the proxy's, since both sides identify the interface by this
        // string.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The code chooses the method, and each case consumes the parcel strictly in write order,
        // because a Parcel is read sequentially.
        switch (code) {
            case 1: {
                zzau event = (zzau) ParcelUtils.readParcelable(data, zzau.CREATOR);
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                // Runs after the last argument is read and before the implementation is called.
                ParcelUtils.checkNoDataLeft(data);
                logEvent(event, appMetadata);
                // Written even though logEvent has no result; the reply header always precedes any
                // payload, in the usual AIDL layout.
                reply.writeNoException();
                return true;
            }
            case 2: {
                zzlk property = (zzlk) ParcelUtils.readParcelable(data, zzlk.CREATOR);
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // Property comes before metadata in the parcel.
                storeUserProperty(property, appMetadata);
                reply.writeNoException();
                return true;
            }
            case 4: {
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // A single metadata parcelable is the whole payload for code 4.
                onAppLaunch(appMetadata);
                reply.writeNoException();
                return true;
            }
            case 5: {
                zzau event = (zzau) ParcelUtils.readParcelable(data, zzau.CREATOR);
                String origin = data.readString();
                String packageName = data.readString();
                ParcelUtils.checkNoDataLeft(data);
                // Case 5 reads a zzau followed by two strings, origin and then packageName.
                setConditionalUserProperty(event, origin, packageName);
                reply.writeNoException();
                return true;
            }
            case 6: {
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // Same one-parcelable layout as case 4, but for code 6.
                onAppBackground(appMetadata);
                reply.writeNoException();
                return true;
            }
            case 7: {
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                // Unlike case 14, here the boolean follows the parcelable.
                boolean readBoolean = ParcelUtils.readBoolean(data);
                ParcelUtils.checkNoDataLeft(data);
                List userPropertiesForOrigin = getUserPropertiesForOrigin(appMetadata, readBoolean);
                reply.writeNoException();
                // The list follows the no-exception header; a caller reads it with
                // createTypedArrayList.
                reply.writeTypedList(userPropertiesForOrigin);
                return true;
            }
            case 9: {
                zzau event = (zzau) ParcelUtils.readParcelable(data, zzau.CREATOR);
                String appInstanceId = data.readString();
                ParcelUtils.checkNoDataLeft(data);
                byte[] fetchBatch = fetchBatch(event, appInstanceId);
                reply.writeNoException();
                // Read on the proxy side with createByteArray.
                reply.writeByteArray(fetchBatch);
                return true;
            }
            case 10: {
                long eventId = data.readLong();
                String name = data.readString();
                String eventName = data.readString();
                String packageName = data.readString();
                ParcelUtils.checkNoDataLeft(data);
                // Argument order: long, then name, eventName and packageName.
                logEventAtTime(eventId, name, eventName, packageName);
                reply.writeNoException();
                return true;
            }
            case 11: {
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                String appInstanceId = getAppInstanceId(appMetadata);
                reply.writeNoException();
                // May write null, which the proxy's readString returns as null.
                reply.writeString(appInstanceId);
                return true;
            }
            case 12: {
                zzac conditionalProperty = (zzac) ParcelUtils.readParcelable(data, zzac.CREATOR);
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // The zzac is read before the zzq, matching the proxy's write order for code 12.
                setConditionalUserPropertyInfo(conditionalProperty, appMetadata);
                reply.writeNoException();
                return true;
            }
            case 13: {
                zzac conditionalProperty = (zzac) ParcelUtils.readParcelable(data, zzac.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // Code 13 carries only a zzac, with no metadata.
                clearConditionalUserProperty(conditionalProperty);
                reply.writeNoException();
                return true;
            }
            case 14: {
                String currencyCode = data.readString();
                String origin = data.readString();
                // The boolean sits between the two strings and the metadata, matching the int the
                // proxy writes for code 14.
                boolean includeAll = ParcelUtils.readBoolean(data);
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                List userPropertiesForApp = getUserPropertiesForApp(currencyCode, origin, includeAll, appMetadata);
                reply.writeNoException();
                // The list written here is what the proxy rebuilds with zzlk.CREATOR.
                reply.writeTypedList(userPropertiesForApp);
                return true;
            }
            case 15: {
                String name = data.readString();
                String origin = data.readString();
                String packageName = data.readString();
                boolean includeAll = ParcelUtils.readBoolean(data);
                ParcelUtils.checkNoDataLeft(data);
                // Three strings, then the boolean, all before checkNoDataLeft.
                List userPropertiesAcrossApps = getUserPropertiesAcrossApps(name, origin, packageName, includeAll);
                reply.writeNoException();
                reply.writeTypedList(userPropertiesAcrossApps);
                return true;
            }
            case 16: {
                String packageName = data.readString();
                String eventName = data.readString();
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // Strings come before the metadata here, the reverse of case 12's parcelable-first
                // layout.
                List conditionalUserPropertiesForApp = getConditionalUserPropertiesForApp(packageName, eventName, appMetadata);
                reply.writeNoException();
                reply.writeTypedList(conditionalUserPropertiesForApp);
                return true;
            }
            case 17: {
                String name = data.readString();
                String origin = data.readString();
                String packageName = data.readString();
                ParcelUtils.checkNoDataLeft(data);
                List conditionalUserProperties = getConditionalUserProperties(name, origin, packageName);
                reply.writeNoException();
                // The proxy reads this list back with zzac.CREATOR.
                reply.writeTypedList(conditionalUserProperties);
                return true;
            }
            case 18: {
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // A single metadata parcelable is the whole payload for code 18.
                resetData(appMetadata);
                reply.writeNoException();
                return true;
            }
            case 19: {
                // The Bundle is decoded with Bundle.CREATOR before the metadata.
                Bundle bundle = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                setUserPropertyBundle(bundle, appMetadata);
                reply.writeNoException();
                return true;
            }
            case 20: {
                zzq appMetadata = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                ParcelUtils.checkNoDataLeft(data);
                // A single metadata parcelable is the whole payload for code 20.
                disconnectClient(appMetadata);
                reply.writeNoException();
                return true;
            }
            default:
                // Unknown codes return false so they are reported as not handled here.
                return false;
        }
    }
}
