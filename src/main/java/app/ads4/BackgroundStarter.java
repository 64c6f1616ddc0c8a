/*
 * Keeps a lazily created shared instance whose atomic flag lets startBackgroundTask launch one
 * BackgroundTask thread per instance; every later call returns null instead of a thread.
 */
package app.ads4;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BackgroundStarter starts the background task thread.
 *
 * <p>The thread is started at most once.
 */
public final class BackgroundStarter {

  public static BackgroundStarter instance;

  public final AtomicBoolean started = new AtomicBoolean(false);

  public static BackgroundStarter getInstance() {
    if (instance == null) {
      instance = new BackgroundStarter();
    }

    return instance;
  }

  public Thread startBackgroundTask(Context context, String gmaSdkVersion) {
    // compareAndSet turns false into true for only one caller, so concurrent callers cannot both
    // start a thread.
    if (!started.compareAndSet(false, /* newValue= */ true)) {
      return null;
    }

    Thread thread = new Thread(new BackgroundTask(this, context, gmaSdkVersion));
    thread.start();
    return thread;
  }

}
