/*
 * Rebuilds a zan from an id-tagged parcel. Id 1 is an int, id 2 a list of zal entries (each read
 * through zal's creator) and id 3 a string; other ids are skipped. Reading ends at the position
 * from beginHeader.
 */
package common.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

import parcel.ParcelHelper;

public final class ZanCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    int i = ParcelHelper.beginHeader(paramParcel);
    ArrayList localArrayList = null;
    String str = null;
    int j = 0;
    while (paramParcel.dataPosition() < i)
    {
      int k = ParcelHelper.readFieldHeader(paramParcel);
      int m = ParcelHelper.getFieldId(k);
      if (m != 1)
      {
        if (m != 2)
        {
          if (m != 3)
          {
            ParcelHelper.skipField(paramParcel, k);
          }
          else
          {
            str = ParcelHelper.readString(paramParcel, k);
          }
        }
        else {
          // Each list entry is built by zal.CREATOR, so reading a zan also reads the zam lists
          // nested inside each zal.
          localArrayList = ParcelHelper.readParcelableList(paramParcel, k, zal.CREATOR);
        }
      }
      else {
        j = ParcelHelper.readInt(paramParcel, k);
      }
    }
    ParcelHelper.finishHeader(paramParcel, i);
    // Here the constructor takes the values in id order: int, then list, then string.
    return new zan(j, localArrayList, str);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new zan[paramInt];
  }
}
