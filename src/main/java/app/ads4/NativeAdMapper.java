/*
 * Declares the remote view of a native ad. Getters expose its text assets, icon, images, rating,
 * price, store, advertiser, media aspect ratio, duration, current time, extras and ad-choices
 * data. The tracking methods let the host register the container, clickable and non-clickable
 * surfaces, remove a surface, forward a click and record an impression. The two override flags
 * tell the host whether the mapper handles clicks and impressions itself. Views cross the process
 * boundary wrapped as AdSurface.
 */
package app.ads4;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import ads.loader.VideoController;
import wrapper.AdSurface;

import java.util.List;

public interface NativeAdMapper extends IInterface {
	AdSurface getAdChoicesContent() throws RemoteException;

	VideoController getVideoController() throws RemoteException;

	List getImages() throws RemoteException;

	String getCallToAction() throws RemoteException;

	NativeImage getIcon() throws RemoteException;

	String getHeadline() throws RemoteException;

	String getBody() throws RemoteException;

	boolean getOverrideClickHandling() throws RemoteException;

	double getStarRating() throws RemoteException;

	float getDuration() throws RemoteException;

	float getMediaContentAspectRatio() throws RemoteException;

	float getCurrentTime() throws RemoteException;

	void trackViews(AdSurface containerView, AdSurface clickableViews, AdSurface nonClickableViews) throws RemoteException;

	AdSurface getMediaView() throws RemoteException;

	void untrackView(AdSurface view) throws RemoteException;

	void handleClick(AdSurface view) throws RemoteException;

	boolean getOverrideImpressionRecording() throws RemoteException;

	Bundle getExtras() throws RemoteException;

	AdChoicesInfo getAdChoicesInfo() throws RemoteException;

	AdSurface getWrappedAd() throws RemoteException;

	String getAdvertiser() throws RemoteException;

	String getPrice() throws RemoteException;

	void recordImpression() throws RemoteException;

	String getStore() throws RemoteException;
}
