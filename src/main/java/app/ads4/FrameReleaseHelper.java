/*
 * Adjusts video frame release times and tells the output surface which frame rate to expect. A
 * display source pushes the refresh rate into the vsync fields; onNextFrame feeds the estimator,
 * and adjustReleaseTime smooths each time against an anchor frame and snaps it to the sampled
 * vsync grid. Surface frame rate changes happen only on API 30 and above, and onEnabled and
 * onDisabled start and stop the display source and sampler.
 */
package app.ads4;

import android.content.Context;
import android.view.Display;
import android.view.Surface;

/**
 * Makes decisions about when frames should be released for rendering.
 *
 * <p>The helper supports adjusting release times to achieve a smooth output frame rate. For this to
 * work correctly, the helper should be provided with an estimated frame rate of the timestamp
 * series being rendered, and with a suggested playback speed.
 */
public final class FrameReleaseHelper {

  public long baseReleaseTimeNs;
  public float playbackSpeed;
  public long previousFrameCount;
  public float frameRate;
  public long frameCount;
  public long vsyncDurationNs;
  public long vsyncOffsetNs;
  public float defaultFrameRate;
  public int changeFrameRateStrategy;
  public Surface surface;
  public long adjustedReleaseTimeNs;
  public float appliedFrameRate;
  public long baseFrameCount;
  public boolean started;
  public final DisplaySource displaySource;
  public final VsyncSampler vsyncSampler;
  public final FrameRateEstimator estimator;

  /**
   * With a null context or no display source there is no vsync sampler, so release times are only
   * smoothed, never snapped.
   */
  public FrameReleaseHelper(Context context) {
    DisplaySource source;
    if (context != null) {
      context = context.getApplicationContext();
      source = DisplayManagerSource.create(context);
      if (source == null) {
        source = WindowManagerSource.create(context);
      }
    } else {
      source = null;
    }
    displaySource = source;
    vsyncSampler = displaySource != null ? VsyncSampler.getInstance() : null;
    estimator = new FrameRateEstimator();
    // adjustReleaseTime compares vsyncDurationNs against this value, so snapping is skipped until
    // a display source reports a refresh rate.
    vsyncDurationNs = -9223372036854775807L;
    vsyncOffsetNs = -9223372036854775807L;
    defaultFrameRate = -1f;
    playbackSpeed = 1f;
    changeFrameRateStrategy = 0;
  }

  public static void updateRefreshRate(FrameReleaseHelper obj, Display display) {
    long j;
    if (display != null) {
      double refreshRate = display.getRefreshRate();
      Double.isNaN(refreshRate);
      // At 60 Hz this gives 16,666,666 ns per vsync and an offset of 80 percent, 13,333,332 ns,
      // which is subtracted from snapped times.
      long f = (long) (1.0E9d / refreshRate);
      obj.vsyncDurationNs = f;
      j = (f * 80) / 100;
    } else {
      Log2.log("VideoFrameReleaseHelper", "Unable to query display refresh rate");
      j = -9223372036854775807L;
      obj.vsyncDurationNs = -9223372036854775807L;
    }
    obj.vsyncOffsetNs = j;
  }

  public long adjustReleaseTime(long j) {
    // Needs an anchor from onNextFrame and a synced estimator; e.g. anchor 1,000,000,000 ns,
    // duration 33,333,333, three frames on, speed 1 gives 1,099,999,999.
    if (baseFrameCount != -1L && estimator.isSynced()) {
      long frameDurationNs = estimator.getFrameDurationNs();
      long candidateReleaseTimeNs = baseReleaseTimeNs
          + (long) (frameDurationNs * (frameCount - baseFrameCount) / playbackSpeed);
      // More than 20 ms off means the timeline jumped, so the anchor is dropped and the given time
      // kept.
      if (Math.abs(j - candidateReleaseTimeNs) > 20000000L) {
        resetPositionState();
      } else {
        j = candidateReleaseTimeNs;
      }
    }
    previousFrameCount = frameCount;
    adjustedReleaseTimeNs = j;
    VsyncSampler sampler = vsyncSampler;
    if (sampler != null) {
      if (vsyncDurationNs != -9223372036854775807L) {
        long j2 = sampler.sampledVsyncTimeNs;
        if (j2 != -9223372036854775807L) {
          // Snap to the nearest vsync before or after the release time.
          j2 = (((j - j2) / vsyncDurationNs) * this.vsyncDurationNs) + j2;
          long j3;
          // These branches pick the grid points either side of j, a tie going to the earlier; with
          // vsync at 0, spacing 16,666,666 and j 40,000,000 they are 33,333,332 and 49,999,998,
          // the earlier wins, and less a 13,333,332 offset the result is 20,000,000.
          if (j <= j2) {
            j3 = j2 - vsyncDurationNs;
          } else {
            j3 = vsyncDurationNs;
            long j5 = j2;
            j2 += j3;
            j3 = j5;
          }
          if (j2 - j >= j - j3) {
            j2 = j3;
          }
          return j2 - vsyncOffsetNs;
        }
      }
    }
    return j;
  }

  public void setPlaybackSpeed(float f) {
    playbackSpeed = f;
    resetPositionState();
    updateSurfaceFrameRate(false);
  }

  public void setDefaultFrameRate(float f) {
    defaultFrameRate = f;
    estimator.reset();
    maybeUpdateFrameRate();
  }

  public void clearSurfaceFrameRate() {
    if (Constants.SDK_INT >= 30
        && surface != null
        && changeFrameRateStrategy != Integer.MIN_VALUE) {
      if (appliedFrameRate != 0f) {
        appliedFrameRate = 0f;
        SurfaceFrameRateHelper.setFrameRate(surface, 0f);
      }
    }
  }

  public void setOutputSurface(Surface surface) {
    // Surfaces for which SurfaceChecks reports true count as no surface; the old surface is
    // cleared before the swap and the new one is forced to receive the current rate.
    surface = SurfaceChecks.isDummySurface(surface) ? null : surface;
    if (this.surface != surface) {
      clearSurfaceFrameRate();
      this.surface = surface;
      updateSurfaceFrameRate(true);
    }
  }

  public void setChangeFrameRateStrategy(int i) {
    if (changeFrameRateStrategy == i) {
      return;
    }
    changeFrameRateStrategy = i;
    updateSurfaceFrameRate(true);
  }

  public void onNextFrame(long j) {
    long j2 = previousFrameCount;
    // The frame last passed to adjustReleaseTime becomes the anchor; after a position reset this
    // is -1 and no anchor is set.
    if (j2 != -1) {
      baseFrameCount = j2;
      baseReleaseTimeNs = adjustedReleaseTimeNs;
    }
    frameCount++;
    estimator.onNextFrame(j * 1000);
    maybeUpdateFrameRate();
  }

  public void updateSurfaceFrameRate(boolean z) {
    if (Constants.SDK_INT >= 30
        && surface != null
        && changeFrameRateStrategy != Integer.MIN_VALUE) {
      // Zero, meaning no preference, is sent when stopped or when the rate is unknown (-1);
      // otherwise the rate is scaled by speed, e.g. 30 at speed 2 gives 60.
      float f = 0f;
      if (started) {
        float f2 = frameRate;
        if (f2 != -1f) {
          f = f2 * playbackSpeed;
        }
      }
      // z forces the call even when the value is unchanged, as when a new surface or strategy is
      // set.
      if (z || appliedFrameRate != f) {
        appliedFrameRate = f;
        SurfaceFrameRateHelper.setFrameRate(surface, f);
      }
    }
  }

  public void resetPositionState() {
    frameCount = 0L;
    baseFrameCount = -1L;
    previousFrameCount = -1L;
  }

  public void maybeUpdateFrameRate() {
    if (Constants.SDK_INT >= 30) {
      if (surface != null) {
        float f = -1.0f;
        float newFrameRate;
        if (estimator.isSynced()) {
          newFrameRate = estimator.getFrameRate();
        } else {
          newFrameRate = defaultFrameRate;
        }
        if (newFrameRate != frameRate) {
          boolean z = true;
          // Switching to or from the unknown rate -1 is immediate, except that dropping to -1
          // waits until 30 frames have arrived without sync.
          if (newFrameRate == f || frameRate == f) {
            if (newFrameRate == f && estimator.getFramesWithoutSyncCount() < 30) {
              z = false;
            }
          } else {
            // Between two known rates a change must be at least 1 fps, or 0.02 fps once the
            // estimator has 5 seconds of matching frame durations; 29.97 to 30.0 is thus ignored
            // early and applied later.
            f = 1.0f;
            if (estimator.isSynced()) {
              if (estimator.getMatchingFrameDurationSumNs() >= 5000000000L) {
                f = 0.02f;
              }
            }
            if (!(Math.abs(newFrameRate - frameRate) >= f)) {
              z = false;
            }
          }
          if (z) {
            frameRate = newFrameRate;
            updateSurfaceFrameRate(false);
          }
        }
      }
    }
  }

  public void onDisabled() {
    started = false;
    if (displaySource != null) {
      displaySource.stop();
      VsyncSampler sampler = vsyncSampler;
      sampler.removeObserver();
    }
    clearSurfaceFrameRate();
  }

  public void onPositionReset() {
    resetPositionState();
  }

  public void onEnabled() {
    started = true;
    resetPositionState();
    if (displaySource != null) {
      VsyncSampler sampler = vsyncSampler;
      sampler.addObserver();
      displaySource.start(new HelperHolder(this));
    }
    updateSurfaceFrameRate(false);
  }
}
