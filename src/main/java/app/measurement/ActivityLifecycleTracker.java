/*
 * Feeds activity pause and resume events into session timing on one thread. Each entry point calls
 * checkThread, makes sure the main-looper handler exists and logs the time. It then notifies the
 * inactivity timer and, when the session conditions hold, the idle runnable. Resume also runs the
 * check runnable with the clock's current time unless the app is disabled. The three helper
 * objects each receive this tracker when they are constructed.
 */
package app.measurement;

import android.os.Handler;
import android.os.Looper;

import app.analytics.MainThreadHandler;

public final class ActivityLifecycleTracker extends BaseComponent {
   public final CheckRunnable checkRunnable;
   public Handler handler;
   public final IdleRunnable idleRunnable;
   public final InactivityTimer inactivityTimer;
   /**
    * Starts true. handleResumed reads it only when the resume-session flag is on; otherwise it
    * uses the stored sessionActive preference instead.
    */
   public boolean sessionEnabled = true;

   public ActivityLifecycleTracker(AppConfigProvider config) {
      super(config);
      this.checkRunnable = new CheckRunnable(this);
      this.idleRunnable = new IdleRunnable(this);
      this.inactivityTimer = new InactivityTimer(this);
   }

   public static void handlePaused(ActivityLifecycleTracker tracker, long time) {
      tracker.checkThread();
      tracker.initHandler();
      AppComponent component = (AppComponent) tracker;
      component.app.getLogger().getVerboseLogger().log("Activity paused, time", time);
      tracker.inactivityTimer.onPause(time);
      component = (AppComponent) tracker;
      // The idle runnable is paused only when session tracking is enabled, but the inactivity
      // timer above is paused regardless.
      if (component.app.getConfig().isSessionTrackingEnabled()) {
         tracker.idleRunnable.onPause(time);
      }

   }

   public static Handler getHandler(ActivityLifecycleTracker tracker) {
      return tracker.handler;
   }

   public static void ensureHandler(ActivityLifecycleTracker tracker) {
      tracker.initHandler();
   }

   public static void handleResumed(ActivityLifecycleTracker tracker, long time) {
      tracker.checkThread();
      tracker.initHandler();
      AppComponent component = (AppComponent) tracker;
      component.app.getLogger().getVerboseLogger().log("Activity resumed, time", time);
      // A false session-tracking config can be overridden by sessionEnabled when the
      // resume-session flag is on, or by the persisted sessionActive preference when it is off.
      // For example, with tracking disabled, the flag on and sessionEnabled true, the idle
      // runnable still resumes.
      if (component.app.getConfig().isFlagEnabled((String) null, MeasurementConstants.resumeSessionFlag)
            ? component.app.getConfig().isSessionTrackingEnabled() || tracker.sessionEnabled
            : component.app.getConfig().isSessionTrackingEnabled() || component.app.getPreferences().sessionActive.get()) {
         tracker.idleRunnable.onResume(time);
      }

      tracker.inactivityTimer.onResume();
      CheckRunnable check = tracker.checkRunnable;
      check.owner.checkThread();
      // A disabled app skips only the check; the inactivity timer and idle runnable have already
      // been resumed above.
      if (!((AppComponent) check.owner).app.isEnabled()) {
         return;
      }
      check.check(((AppComponent) check.owner).app.getClock().currentTimeMillis(), false);
   }

   @Override
   public final boolean isSessionDisabled() {
      return false;
   }

   public final boolean isSessionEnabled() {
      this.checkThread();
      return this.sessionEnabled;
   }

   public final void setSessionEnabled(boolean enabled) {
      this.checkThread();
      this.sessionEnabled = enabled;
   }

   public final void initHandler() {
      this.checkThread();
      // Created once and lazily on the main looper, so its messages are handled on the main
      // thread; later calls keep the same handler.
      if (this.handler == null) {
         this.handler = new MainThreadHandler(Looper.getMainLooper());
      }
   }
}
