/*
 * Runnable that, when run, sets the window background of the overlay's activity to the drawable
 * built by BlurBackgroundTask.
 */
package app.overlay;

import android.graphics.drawable.Drawable;

public final class BackgroundSetter implements Runnable {
	
	public final BlurBackgroundTask owner;

	public final Drawable drawable;
	
	public BackgroundSetter(BlurBackgroundTask owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}
	
	public final void run() {
		owner.overlay.activity.getWindow().setBackgroundDrawable(drawable);
	}
}
