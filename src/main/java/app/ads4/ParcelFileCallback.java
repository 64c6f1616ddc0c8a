/*
 * Binder interface that receives a parcel file descriptor once a file is ready.
 */
package app.ads4;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ParcelFileCallback extends IInterface {
    void onFileReady(ParcelFileDescriptor parcelFileDescriptor) throws RemoteException;
}
