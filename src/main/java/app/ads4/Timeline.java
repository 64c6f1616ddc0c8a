/*
 * Models a sequence of windows, each spanning a run of periods, with navigation between indices
 * and conversion of a window position into a period uid and offset. Subclasses supply counts,
 * lookups and uids; the base class builds navigation, equality and hashing on top of them. Repeat
 * mode 0 ends with -1 after the last index, 1 stays on the same index, and 2 wraps to the other
 * end. Lookups fill caller-supplied WindowInfo and TimelineWindow objects, so each call overwrites
 * what an earlier call put there.
 */
package app.ads4;

import android.util.Pair;

public abstract class Timeline {
   public static final OptionalMarker CREATOR = NoOpInstance.instance;
   public static final Timeline EMPTY = new EmptyTimeline();
   /**
    * Integer.toString with radix 36 turns 2, 1 and 0 into the keys "2", "1" and "0".
    */
   public static final String FIELD_DURATION_US = Integer.toString(2, 36);
   public static final String FIELD_PERIOD_INDEX = Integer.toString(1, 36);
   public static final String FIELD_WINDOW_INDEX = Integer.toString(0, 36);


   /**
    * Two timelines are equal when their counts, each window, each period with ids filled in, their
    * first and last indices, and the repeat-mode-0 chain between those indices all match. Scratch
    * objects are allocated per call, so concurrent equals calls do not share state.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof Timeline)) {
         return false;
      } else {
         Timeline other = (Timeline)o;
         if (other.getWindowCount() != this.getWindowCount() || other.getPeriodCount() != this.getPeriodCount()) {
            return false;
         } else {
            WindowInfo window = new WindowInfo();
            TimelineWindow period = new TimelineWindow();
            WindowInfo otherWindow = new WindowInfo();
            TimelineWindow otherPeriod = new TimelineWindow();

            int index;
            for(int i = 0; i < this.getWindowCount(); ++i) {
               if (!this.getWindow(i, window, 0L).equals(other.getWindow(i, otherWindow, 0L))) {
                  return false;
               }
            }

            for(index = 0; index < this.getPeriodCount(); ++index) {
               if (!this.getPeriod(index, period, true).equals(other.getPeriod(index, otherPeriod, true))) {
                  return false;
               }
            }

            index = this.getFirstWindowIndex(true);
            if (index != other.getFirstWindowIndex(true)) {
               return false;
            }

            int lastWindowIndex = this.getLastWindowIndex(true);
            if (lastWindowIndex != other.getLastWindowIndex(true)) {
               return false;
            }

            // Walks from the first to the last index, comparing each step. The walk relies on the
            // chain reaching lastWindowIndex, as the base getNextIndexInRepeatMode does for mode
            // 0.
            while(index != lastWindowIndex) {
               int nextWindowIndex = this.getNextIndexInRepeatMode(index, 0, true);
               if (nextWindowIndex != other.getNextIndexInRepeatMode(index, 0, true)) {
                  return false;
               }

               index = nextWindowIndex;
            }

            return true;
         }
      }
   }

   /**
    * The shuffle flag is ignored here. An empty timeline returns -1, otherwise 0.
    */
   public int getFirstWindowIndex(boolean shuffleModeEnabled) {
      return this.isEmpty() ? -1 : 0;
   }

   public abstract int getIndexOfPeriod(Object periodUid);

   public int getLastWindowIndex(boolean shuffleModeEnabled) {
      return this.isEmpty() ? -1 : this.getWindowCount() - 1;
   }

   /**
    * The index is passed to getPeriod, and the firstPeriodIndex of that entry selects a window. If
    * the index is that window's lastPeriod, the result is the firstPeriod of the next window in
    * the given repeat mode, or -1. Otherwise the result is the index plus one.
    */
   public final int getNextWindowIndex(int windowIndex, TimelineWindow period, WindowInfo window, int repeatMode, boolean shuffleModeEnabled) {
      int periodIndex = this.getPeriod(windowIndex, period, false).firstPeriodIndex;
      if (this.getWindow(periodIndex, window, 0L).lastPeriod == windowIndex) {
         periodIndex = this.getNextIndexInRepeatMode(periodIndex, repeatMode, shuffleModeEnabled);
         return periodIndex == -1 ? -1 : this.getWindow(periodIndex, window, 0L).firstPeriod;
      } else {
         return windowIndex + 1;
      }
   }

   /**
    * For example, with three windows at index 2, mode 0 returns -1, mode 1 returns 2 and mode 2
    * returns 0. Any other mode throws IllegalStateException.
    */
   public int getNextIndexInRepeatMode(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
      if (repeatMode != 0) {
         if (repeatMode == 1) {
            return windowIndex;
         } else if (repeatMode == 2) {
            return windowIndex == this.getLastWindowIndex(shuffleModeEnabled) ? this.getFirstWindowIndex(shuffleModeEnabled) : windowIndex + 1;
         } else {
            throw new IllegalStateException();
         }
      } else {
         return windowIndex == this.getLastWindowIndex(shuffleModeEnabled) ? -1 : windowIndex + 1;
      }
   }


   /**
    * Uses a projection of 0, and getClass acts as a null check on the returned pair.
    */
   public final Pair getPeriodPositionUs(WindowInfo window, TimelineWindow period, int windowIndex, long windowPositionUs) {
      Pair position = this.getPeriodPosition(window, period, windowIndex, windowPositionUs, 0L);
      position.getClass();
      return position;
   }

   /**
    * windowIndex must lie in [0, windowCount). When windowPositionUs is -9223372036854775807L, the
    * window's startPositionUs is used instead.
    */
   public final Pair getPeriodPosition(WindowInfo window, TimelineWindow period, int windowIndex, long windowPositionUs, long defaultPositionProjectionUs) {
      Assertions.checkIndex(windowIndex, 0, this.getWindowCount());
      this.getWindow(windowIndex, window, defaultPositionProjectionUs);
      if (windowPositionUs == -9223372036854775807L) {
         long defaultPositionUs = window.startPositionUs;
         windowPositionUs = defaultPositionUs;
      }

      int periodIndex = window.firstPeriod;
      this.getPeriod(periodIndex, period, false);

      int nextPeriodIndex;
      // Stops at the last period in the window whose defaultPositionUs does not exceed the target,
      // or at an exact match. For example, with periods at 0, 5000 and 12000 and a target of 7000,
      // it stops at index 1.
      for (; periodIndex < window.lastPeriod; periodIndex = nextPeriodIndex) {
         long periodPositionUs = period.defaultPositionUs;
         if (periodPositionUs == windowPositionUs) {
            break;
         }

         nextPeriodIndex = periodIndex + 1;
         long nextPositionUs = this.getPeriod(nextPeriodIndex, period, false).defaultPositionUs;
         if (nextPositionUs > windowPositionUs) {
            break;
         }
      }

      // The look-ahead call overwrote period with the next period's data, so the chosen period is
      // fetched again, this time with ids.
      this.getPeriod(periodIndex, period, true);
      long periodPositionUs = windowPositionUs - period.defaultPositionUs;
      long durationUs = period.positionInFirstPeriodUs;
      // The offset is clamped to at least 0 and, unless positionInFirstPeriodUs is
      // -9223372036854775807L, to at most that value minus one. In the example above, 7000 - 5000
      // = 2000 becomes 1499 if that field is 1500.
      long positionUs = Math.max(0L, durationUs != -9223372036854775807L ? Math.min(periodPositionUs, durationUs + -1L) : periodPositionUs);
      Object uid = period.manifest;
      uid.getClass();
      return Pair.create(uid, positionUs);
   }

   /**
    * Mode 1 stays put, and mode 2 wraps from the first index to the last. Other modes return -1 at
    * the first index and, unlike getNextIndexInRepeatMode, do not throw for unknown modes.
    */
   public int getPreviousIndexWrapped(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
      if (repeatMode == 1) {
         return windowIndex;
      }
      return windowIndex == this.getFirstWindowIndex(shuffleModeEnabled) ? (repeatMode == 2 ? this.getLastWindowIndex(shuffleModeEnabled) : -1) : windowIndex - 1;
   }

   public abstract TimelineWindow getPeriod(int periodIndex, TimelineWindow period, boolean setIds);


   /**
    * An unknown uid yields whatever index getIndexOfPeriod reports, and that index is passed to
    * getPeriod as is.
    */
   public TimelineWindow getPeriodByUid(Object periodUid, TimelineWindow period) {
      return this.getPeriod(this.getIndexOfPeriod(periodUid), period, true);
   }

   public abstract int getPeriodCount();

   public abstract Object getUidOfPeriod(int periodIndex);

   public abstract WindowInfo getWindow(int windowIndex, WindowInfo window, long defaultPositionProjectionUs);

   public abstract int getWindowCount();

   /**
    * Folds the window count, each window, the period count, each period and each index of the
    * repeat-mode-0 chain into a 31-multiplier hash, so timelines that are equal by equals hash
    * alike. For EMPTY, 0 + 217 = 217, and 217 * 31 + 0 = 6727, with both loops skipped.
    */
   @Override
   public final int hashCode() {
      WindowInfo window = new WindowInfo();
      TimelineWindow period = new TimelineWindow();
      int value = this.getWindowCount() + 217;

      int i;
      for(i = 0; i < this.getWindowCount(); ++i) {
         value = value * 31 + this.getWindow(i, window, 0L).hashCode();
      }

      i = value * 31 + this.getPeriodCount();

      for(value = 0; value < this.getPeriodCount(); ++value) {
         i = this.getPeriod(value, period, true).hashCode() + i * 31;
      }

      value = this.getFirstWindowIndex(true);

      int nextWindowIndex;
      // The loop ends only when getNextIndexInRepeatMode returns -1 in mode 0, which subclasses
      // overriding it must preserve.
      for(; value != -1; value = nextWindowIndex) {
         nextWindowIndex = this.getNextIndexInRepeatMode(value, 0, true);
         i = value + i * 31;
      }

      return i;
   }

   public final boolean isEmpty() {
      return this.getWindowCount() == 0;
   }
}
