/*
 * Describes a native ad behind a binder interface, so every method may throw RemoteException. Text
 * assets, price, star rating, icon, images and video information come back as values or as further
 * interfaces. Container and media views are passed as AdSurface wrappers. Impressions, clicks and
 * extras are exchanged through Bundles, and performClick returns a boolean answer.
 */
package app.ads4;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ads.loader.VideoController;
import surface.AdSurface;

public interface NativeAdInterface extends IInterface {
    String getAdvertiser() throws RemoteException;

    String getBody() throws RemoteException;

    String getCallToAction() throws RemoteException;

    double getStarRating() throws RemoteException;

    String getPrice() throws RemoteException;

    NativeImageInterface getIcon() throws RemoteException;

    String getTitle() throws RemoteException;

    List getImages() throws RemoteException;

    VideoController getVideoInfo() throws RemoteException;

    void destroy() throws RemoteException;

    AdSurface getContainer() throws RemoteException;

    AdSurface getMediaContent() throws RemoteException;

    void recordImpression(Bundle bundle) throws RemoteException;

    boolean performClick(Bundle bundle) throws RemoteException;

    void updateExtras(Bundle bundle) throws RemoteException;

    Bundle getExtras() throws RemoteException;

    String getHeadline() throws RemoteException;

    VideoControlInterface getVideoController() throws RemoteException;
}
