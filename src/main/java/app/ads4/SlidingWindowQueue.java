/*
 * Bounded FIFO queue of timed entries that drops entries once they reach maxAgeMs. Every access
 * first evicts expired entries from the head, and the access, poll and eviction counts are kept in
 * a StatsCounter.
 */
package app.ads4;

import app.ads2.AdServices;

import java.util.LinkedList;

public final class SlidingWindowQueue
{
    public final LinkedList<TimedEntry> queue;
    public final int maxSize;
    public final int maxAgeMs;
    public final StatsCounter stats;

    public SlidingWindowQueue(final int maxSize, final int maxAgeMs) {
        this.queue = new LinkedList<TimedEntry>();
        this.maxSize = maxSize;
        this.maxAgeMs = maxAgeMs;
        this.stats = new StatsCounter();
    }

    /**
     * Evicts from the head only, while entry age is at least maxAgeMs; it stops at the first
     * younger entry, so it relies on entries being added in timestamp order. For example, with
     * maxAgeMs 1000 and the current time 5000, an entry stamped 4000 is evicted and one stamped
     * 4001 stays.
     */
    public final void evictExpired() {
        while (!this.queue.isEmpty()) {
            if (AdServices.getNetworkClient().getTimeMs() - this.queue.getFirst().timestampMs < this.maxAgeMs) {
                break;
            }
            this.stats.recordEviction();
            this.queue.remove();
        }
    }

    public final int getEventCount() {
        return this.stats.getEventCount();
    }

    public final long getMaxDelta() {
        return this.stats.getMaxDelta();
    }

    public final long getTotalAge() {
        return this.stats.getTotalAge();
    }

    public final CloneableState getStatsSnapshot() {
        return this.stats.getStatsSnapshot();
    }

    public final String getStatsSummary() {
        return this.stats.getStatsSummary();
    }

    public final int size() {
        // Evicts first, so the count excludes expired entries.
        this.evictExpired();
        return this.queue.size();
    }

    public final boolean offer(final TimedEntry timedEntry) {
        this.stats.recordAccess();
        this.evictExpired();
        // The queue is full after eviction: the entry is rejected and the queue is left unchanged.
        if (this.queue.size() == this.maxSize) {
            return false;
        }
        this.queue.add(timedEntry);
        return true;
    }

    /**
     * Returns the oldest unexpired entry, or null when nothing is left after eviction; only a
     * successful removal is counted as a poll.
     */
    public final TimedEntry poll() {
        this.stats.recordAccess();
        this.evictExpired();
        if (this.queue.isEmpty()) {
            return null;
        }
        final TimedEntry timedEntry = this.queue.remove();
        if (timedEntry != null) {
            this.stats.recordPoll();
        }
        return timedEntry;
    }
}
