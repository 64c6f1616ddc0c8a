/*
 * Rebuilds a zzff from a parcel by reading fields by ID, keeping the int values of fields 1 and 2
 * and passing them to its constructor.
 */
package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParcelHelper;

import com.google.android.gms.ads.internal.client.zzff;

public final class AdSizeCreator implements Parcelable.Creator {
  @Override
  public final Object[] newArray(int i) {
    return new zzff[i];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The returned value is used as the end position of the object: fields are read until the
    // parcel position reaches it.
    int validateObjectHeader = ParcelHelper.validateObjectHeader(parcel);
    // Fields absent from the parcel stay 0, and a repeated ID keeps its last value; with field 1 =
    // 320 and field 2 = 50 the result is new zzff(320, 50).
    int i = 0;
    int i2 = 0;
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = ParcelHelper.readHeader(parcel);
      switch (ParcelHelper.getFieldId(readHeader)) {
        case 1:
          i = ParcelHelper.readInt(parcel, readHeader);
          break;
        case 2:
          i2 = ParcelHelper.readInt(parcel, readHeader);
          break;
        default:
          // Unknown IDs are skipped so the position stays aligned for the next header.
          ParcelHelper.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    ParcelHelper.finishObject(parcel, validateObjectHeader);
    return new zzff(i, i2);
  }
}
