/*
 * Rebuilds a zax from a parcel written in ParcelHelper's field-header format. beginHeader gives
 * the offset where this object ends, and each field header is read and routed by its id until that
 * offset is reached. finishHeader then closes the object. Fields absent from the parcel keep their
 * defaults of 0 or null.
 */
package api.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zax;

import serialization.ParcelHelper;

public final class AuthRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.beginHeader(parcel);
        int version = 0;
        Scope[] scopes = null;
        int firstValue = 0;
        int secondValue = 0;
        // Field ids map as follows: 1 to version, 2 and 3 to the two ints, and 4 to the Scope
        // array via Scope.CREATOR. Any other id is skipped rather than failing, so the loop keeps
        // advancing towards end.
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readFieldHeader(parcel);
            int fieldId = ParcelHelper.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId == 2) {
                    firstValue = ParcelHelper.readInt(parcel, header);
                } else if (fieldId == 3) {
                    secondValue = ParcelHelper.readInt(parcel, header);
                } else if (fieldId != 4) {
                    ParcelHelper.skipField(parcel, header);
                } else {
                    scopes = ParcelHelper.readTypedArray(parcel, header, Scope.CREATOR);
                }
            } else {
                version = ParcelHelper.readInt(parcel, header);
            }
        }
        ParcelHelper.finishHeader(parcel, end);
        return new zax(version, firstValue, secondValue, scopes);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zax[i];
    }
}
