/*
 * Binder interface to a remote ad view. It sets the view's listener and ad size, and queries mute
 * and loading state, aspect ratio, current time, duration and the video controller.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

import ads.loader.VideoController;

public interface RemoteAdView extends IInterface {
    void setAdListener(RemoteAdListener listener) throws RemoteException;

    boolean isMuted() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    wrapper.AdSurface getAdSize() throws RemoteException;

    boolean isLoading() throws RemoteException;

    float getAspectRatio() throws RemoteException;

    void setAdSize(wrapper.AdSurface surface) throws RemoteException;

    float getCurrentTime() throws RemoteException;

    float getDuration() throws RemoteException;
}
