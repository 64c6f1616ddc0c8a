/*
 * Remote operations of the measurement service, declared as an IInterface so they can cross
 * processes over Binder; every method may throw RemoteException when that call fails. Most calls
 * carry a zzq value beside their payload, while the list queries filter by origin and name and the
 * user-property ones also take an includeInternal flag.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface MeasurementServiceInterface extends IInterface {
   void logEventAtTime(long timestamp, String name, String origin, String appId) throws RemoteException;

   void storeUserProperty(zzlk property, zzq appInfo) throws RemoteException;

   List getUserPropertiesForApp(String origin, String name, boolean includeInternal, zzq appInfo) throws RemoteException;

   void setUserPropertyBundle(Bundle bundle, zzq appInfo) throws RemoteException;

   void setConditionalUserPropertyInfo(zzac property, zzq appInfo) throws RemoteException;

   void onAppLaunch(zzq appInfo) throws RemoteException;

   void clearConditionalUserProperty(zzac property) throws RemoteException;

   void logEvent(zzau event, zzq appInfo) throws RemoteException;

   void setConditionalUserProperty(zzau event, String appId, String origin) throws RemoteException;

   void resetData(zzq appInfo) throws RemoteException;

   void onAppBackground(zzq appInfo) throws RemoteException;

   List getUserPropertiesForOrigin(zzq appInfo, boolean includeInternal) throws RemoteException;

   /**
    * Keyed by an app id string, whereas getConditionalUserPropertiesForApp takes a zzq instead.
    */
   List getConditionalUserProperties(String appId, String origin, String name) throws RemoteException;

   List getConditionalUserPropertiesForApp(String origin, String name, zzq appInfo) throws RemoteException;

   /**
    * The only user-property query keyed by an app id string rather than a zzq.
    */
   List getUserPropertiesAcrossApps(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

   /**
    * The only method returning raw bytes rather than a list, string or nothing.
    */
   byte[] fetchBatch(zzau event, String appId) throws RemoteException;

   String getAppInstanceId(zzq appInfo) throws RemoteException;

   void disconnectClient(zzq appInfo) throws RemoteException;
}
