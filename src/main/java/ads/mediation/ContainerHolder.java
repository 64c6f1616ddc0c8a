/*
 * Pairs a weakly held container view with a handler bound to the main looper, for code that must
 * touch the view on the UI thread.
 */
package ads.mediation;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import adview.Preconditions;

public final class ContainerHolder
{
  public final WeakReference<ViewGroup> containerRef;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  
  public ContainerHolder(Preconditions container)
  {
    // The container is held weakly, so the view can still be garbage collected while this holder
    // lives.
    this.containerRef = new WeakReference<>(container);
  }
}
