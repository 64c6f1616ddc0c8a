/*
 * Declares the four remote calls of IGoogleCertificatesApi. CertificatesApiProxy implements them
 * over a binder, and CertificatesApiStub chooses between a local object and a proxy.
 */
package api.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import wrapper.AdSurface;

public interface CertificatesApi extends IInterface {
    boolean verifyCertificate(zzs request, AdSurface adSurface) throws RemoteException;

    boolean isGoogleSigned() throws RemoteException;

    zzq queryCertificate(zzo query) throws RemoteException;

    zzq queryCertificateDetail(zzo query) throws RemoteException;
}
