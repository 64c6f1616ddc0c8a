/*
 * Rebuilds a zzdu from a parcel by walking its field block and keeping only the integer in field
 * id 2. All other fields are skipped, and the value defaults to 0 when field 2 is absent.
 */
package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzdu;

import parcelable.ParcelHelper;

public final class VideoOptionsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelHelper.beginRead(parcel);
    int value = 0;
    while (parcel.dataPosition() < end) {
      int header = ParcelHelper.readFieldHeader(parcel);
      if (ParcelHelper.getFieldId(header) != 2) {
        ParcelHelper.skipField(parcel, header);
      } else {
        // If field 2 appears more than once, the last value read wins.
        value = ParcelHelper.readIntField(parcel, header);
      }
    }
    // finishBlock checks that the cursor stops at the block end, so that a later read starts at
    // the right position.
    ParcelHelper.finishBlock(parcel, end);
    return new zzdu(value);
  }

  @Override
  public final Object[] newArray(int i) {
    return new zzdu[i];
  }
}
