/*
 * Wraps an input stream and counts the bytes actually read, so getRemaining reports limit minus
 * bytes consumed and goes negative once more than limit bytes are read. The inherited read(byte[])
 * routes through read(byte[], int, int) and is counted; skip is not counted.
 */
package app.ads4;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {
    public final long limit;
    public long count;

    public CountingInputStream(InputStream inputStream, long limit) {
        super(inputStream);
        this.limit = limit;
    }

    public final long getRemaining() {
        return this.limit - this.count;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        // End of stream (-1) leaves count unchanged; for example, with limit 100, reads of 60 and
        // 40 followed by -1 leave getRemaining at 0.
        if (read != -1) {
            this.count += (long) read;
        }
        return read;
    }

    @Override
    public final int read() throws IOException {
        int read = super.read();
        if (read != -1) {
            this.count++;
        }
        return read;
    }
}
