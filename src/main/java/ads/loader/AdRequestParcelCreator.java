/*
 * Rebuilds a zzu request object from a parcel whose fields are each tagged with an id. beginHeader
 * gives the position where the object's data ends, and the loop reads field headers until that
 * position. Ids 1 to 8 fill local values; any other id is skipped, so fields this reader doesn't
 * know don't stop it. A field that never appears keeps its default of null or 0L.
 */
package ads.loader;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzu;

import parcel.ParcelHelper;

public final class AdRequestParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    // i is compared against dataPosition() as the loop bound, so it marks the end of this object's
    // data in the parcel.
    int i = ParcelHelper.beginHeader(paramParcel);
    String str = null;
    zze zzeValue = null;
    Bundle localBundle = null;
    String str1 = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    long l = 0L;
    while (paramParcel.dataPosition() < i)
    {
      int j = ParcelHelper.readFieldHeader(paramParcel);
      // The field id comes from the header, and the same header j is passed to each reader.
      switch (ParcelHelper.getFieldId(j))
      {
      default: 
        ParcelHelper.skipField(paramParcel, j);
        break;
      case 8: 
        str4 = ParcelHelper.readString(paramParcel, j);
        break;
      case 7: 
        str3 = ParcelHelper.readString(paramParcel, j);
        break;
      case 6: 
        str2 = ParcelHelper.readString(paramParcel, j);
        break;
      case 5: 
        str1 = ParcelHelper.readString(paramParcel, j);
        break;
      case 4: 
        localBundle = ParcelHelper.readBundle(paramParcel, j);
        break;
      case 3: 
        zzeValue = ParcelHelper.readParcelable(paramParcel, j, zze.CREATOR);
        break;
      case 2: 
        l = ParcelHelper.readLong(paramParcel, j);
        break;
      case 1: 
        // As the last case, id 1 needs no break.
        str = ParcelHelper.readString(paramParcel, j);
      }
    }
    ParcelHelper.finishHeader(paramParcel, i);
    // The constructor order differs from the id order: id 1 string, id 2 long, id 3 zze, id 4
    // bundle, then ids 5 to 8 as the four strings.
    return new zzu(str, l, zzeValue, localBundle, str1, str2, str3, str4);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new zzu[paramInt];
  }
}
