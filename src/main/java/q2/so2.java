/*
 * Runnable whose run() passes the stored zze to O00O on the object that wo2.Oo returns for the vo2
 * sender's O field.
 */
package q2;

import com.google.android.gms.ads.internal.client.zze;

public final class so2 implements Runnable {
    public final vo2 adRequestSender;
    public final zze adRequest;

    public so2(vo2 sender, zze request) {
        adRequestSender = sender;
        adRequest = request;
    }

    @Override
    public final void run() {
        wo2.Oo(adRequestSender.O).O00O(adRequest);
    }
}
