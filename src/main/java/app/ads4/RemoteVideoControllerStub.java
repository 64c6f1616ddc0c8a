package app.ads4;

import android.os.RemoteException;

import ads.loader.VideoController;
import ads.loader.VideoControllerBinder;
import ads.loader.VideoLifecycleCallbacks;

/**
 * A concrete implementation of {@link VideoControllerBinder} that bridges
 * a {@link VideoController} and a {@link MediaContent}.
 *
 * <p>This class acts as a stub (bridge) that delegates callback registration and some property
 * queries to the provided objects while throwing {@link RemoteException} for the other operations
 * (such as {@link #play()}, {@link #pause()}, etc.).
 */
public final class RemoteVideoControllerStub extends VideoControllerBinder {
  public final Object lock = new Object();

  public final VideoController delegate;

  public final MediaContent videoController;

  /**
   * @param controller The VideoController that callback calls are delegated to. May be null.
   * @param mediaContent The object that volume and aspect ratio queries are delegated to. May be null.
   */
  public RemoteVideoControllerStub(VideoController controller, MediaContent mediaContent) {
    this.delegate = controller;
    this.videoController = mediaContent;
  }

  @Override
  public final void setMuted(boolean muted) throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final boolean isMuted() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final int getPlaybackState() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void play() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final boolean isPlaying() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void pause() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void setCallback(VideoLifecycleCallbacks callback) throws RemoteException {
    synchronized (this.lock) {
      if (this.delegate != null) {
        this.delegate.setCallback(callback);
      }
    }
  }

  @Override
  public final boolean isCustomControlsEnabled() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void stop() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final float getVolume() throws RemoteException {
    return this.videoController != null ? this.videoController.getCurrentVolume() : 0.0f;
  }

  @Override
  public final float getDuration() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final float getAspectRatio() throws RemoteException {
    return this.videoController != null ? this.videoController.getMediaAspectRatio() : 0.0f;
  }

  @Override
  public final VideoLifecycleCallbacks getController() throws RemoteException {
    synchronized (this.lock) {
      return this.delegate != null ? this.delegate.getController() : null;
    }
  }
}
