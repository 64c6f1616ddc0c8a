package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface that all video ended callbacks must implement.
 */
public interface VideoEndedCallback extends IInterface {

  /**
   * Called once playback of the video has reached its end.
   */
  void onVideoEndedEvent() throws RemoteException;

}
