/*
 * Contract for an object that exposes its Activity, starts activities for a result, and stores and
 * looks up LifecycleCallback instances by string key and class.
 */
package app.connection;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface ActivityHost {

     void startActivityForResult(Intent paramIntent, int paramInt);

     Activity getActivity();

     <T extends LifecycleCallback> T getCallback(String paramString,
                                                 Class<T> paramClass);

     void addCallback(String paramString, LifecycleCallback paramLifecycleCallback);
}
