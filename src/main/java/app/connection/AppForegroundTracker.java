/*
 * Process-wide singleton that uses activity lifecycle and memory-trim callbacks to track whether
 * the app's UI has been hidden, and tells listeners each time that changes. register attaches the
 * single instance to the Application only once. After that, onTrimMemory at the UI-hidden level
 * sets the foreground flag to true and notifies true, while onActivityCreated and
 * onActivityResumed set it back to false and notify false. isInForeground can also set the flag
 * from the process importance before any callback has run. Adding listeners and notifying them
 * both lock the singleton instance.
 */
package app.connection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import util.BuildVersions;

public final class  AppForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * This is the only instance; register and getInstance both use it.
     */
    public static final AppForegroundTracker instance = new AppForegroundTracker();
    /**
     * Set to true when the UI is hidden (trim level 20), or when the first importance probe sees
     * importance above 100. Set to false when an activity is created or resumed.
     */
    public final AtomicBoolean foreground = new AtomicBoolean();
    /**
     * Records that a lifecycle callback, a trim callback or the first probe has already run.
     * getAndSet then lets the importance-based update happen at most once.
     */
    public final AtomicBoolean activityResumed = new AtomicBoolean();
    public final ArrayList<ForegroundListener> listeners = new ArrayList();
    public boolean registered = false;


    public static void register(Application paramApplication) {
        AppForegroundTracker localAppForegrounTracker = instance;
        synchronized (localAppForegrounTracker) {
            if (!localAppForegrounTracker.registered) {
                paramApplication.registerActivityLifecycleCallbacks(localAppForegrounTracker);
                paramApplication.registerComponentCallbacks(localAppForegrounTracker);
                localAppForegrounTracker.registered = true;
            }
            return;
        }
    }

    public static AppForegroundTracker getInstance()
    {
        return instance;
    }

    public void addListener(ForegroundListener paramForegroundListener)
    {
        synchronized (instance)
        {
            this.listeners.add(paramForegroundListener);
        }
    }

    public boolean getForeground()
    {
        return this.foreground.get();
    }

    @TargetApi(16)
    public boolean isInForeground(boolean paramBoolean)
    {
        // Until a callback has run, the flag may be stale, so the process importance is probed
        // instead. For example, importance 200 on the first probe sets the flag to true and the
        // method returns true.
        if (!this.activityResumed.get())
        {
            if (!BuildVersions.isAtLeastJellyBean()) {
                return paramBoolean;
            }

            ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(localRunningAppProcessInfo);
            // importance above 100 means the process is not at foreground level
            if ((!this.activityResumed.getAndSet(true)) && (localRunningAppProcessInfo.importance > 100)) {
                this.foreground.set(true);
            }
        }
        return getForeground();
    }

    public final void notifyListeners(boolean paramBoolean)
    {
        AppForegroundTracker localAppForegrounTracker = instance;
        synchronized (localAppForegrounTracker)
        {
            // Listeners must not call addListener from inside their callback. The lock is
            // re-entrant, so the add succeeds, and the iterator then throws
            // ConcurrentModificationException.
            Iterator localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                ((ForegroundListener)localIterator.next()).onForegroundChanged(paramBoolean);
            }
        }
    }

    public static  interface ForegroundListener
    {
        public abstract void onForegroundChanged(boolean foreground);
    }

    @Override
    public final void onActivityCreated(Activity paramActivity, Bundle paramBundle)
    {
        // compareAndSet makes listeners hear false only when the flag actually changes from true
        // to false, not on every created activity.
        boolean bool = this.foreground.compareAndSet(true, false);
        this.activityResumed.set(true);
        if (bool) {
            notifyListeners(false);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity paramActivity) {}

    @Override
    public final void onActivityPaused(Activity paramActivity) {}

    @Override
    public final void onActivityResumed(Activity paramActivity)
    {
        boolean bool = this.foreground.compareAndSet(true, false);
        this.activityResumed.set(true);
        if (bool) {
            notifyListeners(false);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle) {}

    @Override
    public final void onActivityStarted(Activity paramActivity) {}

    @Override
    public final void onActivityStopped(Activity paramActivity) {}

    @Override
    public final void onConfigurationChanged(Configuration paramConfiguration) {}

    @Override
    public final void onLowMemory() {}

    @Override
    public final void onTrimMemory(int paramInt)
    {
        // 20 is the level sent when the UI becomes hidden
        if ((paramInt == 20) && (this.foreground.compareAndSet(false, true)))
        {
            this.activityResumed.set(true);
            notifyListeners(true);
        }
    }
}
