/*
 * Declares a remote callback interface that receives an activity's results, permission results,
 * surface attachment, back presses and lifecycle steps from create through save, restore and
 * destroy. It also lets the host ask isReady. Every method may throw RemoteException, so callers
 * across a process boundary must handle a failed binder call.
 */
package app.ads4;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import wrapper.AdSurface;

public interface ActivityResultCallback extends IInterface {

	void onActivityResult(int requestCode, int callType, Intent resultData) throws RemoteException;

	void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws RemoteException;

	void onAttached(AdSurface surface) throws RemoteException;

	void onBackPressed() throws RemoteException;

	void onFinish() throws RemoteException;

	void onRelaunch() throws RemoteException;

	void onStart() throws RemoteException;

	void onResume() throws RemoteException;

	void onPause() throws RemoteException;

	void onStop() throws RemoteException;

	void onCreate() throws RemoteException;

	void onSaveState(Bundle outState) throws RemoteException;

	void onRestoreState(Bundle state) throws RemoteException;

	void onDestroy() throws RemoteException;

	boolean isReady() throws RemoteException;
}
