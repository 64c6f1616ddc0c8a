/*
 * Parcelable creator that rebuilds zzad objects from a Parcel and allocates zzad arrays of the
 * requested length.
 */
package app.ads4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzad;

public final class ParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzad(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzad[i];
    }
}
