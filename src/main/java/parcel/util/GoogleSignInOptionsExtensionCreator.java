/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a parcel. It reads tagged fields until
 * the end offset taken from the header, then checks that reading stopped exactly there. Field ids
 * 1 and 2 hold ints and id 3 holds a bundle. A field that is absent keeps its default: 0 for each
 * int and null for the bundle.
 */
package parcel.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

import safeparcel.ParcelHelper;

public final class GoogleSignInOptionsExtensionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = ParcelHelper.parcelValidationIntHeader(parcel);
        Bundle bundle = null;
        int firstValue = 0;
        int secondValue = 0;
        while (parcel.dataPosition() < validate) {
            // The whole header is passed to each read or skip call, while only its decoded id
            // chooses the branch.
            int propertyIndex = ParcelHelper.parcelPropertyHeader(parcel);
            int property = ParcelHelper.parcelIntHeader(propertyIndex);
            if (property == 1) {
                firstValue = ParcelHelper.parcelIntProperty(parcel, propertyIndex);
            } else if (property == 2) {
                secondValue = ParcelHelper.parcelIntProperty(parcel, propertyIndex);
            } else if (property != 3) {
                // Any id other than 1, 2 or 3 is skipped so that the loop keeps advancing. A
                // repeated id overwrites the value read earlier.
                ParcelHelper.skipPropertyValue(parcel, propertyIndex);
            } else {
                bundle = ParcelHelper.parcelBundleProperty(parcel, propertyIndex);
            }
        }
        ParcelHelper.assertParcelPosition(parcel, validate);
        return new GoogleSignInOptionsExtensionParcelable(firstValue, secondValue, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed array of the requested length, filled with nulls.
        return new GoogleSignInOptionsExtensionParcelable[size];
    }
}
