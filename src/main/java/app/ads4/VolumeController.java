/*
 * Process-wide controller that stores the current volume, forwards each change to every active OM
 * session and ties worker and activity monitoring to app state. init must run before start or
 * stop, because it creates the settings observer that those methods register and unregister.
 */
package app.ads4;

import android.content.Context;
import android.os.Handler;

import java.util.Collection;

public final class VolumeController implements AppStateListener {
    public static VolumeController instance;
    public final IntervalTracker intervalTracker;
    public float volume = 0.0f;
    public final AppStateTracker appStateTracker;
    public DeviceVolumeObserver settingsObserver;
    public AdSessionRegistry sessionManager;

    public VolumeController(AppStateTracker appStateTracker, IntervalTracker intervalTracker) {
        this.appStateTracker = appStateTracker;
        this.intervalTracker = intervalTracker;
    }

    /**
     * Creates the single instance with fresh trackers on the first call; later calls return that
     * same object.
     */
    public static VolumeController getInstance() {
        if (instance == null) {
            IntervalTracker intervalTracker = new IntervalTracker();
            AppStateTracker appStateTracker = new AppStateTracker();
            instance = new VolumeController(appStateTracker, intervalTracker);
        }
        return instance;
    }

    @Override
    public final void setAppActive(boolean z) {
        if (z) {
            WorkerOwner.getInstance().resume();
        } else {
            WorkerOwner.getInstance().pause();
        }
    }

    public final void setVolume(float f) {
        this.volume = f;
        // The session registry is fetched on the first setVolume and kept afterwards.
        if (this.sessionManager == null) {
            this.sessionManager = AdSessionRegistry.getInstance();
        }
        // The stored volume is updated before publishing, so getVolume already returns f while
        // sessions are being notified.
        for (OmSession session : (Collection<OmSession>) this.sessionManager.getActiveSessions()) {
            session.getStatePublisher().publishVolume(f);
        }
    }

    public final void init(Context context) {
        VolumeReader volumeReader = new VolumeReader();
        this.settingsObserver = new DeviceVolumeObserver(new Handler(), context, volumeReader, this);
    }

    public final float getVolume() {
        return this.volume;
    }

    public final void start() {
        // The listener is set before the monitor starts, so the first state change already reaches
        // this controller.
        ActivityStateMonitor.getInstance().setListener(this);
        ActivityStateMonitor.getInstance().start();
        WorkerOwner.getInstance().resume();
        this.settingsObserver.register();
    }

    public final void stop() {
        WorkerOwner.getInstance().stop();
        ActivityStateMonitor.getInstance().stop();
        this.settingsObserver.unregister();
    }
}
