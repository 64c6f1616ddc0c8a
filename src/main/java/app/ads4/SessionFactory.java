/*
 * Factory whose static newSession passes its five arguments unchanged to the AdSession constructor
 * and returns the new session.
 */
package app.ads4;

import android.content.Context;

public final class SessionFactory implements Factory {
    public static AdSession newSession(long j, Context context, SessionConfig sessionConfig, ComponentBase componentBase, String str) {
        return new AdSession(j, context, sessionConfig, componentBase, str);
    }
}
