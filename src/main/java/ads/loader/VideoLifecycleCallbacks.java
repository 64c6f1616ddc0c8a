/*
 * Receives video playback events (play, start, pause, end and mute changes), each possibly across
 * a binder, hence RemoteException.
 */
package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface that all video lifecycle callbacks must implement.
 */
public interface VideoLifecycleCallbacks extends IInterface {

  void onVideoPlay() throws RemoteException;

  void onVideoStart() throws RemoteException;

  void onVideoPause() throws RemoteException;

  void onVideoEnd() throws RemoteException;

  void onVideoMute(boolean muted) throws RemoteException;

}
