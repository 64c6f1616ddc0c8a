/*
 * Tracks the load state of ad slots, keyed by AdSlot in insertion order, and measures elapsed time
 * since a start mark. init seeds entries, startLoad marks a slot as loading and attaches a
 * SlotLoadCallback to its future, and markUsed moves it to the state that isThrottled reports.
 * finish records the duration, notifies the listener and closes the tracker, after which markUsed
 * no longer changes state. All instance methods are synchronized on the tracker.
 */
package app.ads4;

import android.text.TextUtils;

import client.AdController;
import futures.ExecutableFuture;
import time.Clock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ThrottledRequestTracker {
   public final Clock clock;
   /**
    * Maps each AdSlot to a SlotEntry. The state is Integer.MAX_VALUE after init, 7 after startLoad
    * and 8 after markUsed. Putting an existing key again replaces its value but keeps its original
    * position.
    */
   public final LinkedHashMap entries = new LinkedHashMap();
   /**
    * Read once from the flag store at construction, so later flag changes do not affect this
    * tracker.
    */
   public final boolean enabled;
   public final SlotLoader loader;
   public final AdConfig2 listener;
   public final ContextServiceImpl logger;
   public long startTimeMillis;
   /**
    * Milliseconds between the latest start mark and the latest finish or updateDuration call. For
    * example, a start at 1000 and a finish at 1750 give 750.
    */
   public long lastTimeMillis;
   public boolean closed;

   public ThrottledRequestTracker(Clock clock, SlotLoader loader, AdConfig2 listener, ContextServiceImpl logger) {
      this.clock = clock;
      this.loader = loader;
      FlagKey flag = Flags.REQUEST_TRACKER_ENABLED;
      this.enabled = (Boolean) AdController.getAdEventHelper().get(flag);
      this.listener = listener;
      this.logger = logger;
   }

   /**
    * These static accessors read fields without taking the tracker's lock.
    */
   public static Clock getClock(ThrottledRequestTracker tracker) {
      return tracker.clock;
   }

   public static boolean isClosed(ThrottledRequestTracker tracker) {
      return tracker.closed;
   }

   public static boolean checkThrottled(ThrottledRequestTracker tracker, AdSlot adSlot) {
      return tracker.isThrottled(adSlot);
   }

   public static SlotLoader getLoader(ThrottledRequestTracker tracker) {
      return tracker.loader;
   }

   public static ContextServiceImpl getLogger(ThrottledRequestTracker tracker) {
      return tracker.logger;
   }

   public static boolean isEnabled(ThrottledRequestTracker tracker) {
      return tracker.enabled;
   }

   public static AdConfig2 getListener(ThrottledRequestTracker tracker) {
      return tracker.listener;
   }

   public static LinkedHashMap getEntries(ThrottledRequestTracker tracker) {
      return tracker.entries;
   }

   /**
    * Returns true only for a known slot in state 8. Unknown slots and every other state return
    * false.
    */
   public final synchronized boolean isThrottled(AdSlot adSlot) {
      boolean throttled = false;
      SlotEntry entry = (SlotEntry)this.entries.get(adSlot);
      if (entry == null) {
         return false;
      } else {
         if (entry.state == 8) {
            throttled = true;
         }

         return throttled;
      }
   }

   public final synchronized long getLastTimeMillis() {
      return this.lastTimeMillis;
   }

   /**
    * Sets the start mark and adds an entry for each slot with a non-empty ad unit id.
    * TextUtils.isEmpty skips both null and empty ids.
    */
   public final synchronized void init(List adSlots) {
      this.startTimeMillis = this.clock.now();
      Iterator iterator = adSlots.iterator();

      while(iterator.hasNext()) {
         AdSlot adSlot = (AdSlot)iterator.next();
         if (!TextUtils.isEmpty(adSlot.adUnitId)) {
            LinkedHashMap entries = this.entries;
            String adUnitId = adSlot.adUnitId;
            String type = adSlot.adType;
            int state = Integer.MAX_VALUE;  // entries in this state are left out of describeEntries

            entries.put(adSlot, new SlotEntry(adUnitId, type, state, 0L, null));
         }
      }

   }

   /**
    * A null slot still records the duration and closes the tracker; it only skips the listener
    * call.
    */
   public final synchronized void finish(AdSlot adSlot) {
      this.lastTimeMillis = this.clock.now() - this.startTimeMillis;
      if (adSlot != null) {
         this.listener.onAdSlotFinished(adSlot);
      }

      this.closed = true;
   }

   public final synchronized void updateDuration() {
      this.lastTimeMillis = this.clock.now() - this.startTimeMillis;
   }

   public final synchronized void markStart() {
      this.startTimeMillis = this.clock.now();
   }

   /**
    * Has no effect for unknown slots or after finish has closed the tracker.
    */
   public final synchronized void markUsed(AdSlot adSlot) {
      SlotEntry entry = (SlotEntry)this.entries.get(adSlot);
      if (entry != null) {
         if (!this.closed) {
            entry.state = 8;
         }
      }

   }

   /**
    * Overwrites any existing entry for the slot with state 7 and registers a SlotLoadCallback on
    * callbackExecutor. The callback carries the load start time, request info and trace. The same
    * future is returned either way.
    */
   public final synchronized ExecutableFuture startLoad(AdRequest2 adRequest2, AdSlot adSlot, ExecutableFuture pendingFuture, RequestTrace adRequest3) {
      final RequestInfo adRequestState = adRequest2.status.info;
      final long slotTimeMillis = this.clock.now();

      String adUnitId = adSlot.adUnitId;
      // Unlike init, this checks only for null, so an empty ad unit id still gets an entry.
      if (adUnitId != null) {
         LinkedHashMap entries = this.entries;
         String adType = adSlot.adType;
         entries.put(adSlot, new SlotEntry(adUnitId, adType, 7, 0L, null));

         FutureUtils.addCallback(pendingFuture, new SlotLoadCallback(this, slotTimeMillis, adRequestState, adSlot, adUnitId, adRequest3, adRequest2), AppConfig.callbackExecutor);
      }

      return pendingFuture;
   }

   /**
    * Joins the toString of every entry that has left the init state with "_", in insertion order.
    * It returns an empty string when none has.
    */
   public final synchronized String describeEntries() {
      ArrayList descriptions = new ArrayList();


      for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
         SlotEntry value = (SlotEntry)entry.getValue();
         if (value.state != Integer.MAX_VALUE) { // skip entries still in the initial state
            descriptions.add(value.toString());
         }
      }

      return TextUtils.join("_", descriptions);
   }
}
