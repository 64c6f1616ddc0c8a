/*
 * Tracks one playback session: its window index, an ad period position for ad sessions, and a
 * start position that stays -1 until it is known. shouldReload and matchesPosition compare
 * incoming positions with this state. updateWindowIndex remaps the window when the timeline
 * changes, and updateLastPosition records the start position once it becomes available. Window and
 * period lookups write into scratch objects taken from PlaybackSessions.
 */
package app.ads4;

public final class SessionState {
   public final PlaybackSessions timeline;
   public final String mediaId;
   public int windowIndex;
   public PeriodPosition position;
   public long lastPosition;
   public boolean hasChanged;
   public boolean hasEnded;

   /**
    * lastPosition is -1 (unknown) when position is null. The position is kept only when it is an
    * ad, so content sessions have a null position.
    */
   public SessionState(PlaybackSessions sessions, String mediaId, int windowIndex, PeriodPosition position) {
      this.timeline = sessions;
      this.mediaId = mediaId;
      this.windowIndex = windowIndex;
      long startPosition;
      if (position == null) {
         startPosition = -1L;
      } else {
         startPosition = position.positionUs;
      }

      this.lastPosition = startPosition;
      if (position != null && position.isAd()) {
         this.position = position;
      }

   }

   /**
    * Reports whether the event in context has moved past this session. Without an event position,
    * a change of window is enough. With one, an unknown lastPosition gives false and a later
    * positionUs gives true; for example, last 1000 and event 2000 gives true. Otherwise only ad
    * sessions go on to the period checks.
    */
   public final boolean shouldReload(SessionContext context) {
      PeriodPosition eventPosition = context.periodPosition;
      if (eventPosition == null) {
         return this.windowIndex != context.windowIndex;
      } else {
         long last = this.lastPosition;
         if (last == -1L) {
            return false;
         } else if (eventPosition.positionUs > last) {
            return true;
         } else if (this.position == null) {
            return false;
         } else {
            Timeline eventTimeline = context.timeline;
            int eventPeriod = eventTimeline.getIndexOfPeriod(eventPosition.periodUid);
            int ownPeriod = eventTimeline.getIndexOfPeriod(this.position.periodUid);
            PeriodPosition current = context.periodPosition;
            // An event earlier in time, or in an earlier period, never passes. A later period
            // always passes.
            if (current.positionUs >= this.position.positionUs && eventPeriod >= ownPeriod) {
               if (eventPeriod > ownPeriod) {
                  return true;
               } else if (current.isAd()) {
                  int eventWindow = context.periodPosition.windowIndex;
                  int eventAdGroup = context.periodPosition.adGroupIndex;
                  int ownWindow = this.position.windowIndex;
                  if (eventWindow <= ownWindow) {
                     if (eventWindow == ownWindow) {
                        return eventAdGroup > this.position.adGroupIndex;
                     } else {
                        return false;
                     }
                  } else {
                     return true;
                  }
               } else {
                  int adIndex = context.periodPosition.adIndexInAdGroup;
                  // A content event whose adIndexInAdGroup is -1 passes.
                  return adIndex == -1 || adIndex > this.position.windowIndex;
               }
            } else {
               return false;
            }
         }
      }
   }

   /**
    * Decides whether a position belongs to this session. With no position, only the window index
    * is compared. A content session matches a non-ad position exactly at lastPosition. An ad
    * session needs the same positionUs, windowIndex and adGroupIndex. index is used only when
    * other is null.
    */
   public final boolean matchesPosition(int index, PeriodPosition other) {
      if (other == null) {
         return index == this.windowIndex;
      } else {
         PeriodPosition own = this.position;
         if (own == null) {
            if (!other.isAd()) {
               if (other.positionUs != this.lastPosition) {
                  return false;
               }

               return true;
            }

            return false;
         } else {
            if (other.positionUs == own.positionUs && other.windowIndex == own.windowIndex && other.adGroupIndex == own.adGroupIndex) {
               return true;
            }

            return false;
         }
      }
   }

   /**
    * Returns false when the session no longer exists in newTimeline. An ad session also needs its
    * own period to survive. For example, if old window 2 covers periods 4 to 5, period 4 is gone,
    * and period 5's new entry belongs to window 1, then windowIndex becomes 1. If none of the
    * window's periods survive, the index becomes -1.
    */
   public final boolean updateWindowIndex(Timeline oldTimeline, Timeline newTimeline) {
      int index = this.windowIndex;
      // Map the window onto the new timeline through the first of its periods that still exists
      resolve: {
         if (index < oldTimeline.getWindowCount()) {
            // Fills the scratch window; its first and last period indices bound the scan.
            oldTimeline.getWindow(index, PlaybackSessions.getWindow(this.timeline), 0L);

            for (int period = PlaybackSessions.getWindow(this.timeline).firstPeriodIndex; period <= PlaybackSessions.getWindow(this.timeline).lastPeriodIndex; ++period) {
               int newPeriod = newTimeline.getIndexOfPeriod(oldTimeline.getUidOfPeriod(period));
               if (newPeriod != -1) {
                  index = newTimeline.getPeriod(newPeriod, PlaybackSessions.getPeriod(this.timeline), false).windowIndex;
                  break resolve;
               }
            }

            index = -1;
         } else if (index >= newTimeline.getWindowCount()) {
            index = -1;
         }
      }

      this.windowIndex = index;
      if (index == -1) {
         return false;
      } else {
         PeriodPosition own = this.position;
         if (own == null) {
            return true;
         } else {
            return newTimeline.getIndexOfPeriod(own.periodUid) != -1;
         }
      }
   }

   /**
    * Sets the start position only once, while it is still -1, for this window only, and only when
    * the new position is at least the minimum from PlaybackSessions. Every later call leaves the
    * value unchanged.
    */
   public final void updateLastPosition(int index, PeriodPosition other) {
      if (this.lastPosition == -1L && index == this.windowIndex && other != null) {
         long otherPosition = other.positionUs;
         if (otherPosition >= PlaybackSessions.getMinPosition(this.timeline)) {
            this.lastPosition = otherPosition;
         }
      }

   }

   public static int getWindowIndex(SessionState state) {
      return state.windowIndex;
   }

   public static void markEnded(SessionState state, boolean ended) {
      state.hasEnded = true;
   }

   public static PeriodPosition getPositionHolder(SessionState state) {
      return state.position;
   }

   public static boolean hasChanged(SessionState state) {
      return state.hasChanged;
   }

   public static String getMediaId(SessionState state) {
      return state.mediaId;
   }

   public static long getLastPosition(SessionState state) {
      return state.lastPosition;
   }

   public static boolean isEnded(SessionState state) {
      return state.hasEnded;
   }

   public static void markChanged(SessionState state, boolean changed) {
      state.hasChanged = true;
   }
}
