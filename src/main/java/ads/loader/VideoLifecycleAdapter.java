package ads.loader;

import app.ads.VideoController;

/**
 * Adapts binder video callbacks to the app listener. Each incoming event is routed to the listener
 * method of the same name.
 */
public final class VideoLifecycleAdapter extends VideoLifecycleCallbacksStub {
  public final VideoController.VideoLifecycleCallbacks listener;

  public VideoLifecycleAdapter(VideoController.VideoLifecycleCallbacks listener) {
    this.listener = listener;
  }

  @Override
  public final void onVideoStart() {
    listener.onVideoStart();
  }

  @Override
  public final void onVideoEnd() {
    this.listener.onVideoEnd();
  }

  @Override
  public final void onVideoMute(boolean z) {
    this.listener.onVideoMute(z);
  }

  @Override
  public final void onVideoPlay() {
    this.listener.onVideoPlay();
  }

  @Override
  public final void onVideoPause() {
    this.listener.onVideoPause();
  }
}
