/*
 * Content observer that clears the cached settings whenever the observed content reports a change.
 */
package app.analytics;

import android.database.ContentObserver;
import android.os.Handler;

public final class ChangeObserver extends ContentObserver {

    public ChangeObserver(ObserverOwner owner, Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        SettingsCache.invalidate();
    }
}
