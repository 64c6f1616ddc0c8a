/*
 * Reads a zzfoy from a field-tagged parcel. It loops over headers up to the object's end offset,
 * taking field 1 as an int and field 2 as a byte array.
 */
package app.ads4;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.internal.ads.zzfoy;

public final class ParcelableFoyCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.validateObjectHeader(parcel);
    int value = 0;
    byte[] data = null;
    while (parcel.dataPosition() < end) {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header)) {
        case 1:
          value = ParcelReader.readInt(parcel, header);
          break;
        case 2:
          data = ParcelReader.createByteArray(parcel, header);
          break;
        // Skipping unknown ids keeps the loop aligned on the next header; missing fields keep 0
        // and null.
        default:
          ParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Checks that the parcel stopped exactly on the end offset.
    ParcelReader.ensureAtEnd(parcel, end);
    return new zzfoy(value, data);
  }

  @Override
  public final Object[] newArray(int i) {
    return new zzfoy[i];
  }
}
