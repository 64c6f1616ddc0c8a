/*
 * Hands one Bundle from a service callback to a waiting thread. onBundleReceived stores the bundle
 * and signals. awaitBundle waits up to a timeout and then reads the bundle, and the typed helpers
 * take one value out of it. Both sides lock the monitor of the pending reference.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleFuture extends ClientConnectionManager
{
  public boolean ready;
  public final AtomicReference<Bundle> pending = new AtomicReference<>();

  public static final Object castBundleValue(Bundle bundle, Class<?> type)
  {
    Object result = null;
    if (bundle != null)
    {
      Object value = bundle.get("");
      if (value != null)
      {
        try
        {
          result = type.cast(value);
        }
        catch (ClassCastException e)
        {
          Log.w("", String.format("Unexpected object type. Expected, Received: %s, %s", new Object[] { type.getCanonicalName(), value.getClass().getCanonicalName() }), e);
          // The ClassCastException is rethrown after logging, so awaitLong on a String value fails
          // instead of returning null.
          throw e;
        }
      }
    }
    return result;
  }

  public final Bundle awaitBundle(long timeoutMillis)
  {
    synchronized (this.pending)
    {
      // The ready flag skips the wait when the bundle already arrived, so a signal sent before
      // this thread waits is not lost.
      if (!this.ready)
      {
        try
        {
          this.pending.wait(timeoutMillis);
        }
        catch (InterruptedException e)
        {
          return null;
        }
      }
      // Null after a timeout with no delivery, or when null itself was delivered.
      return this.pending.get();
    }
  }

  public final Long awaitLong(long timeoutMillis)
  {
    return (Long)castBundleValue(awaitBundle(timeoutMillis), Long.class);
  }

  public final String awaitString(long timeoutMillis)
  {
    return (String)castBundleValue(awaitBundle(timeoutMillis), String.class);
  }

  @Override
  public final void onBundleReceived(Bundle bundle)
  {
    synchronized (this.pending)
    {
      try
      {
        this.pending.set(bundle);
        this.ready = true;
      }
      finally
      {
        this.pending.notify();
      }
    }
  }
}
