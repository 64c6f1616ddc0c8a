/*
 * Adapts a NativeImage, whose getters may throw RemoteException, into a NativeAdImage by reading
 * each value once in the constructor and caching it in final fields. Each read has its own try
 * block, so a failed call is logged and replaced by a default while the other reads still run. The
 * getters return only the cached values, so later changes in the delegate are not seen.
 */
package app.ads4;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import app.dynamic.AdSurface;
import app.dynamic.SurfaceUnwrapper;
import app.formats.NativeAdImage;

public final class NativeImageAdapter extends NativeAdImage {
	public final Drawable icon;
	public final Uri imageUri;
	public final double scale;
	public final int imageRotation;
	public final int repeatCount;
	public final NativeImage delegate;
	
	public NativeImageAdapter(NativeImage nativeimage) {
		Drawable drawable = null;
		Uri uri = null;
		
		delegate = nativeimage;
		
		try {
			AdSurface adsurface = delegate.getDrawableWrapper();
			if (adsurface != null) {
				// With no wrapper the drawable stays null; with one, it is unwrapped and cast to
				// Drawable.
				drawable = (Drawable) SurfaceUnwrapper.unwrap(adsurface);
			}
		} catch (RemoteException remoteexception) {
			AdLogger2.logError("", remoteexception);
		}
		icon = drawable;
		try {
			uri = delegate.getUri();
		} catch (RemoteException remoteexception) {
			AdLogger2.logError("", remoteexception);
		}
		imageUri = uri;
		// Defaults kept when a call fails: scale 1.0, rotation and repeat count -1, while the URI
		// and drawable stay null.
		double tmpscale = 1.0D;
		try {
			tmpscale = delegate.getScale();
		} catch (RemoteException remoteexception) {
			AdLogger2.logError("", remoteexception);
		}
		scale = tmpscale;
		int orientation = -1;
		try {
			orientation = delegate.getRotation();
		} catch (RemoteException remoteexception) {
			AdLogger2.logError("", remoteexception);
		}
		imageRotation = orientation;
		int repeats = -1;
		try {
			repeats = delegate.getRepeatCount();
		} catch (RemoteException remoteexception) {
			AdLogger2.logError("", remoteexception);
		}
		repeatCount = repeats;
	}
	
	@Override
	public final double getScale() {
		return scale;
	}
	
	@Override
	public final Uri getUri() {
		return imageUri;
	}
	
	@Override
	public final Drawable getDrawable() {
		return icon;
	}
	
	@Override
	public final int getRotation() {
		return imageRotation;
	}
	
	@Override
	public final int getRepeatCount() {
		return repeatCount;
	}
}
