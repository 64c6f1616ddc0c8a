/*
 * Parcelable creator that builds zzagh instances from a parcel and allocates typed zzagh arrays of
 * the requested length.
 */
package app.ads4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzagh;

public final class AghParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new zzagh(parcel);
  }

  @Override
  public final Object[] newArray(int i) {
    return new zzagh[i];
  }
}
