/*
 * Builds touch and stack trace statistics from motion events and turns them into encoded signal
 * strings for query, view and click requests. Under the instance lock, onTouchEvent updates
 * counters, path length and a bounded queue of copied up events, and reportTouch swaps in a
 * synthetic event built from a size. collectSignal asks a subclass for a message, encodes it with
 * SignalEncoder and, when a flag allows, logs timings. A click collection sets resetPending, so
 * the next touch event clears the counters before it is counted. Subclasses supply the message
 * builders, the stack analysis and the per-move measurement.
 */
package app.ads4;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import client.Settings;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class SignalCollector implements SignalProvider {
  /**
   * Any throwable here, including one from SignalEncoder.initialize, is swallowed. That can leave
   * displayMetrics or stackTraceRecorder null, and later code checks each for null.
   */
  public SignalCollector(Context context) {
    try {
      SignalEncoder.initialize();
      this.displayMetrics = context.getResources().getDisplayMetrics();
      if(((Boolean)Settings.flags().read(Flags.stackTraceCollection)).booleanValue()) {
        this.stackTraceRecorder = new StackTraceRecorder();
      }
    } catch (Throwable e) {
      ;
    }

  }

  /**
   * Shared by all instances. collectSignal logs only when the signalLogging flag is on and this
   * field holds a TaskContext.
   */
  public static volatile TaskContext sLogger;
  public double touchDistance;
  public float downX;
  public MotionEvent lastEvent;
  public double lastRawY;
  public float downRawX;
  public float downRawY;
  public double lastRawX;
  public float downY;
  /**
   * Owned copies of recent up events, capped at six. Each copy is recycled when it is evicted or
   * when the data is reset.
   */
  public final LinkedList recentEvents = new LinkedList();
  public long downCount = 0L;
  public long moveCount = 0L;
  public long upCount = 0L;
  public long cancelCount = 0L;
  public long stackTraceScore = 0L;
  public long unscaledSum = 0L;
  public long scaledSum = 0L;
  public boolean resetPending = false;
  public boolean touchReported = false;
  public DisplayMetrics displayMetrics;
  public StackTraceRecorder stackTraceRecorder;

  @Override
  public final void onTouchEvent(MotionEvent event) {
    synchronized(this) {
      // Runs the reset requested by a click collection under the lock, before this event is
      // counted.
      if(this.resetPending) {
        this.resetTouchData();
        this.resetPending = false;
      }

      int action = event.getAction();
      // Action values follow MotionEvent: 0 is down, 1 up, 2 move and 3 cancel. A down restarts
      // the path length. Up and move add the straight-line step from the last raw point, so going
      // from (0,0) to (3,4) adds 5.
      if(action != 0) {
        if(action == 1 || action == 2) {
          double rawX = (double)event.getRawX();
          double rawY = (double)event.getRawY();
          double deltaX = rawX - this.lastRawX;
          double deltaY = rawY - this.lastRawY;
          this.touchDistance += Math.sqrt(deltaX * deltaX + deltaY * deltaY);
          this.lastRawX = rawX;
          this.lastRawY = rawY;
        }
      } else {
        this.touchDistance = 0.0D;
        this.lastRawX = (double)event.getRawX();
        this.lastRawY = (double)event.getRawY();
      }

      action = event.getAction();
      if(action != 0) {
        if(action != 1) {
          if(action != 2) {
            if(action == 3) {
              ++this.cancelCount;
            }
          } else {
            // Batched moves count every sample, so an event with 2 historical points adds 3.
            this.moveCount += (long)(event.getHistorySize() + 1);

            try {
              TouchMetrics metrics = this.measureTouch(event);
              if(metrics.unscaledFirst != null && metrics.unscaledSecond != null) {
                this.unscaledSum += metrics.unscaledFirst + metrics.unscaledSecond;
              }

              // The scaled sum is only accumulated when display metrics were loaded.
              if(this.displayMetrics != null && metrics.scaledFirst != null && metrics.scaledSecond != null) {
                this.scaledSum += metrics.scaledFirst + metrics.scaledSecond;
              }
            } catch (SignalException e) {
              // the sample is skipped when it cannot be measured
            }
          }
        } else {
          // MotionEvent.obtain makes an owned copy that stays valid after the caller's event is
          // recycled. Adding a seventh copy evicts and recycles the oldest.
          this.lastEvent = MotionEvent.obtain(event);
          this.recentEvents.add(this.lastEvent);
          if(this.recentEvents.size() > 6) {
            ((MotionEvent)this.recentEvents.remove()).recycle();
          }

          ++this.upCount;

          try {
            // The score is taken from the call stack at the moment the up event arrives.
            this.stackTraceScore = this.analyzeStackTrace(new Throwable().getStackTrace());
          } catch (SignalException e) {
            // the previous score is kept when the stack trace cannot be analyzed
          }
        }
      } else {
        this.downX = event.getX();
        this.downY = event.getY();
        this.downRawX = event.getRawX();
        this.downRawY = event.getRawY();
        ++this.downCount;
      }

      // Marks that real touches arrived since the last reportTouch, which clears it again.
      this.touchReported = true;
    }
  }

  @Override
  public final void reportStackTrace(StackTraceElement[] elements) {
    // Recording needs both the flag and a recorder, which the constructor only creates under the
    // same flag.
    if(((Boolean)Settings.flags().read(Flags.stackTraceCollection)).booleanValue()) {
      if(this.stackTraceRecorder == null) {
        return;
      }

      this.stackTraceRecorder.record(Arrays.asList(elements));
    }

  }

  @Override
  public final String getClickSignals(Context context, String vsUserAdResponse, View view, Activity activity) {
    // Click requests use type 3, view requests 2 and query requests 1. collectSignal maps each
    // type to its builder and log ids.
    return this.collectSignal(context, vsUserAdResponse, 3, view, activity, (byte[])null);
  }

  @Override
  public final String getViewClickSignals(Context context, String vsUserAdResponse, View view) {
    return this.collectSignal(context, vsUserAdResponse, 3, view, (Activity)null, (byte[])null);
  }

  @Override
  public final String getViewSignals(Context context, View view, Activity activity) {
    return this.collectSignal(context, (String)null, 2, view, activity, (byte[])null);
  }

  @Override
  public final String getQuerySignals(Context context) {
    // Query signals must be built off the main thread, and a call from it throws
    // IllegalStateException.
    if(ThreadUtil.isMainThread()) {
      throw new IllegalStateException("The caller must not be called from the UI thread.");
    } else {
      return this.collectSignal(context, (String)null, 1, (View)null, (Activity)null, (byte[])null);
    }
  }

  @Override
  public final synchronized void reportTouch(int width, int height, int rotationDegrees) {
    // Releases the previous lastEvent before replacing it. Either all touch data is reset, or
    // lastEvent is recycled unless the recentEvents queue still owns it.
    if(this.lastEvent != null) {
      if(((Boolean)Settings.flags().read(Flags.resetOnTouchReport)).booleanValue()) {
        this.resetTouchData();
      } else if(!this.recentEvents.contains(this.lastEvent)) {
        this.lastEvent.recycle();
      }
    }

    if(this.displayMetrics != null) {
      float density = this.displayMetrics.density;
      // Builds a synthetic up event at the given size scaled by density; for example, width 100 at
      // density 2.0 gives x 200. rotationDegrees fills the event-time argument.
      this.lastEvent = MotionEvent.obtain(0L, (long)rotationDegrees, 1, (float)width * density, (float)height * density, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
    } else {
      this.lastEvent = null;
    }

    this.touchReported = false;
  }

  /**
   * Both callers hold the instance lock when they call this. Recycles each queued copy, or
   * lastEvent alone when the queue is empty, and then clears lastEvent.
   */
  public final void resetTouchData() {
    this.stackTraceScore = 0L;
    this.downCount = 0L;
    this.moveCount = 0L;
    this.upCount = 0L;
    this.cancelCount = 0L;
    this.unscaledSum = 0L;
    this.scaledSum = 0L;
    if(!this.recentEvents.isEmpty()) {
      Iterator iterator = this.recentEvents.iterator();

      while (iterator.hasNext()) {
        ((MotionEvent)iterator.next()).recycle();
      }

      this.recentEvents.clear();
    } else if(this.lastEvent != null) {
      this.lastEvent.recycle();
    }

    this.lastEvent = null;
  }

  public abstract SignalsBuilder buildQuerySignals(Context context, SignalsRequest request);

  public abstract long analyzeStackTrace(StackTraceElement[] elements) throws SignalException;

  public abstract SignalsBuilder buildClickSignals(Context context, View view, Activity activity);

  public abstract SignalsBuilder buildViewSignals(Context context, View view, Activity activity);

  public abstract TouchMetrics measureTouch(MotionEvent event) throws SignalException;

  /**
   * Returns the encoded message, or "5" when there is no builder or the built message has zero
   * size, or "7" when building or encoding that message throws. A builder that throws leaves
   * builder null, so that case also returns "5".
   */
  public final String collectSignal(Context context, String vsUserAdResponse, int type, View view, Activity activity, byte[] bytes) {
    long startTime = System.currentTimeMillis();
    boolean loggingEnabled = ((Boolean)Settings.flags().read(Flags.signalLogging)).booleanValue();
    MessageBuilder builder = null;
    EventLogger logger;
    String logTag;
    if(loggingEnabled) {
      if(sLogger != null) {
        logger = sLogger.getLogger();
      } else {
        logger = null;
      }

      logTag = "be";
    } else {
      logger = null;
      logTag = null;
    }

    try {
      int eventId;
      // Logged ids per type: click 1002 or 1003, view 1008 or 1009 and query 1000 or 1001 for
      // build success or failure. Encoding then logs 1006 or 1007, 1010 or 1011, and 1004 or 1005.
      if(type == 3) {
        builder = this.buildClickSignals(context, view, activity);
        // Requests a reset of the touch counters at the next onTouchEvent, after this click's
        // signals have been built from them.
        this.resetPending = true;
        eventId = 1002;
      } else if(type == 2) {
        builder = this.buildViewSignals(context, view, activity);
        eventId = 1008;
      } else {
        builder = this.buildQuerySignals(context, (SignalsRequest)null);
        eventId = 1000;
      }

      if(loggingEnabled && logger != null) {
        logger.logEvent(eventId, -1, System.currentTimeMillis() - startTime, logTag, (Throwable)null);
      }
    } catch (Exception e) {
      if(loggingEnabled && logger != null) {
        int eventId;
        if(type == 3) {
          eventId = 1003;
        } else if(type == 2) {
          eventId = 1009;
        } else {
          type = 1;
          eventId = 1001;
        }

        logger.logEvent(eventId, -1, System.currentTimeMillis() - startTime, logTag, e);
      }
    }

    long encodeStartTime = System.currentTimeMillis();
    String result;

    try {
      if(builder != null && ((SignalsMessage)builder.build()).getSerializedSize() != 0) {
        ProtoMessage message = (SignalsMessage)builder.build();
        boolean initialized = SignalEncoder.initialized;
        result = SignalEncoder.encode(message.toByteArray(), vsUserAdResponse);
        if(loggingEnabled && logger != null) {
          logger.logEvent(type == 3 ? 1006 : type == 2 ? 1010 : 1004, -1, System.currentTimeMillis() - encodeStartTime, logTag, (Throwable)null);
        }
      } else {
        result = Integer.toString(5);
      }
    } catch (Exception e) {
      result = Integer.toString(7);
      if(loggingEnabled && logger != null) {
        logger.logEvent(type == 3 ? 1007 : type == 2 ? 1011 : 1005, -1, System.currentTimeMillis() - encodeStartTime, logTag, e);
      }
    }

    return result;
  }
}
