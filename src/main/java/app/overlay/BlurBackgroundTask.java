/*
 * Loads the overlay's background bitmap from AdServices, optionally blurs it with RenderScript,
 * and hands the result to BackgroundSetter through MainThread.handler. Blurring only happens when
 * info.OO is true and info.O_8 lies in (0, 25]. If the bitmap lookup returns null, nothing is
 * posted and the window background stays unchanged.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.android.gms.ads.internal.zzj;

import app.ads2.AdServices;
import util.BackgroundTask;
import util.MainThread;

public final class BlurBackgroundTask extends BackgroundTask {

	public final OverlayActivity overlay;
	
    public BlurBackgroundTask(OverlayActivity overlay, PlaceholderA placeholder) {
    	this.overlay = overlay;
    }
	
	@Override
	public final void execute() {
		// The bitmap is looked up by info.O_9; a null result skips the whole method.
		Bitmap rawBitmap = AdServices.getAppInfo().getBitmap(overlay.params.info.O_9);
		if (rawBitmap != null) {
			AdServices.getPrefsStore();
			zzj info = overlay.params.info;
			boolean blur = info.OO;
			float radius = info.O_8;
			Context context = overlay.activity;
			BitmapDrawable bitmapDrawable;
			// ScriptIntrinsicBlur only accepts a radius in (0, 25]
			if (blur && !(radius <= 0.0f) && !(radius > 25.0f)) {
				try {
					// Scaling to the same size with filtering off may return the cached raw
					// bitmap itself, so it is only read from here.
					Bitmap bitmap = Bitmap.createScaledBitmap(rawBitmap, rawBitmap.getWidth(), rawBitmap.getHeight(), false);
					// A separate ARGB_8888 target keeps the blur output apart from the input,
					// matching the U8_4 element the script is created with.
					Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
					RenderScript renderScript = RenderScript.create(context);
					ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
					Allocation in = Allocation.createFromBitmap(renderScript, bitmap);
					Allocation out = Allocation.createFromBitmap(renderScript, outBitmap);
					scriptIntrinsicBlur.setRadius(radius);
					scriptIntrinsicBlur.setInput(in);
					scriptIntrinsicBlur.forEach(out);
					out.copyTo(outBitmap);
					bitmapDrawable = new BitmapDrawable(context.getResources(), outBitmap);
				} catch (RuntimeException runtimeException) {
					// Any runtime failure in the RenderScript path falls back to the unblurred raw
					// bitmap.
					bitmapDrawable = new BitmapDrawable(context.getResources(), rawBitmap);
				}
			} else {
				bitmapDrawable = new BitmapDrawable(context.getResources(), rawBitmap);
			}
			// The window is not touched here; BackgroundSetter applies the drawable from the
			// handler's thread.
			MainThread.handler.post(new BackgroundSetter(this, bitmapDrawable));
		}
	}
}
