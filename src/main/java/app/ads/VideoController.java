/*
 * Keeps a remote video controller and lifecycle callbacks in step under one lock, whichever is set
 * first. Setting callbacks forwards them, wrapped in a VideoLifecycleAdapter, to a controller if
 * one is present; setting a controller re-sends any stored callbacks, so callbacks registered
 * earlier still reach it.
 */
package app.ads;

import android.os.RemoteException;

import app.ads4.AdLogger2;

import loader.RemoteVideoController;
import ads.loader.VideoLifecycleAdapter;

public final class VideoController {
	public final Object lock = new Object();
	public RemoteVideoController controller;
	public VideoLifecycleCallbacks callbacks;

	public void setCallbacks(VideoLifecycleCallbacks callbacks) {
		synchronized (this.lock) {
			this.callbacks = callbacks;
			if (this.controller != null) {
				try {
					// Passing null callbacks sends null to the controller instead of an adapter.
					this.controller.setVideoLifecycleCallbacks(
							callbacks == null ? null : new VideoLifecycleAdapter(callbacks));
				} catch (RemoteException exp) {
					AdLogger2.warn("Unable to call setVideoLifecycleCallbacks on video controller.",
							exp);
				}
			}
			return;
		}
	}

	public final void setController(RemoteVideoController videoController) {
		synchronized (this.lock) {
			this.controller = videoController;
			if (this.callbacks != null) {
				// Calling setCallbacks while already holding the lock works because Java monitors
				// are reentrant.
				this.setCallbacks(this.callbacks);
			}
			return;
		}
	}

	public final RemoteVideoController getController() {
		synchronized (this.lock) {
			return this.controller;
		}
	}

	/**
	 * All hooks do nothing by default, so subclasses override only the events they need.
	 */
	public static abstract class VideoLifecycleCallbacks {
		public void onVideoStart() {
		}

		public void onVideoEnd() {
		}

		public void onVideoPlay() {
		}

		public void onVideoPause() {
		}

		public void onVideoMute(boolean muted) {
		}
	}
}
