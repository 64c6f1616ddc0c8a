/*
 * Bounded list of QueueEntry objects guarded by one lock. enqueue stamps each entry with a rising
 * sequence number and evicts the oldest entry once ten are held. poll returns the highest-priority
 * entry. removeDuplicate drops another entry that matches by URL or by key, as the global
 * request-queue config selects. Every method synchronizes on the same lock object.
 */
package app.ads4;

import adservices.AdServices;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class RequestQueue2 {

    public final Object lock = new Object();
    public final List items = new LinkedList();
    /**
     * Next sequence number to assign; it grows by one per enqueue.
     */
    public int maxId;

    public final QueueEntry poll(boolean z10) {
        synchronized (this.lock) {
            if (this.items.isEmpty()) {
                AdLogger2.debug("Queue empty");
                return null;
            }
            // With exactly one entry, z10 decides whether the entry is removed or only touched and
            // left in place.
            if (this.items.size() < 2) {
                QueueEntry entry = (QueueEntry) this.items.get(0);
                if (z10) {
                    this.items.remove(0);
                    return entry;
                }
                entry.touch();
                return entry;
            }
            Iterator it = this.items.iterator();
            QueueEntry best = null;
            int i10 = 0;
            int i11 = 0;
            // The scan keeps the first entry with the strictly highest priority, so ties go to the
            // earlier entry; priorities [3, 5, 5] pick index 1. With two or more entries the
            // winner is removed whatever z10 is.
            int i12 = Integer.MIN_VALUE;
            while (it.hasNext()) {
                QueueEntry current = (QueueEntry) it.next();
                int priority = current.getPriority();
                if (priority > i12) {
                    i11 = i10;
                }
                int max = priority > i12 ? priority : i12;
                if (priority > i12) {
                    best = current;
                }
                i10++;
                i12 = max;
            }
            this.items.remove(i11);
            return best;
        }
    }

    public final boolean removeDuplicate(QueueEntry entry) {
        synchronized (this.lock) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                QueueEntry other = (QueueEntry) it.next();
                // Config is read on each iteration. With key matching off, entries match by URL;
                // otherwise they match by key, unless duplicate checking is disabled, in which
                // case nothing is removed. The equals test skips the entry itself, and at most one
                // entry is removed per call.
                if (!AdServices.getRequestQueue().getConfig().useKeyMatching()) {
                    if (!entry.equals(other) && other.getUrl().equals(entry.getUrl())) {
                        it.remove();
                        return true;
                    }
                } else if (!AdServices.getRequestQueue().getConfig().isDuplicateCheckDisabled() && !entry.equals(other) && other.getKey().equals(entry.getKey())) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }
    }

    public final boolean contains(QueueEntry entry) {
        synchronized (this.lock) {
            if (this.items.contains(entry)) {
                return true;
            }
            return false;
        }
    }

    public final void enqueue(QueueEntry entry) {
        synchronized (this.lock) {
            // At ten entries the head, which is the oldest insertion, is dropped before adding, so
            // the size stays at most ten.
            if (this.items.size() >= 10) {
                AdLogger2.debug("Queue is full, current size = " + this.items.size());
                this.items.remove(0);
            }
            entry.setSequence(this.maxId);
            this.maxId++;
            entry.initialize();
            this.items.add(entry);
        }
    }
}
