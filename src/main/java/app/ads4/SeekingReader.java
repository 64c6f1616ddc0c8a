/*
 * Binary-searches a byte stream for a target time: startAt opens a search window, and each seek()
 * call narrows it by probing the extractor until the gap is small enough or a match is found.
 * Short forward gaps are crossed by skipping input; otherwise seek() stores the wanted position in
 * the holder and returns 1 so the caller repositions and calls again. finish clears the window, so
 * isActive reports false afterward.
 */
package app.ads4;

import java.io.IOException;

public class SeekingReader {
    public final AdCallbackChannel extractor;
    public final SeekTable seekTable;
    public final int maxGap;

    /**
     * Null when no search is running; seek() requires it to be set.
     */
    public SearchWindow window;

    public SeekingReader(SeekSource source, AdCallbackChannel extractor, long duration, long start, long end, long minTime, long maxTime, long minOffset, int maxGap) {
        this.extractor = extractor;
        this.maxGap = maxGap;
        this.seekTable = new SeekTable(source, duration, 0L, end, minTime, maxTime, minOffset);
    }

    public SeekMap getSeekMap() {
        return seekTable;
    }

    public void startAt(long target) {
        SearchWindow current = window;
        // A repeated target keeps the current window and its progress.
        if (current != null && SearchWindow.getTargetTimeUs(current) == target) {
            return;
        }
        SeekTable table = seekTable;
        SearchWindow newWindow = new SearchWindow(
                target,
                table.getOffset(target),
                0L,
                SeekTable.getLowerBound(table),
                SeekTable.getMaxOffset(table),
                SeekTable.getMinTime(table),
                SeekTable.getMaxTime(table)
        );
        window = newWindow;
    }

    public boolean isActive() {
        return window != null;
    }

    public static final boolean trySkip(ConnectionListener connection, long offset) throws IOException {
        long delta = offset - connection.getPosition();

        // Backward moves and jumps over 256 KiB (262,144 bytes) are not skipped; from position 0,
        // offset 300,000 returns false while 4,000 is skipped.
        if (delta < 0 || delta > 256 * 1024) {
            return false;
        }

        DefaultExtractorInput input = (DefaultExtractorInput) connection;
        input.skipFullyInternal((int) delta, false);
        return true;
    }

    public int seek(ConnectionListener connection, TimestampHolder holder) throws IOException {
        for (; ; ) {
            SearchWindow searchWindow = window;
            Assertions.checkNotNull(searchWindow);
            long low = SearchWindow.getLowerBound(searchWindow);
            long high = SearchWindow.getUpperBound(searchWindow);

            long gap = high - low;
            int max = maxGap;
            long offset = SearchWindow.getNextSearchOffset(searchWindow);

            // Once the window is no wider than maxGap, seek to its lower bound; low 1,000, high
            // 1,500 and maxGap 1,000 end at 1,000.
            if (gap <= max) {
                finish(false, low);
                return seekToPosition(connection, low, holder);
            }

            // If the probe offset cannot be reached by skipping, ask the caller to reposition
            // first.
            if (!trySkip(connection, offset)) {
                return seekToPosition(connection, offset, holder);
            }

            // Reset peeking so the extractor reads from the current position.
            connection.resetPeekPosition();

            SeekResult result = extractor.open(connection, SearchWindow.getSearchStart(searchWindow));

            // -1 and -2 narrow the search window and retry; -3 stops at the probed offset.
            switch (SeekResult.getStatus(result)) {
                case -1:
                    SearchWindow.setUpperBound(searchWindow, SeekResult.getTimeUs(result), SeekResult.getPosition(result));
                    continue;
                case -2:
                    SearchWindow.setLowerBound(searchWindow, SeekResult.getTimeUs(result), SeekResult.getPosition(result));
                    continue;
                case -3:
                    finish(false, offset);
                    return seekToPosition(connection, offset, holder);
                default:
                    // Default result: the target was found, so move to its position and end the
                    // search.
                    trySkip(connection, SeekResult.getPosition(result));
                    finish(true, SeekResult.getPosition(result));
                    return seekToPosition(connection, SeekResult.getPosition(result), holder);
            }
        }
    }

    public final void finish(boolean found, long offset) {
        window = null;
        extractor.close();
    }

    public static final int seekToPosition(ConnectionListener connection, long position, TimestampHolder holder) {
        // Already at the position: 0 means continue reading; otherwise 1, with the position stored
        // in holder.
        if (position == connection.getPosition()) {
            return 0;
        }
        holder.timestampMs = position;
        return 1;
    }
}
