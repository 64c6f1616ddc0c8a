package app.ads4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbmm;
import parcel.ParcelHelper;

public final class ResultParcelCreator implements Parcelable.Creator {
  /**
   * Creates a new {@link zzbmm} instance.
   *
   * @param parcel data parcel
   * @return newly instantiated {@link zzbmm} instance
   */
  @Override
  public Object createFromParcel(final Parcel parcel) {

    // readHeader returns the end offset of this object's data within the parcel.
    int end = ParcelHelper.readHeader(parcel);
    int versionCode = 0;
    int budget = 0;
    String schemaVersion = null;
    int enabledFlags = 0;
    // Fields may come in any order; unknown ids are skipped so that parcels written with extra
    // fields still read.
    for (; parcel.dataPosition() < end; ) {
      int pos = ParcelHelper.readFieldHeader(parcel);
      int position = ParcelHelper.getFieldId(pos);
      switch (position) {
        case 1:
          budget = ParcelHelper.readInt(parcel, pos);
          break;
        case 2:
          schemaVersion = ParcelHelper.readString(parcel, pos);
          break;
        case 3:
          enabledFlags = ParcelHelper.readInt(parcel, pos);
          break;
        // Field id 1000 holds the version code, kept apart from the numbered payload fields.
        case 1000:
          versionCode = ParcelHelper.readInt(parcel, pos);
          break;
        // Missing fields keep their defaults: 0 for ints and null for the string.
        default:
          ParcelHelper.skipField(parcel, pos);
      }
    }
    // Throws if reading ran past the recorded end.
    ParcelHelper.ensureAtEnd(parcel, end);

    return new zzbmm(versionCode, budget, schemaVersion, enabledFlags);
  }

  /**
   * Creates a new {@link zzbmm} array.
   *
   * @param size specified size
   * @return {@link zzbmm} array with specified size
   */
  @Override
  public Object[] newArray(final int size) {
    return new zzbmm[size];
  }
}
