/*
 * Receiving side of VideoLifecycleCallbacks. Transaction codes 1 to 5 map to play, start, pause,
 * end and mute, in that order. A handled code writes a no-exception header and returns true, while
 * an unknown code returns false without touching the reply.
 */
package ads.loader;

import android.os.Parcel;
import android.os.RemoteException;

import app.ads4.InterfaceStub;
import app.ads4.ParcelUtils;

/**
 * Abstract stub that all implementations of {@link VideoLifecycleCallbacks} should extend.
 */
public abstract class VideoLifecycleCallbacksStub extends InterfaceStub
    implements VideoLifecycleCallbacks {

  public VideoLifecycleCallbacksStub() {
    super("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
  }

  @Override
  public final boolean handleTransaction(int code, Parcel parcel, Parcel parcel2, int i) throws RemoteException {
    switch (code) {
      case 1:
        onVideoPlay();
        break;
      case 2:
        onVideoStart();
        break;
      case 3:
        onVideoPause();
        break;
      case 4:
        onVideoEnd();
        break;
      case 5:
        // Code 5 is the only one with a payload: the boolean is read and the read finished before
        // the callback runs, so the parcel is fully consumed even if onVideoMute throws.
        boolean muted = ParcelUtils.readBoolean(parcel);
        ParcelUtils.finishRead(parcel);
        onVideoMute(muted);
        break;
      default:
        return false;
    }
    parcel2.writeNoException();
    return true;
  }
}
