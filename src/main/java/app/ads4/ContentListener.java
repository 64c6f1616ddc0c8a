/*
 * Callback contract for a flow that reports its start, its stop and a zzbxc result.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbxc;

public interface ContentListener {

    void onResult(zzbxc result);

    void onStart();

    void onStop();
}
