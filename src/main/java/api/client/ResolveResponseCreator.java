/*
 * Rebuilds a zav from a field-header parcel in the same way as AuthRequestCreator. Fields are read
 * by id until the end offset from beginHeader, unknown ids are skipped, and missing fields keep 0,
 * null or false.
 */
package api.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import serialization.ParcelHelper;

public final class ResolveResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.beginHeader(parcel);
        IBinder binder = null;
        ConnectionResult connectionResult = null;
        int version = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readFieldHeader(parcel);
            int fieldId = ParcelHelper.getFieldId(header);
            // Ids map as follows: 1 to the version int, 2 to the binder, 3 to a ConnectionResult
            // via its CREATOR, and 4 and 5 to the two booleans. For example, a parcel holding only
            // ids 1 and 3 yields a zav with a null binder and both flags false.
            if (fieldId != 1) {
                if (fieldId == 2) {
                    binder = ParcelHelper.readBinder(parcel, header);
                } else if (fieldId == 3) {
                    connectionResult = ParcelHelper.readParcelable(parcel, header, ConnectionResult.CREATOR);
                } else if (fieldId == 4) {
                    firstFlag = ParcelHelper.readBoolean(parcel, header);
                } else if (fieldId != 5) {
                    ParcelHelper.skipField(parcel, header);
                } else {
                    secondFlag = ParcelHelper.readBoolean(parcel, header);
                }
            } else {
                version = ParcelHelper.readInt(parcel, header);
            }
        }
        ParcelHelper.finishHeader(parcel, end);
        return new zav(version, binder, connectionResult, firstFlag, secondFlag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zav[i];
    }
}
