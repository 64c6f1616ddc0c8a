/*
 * Data source contract that opens a DataSpec and returns a long, reports its Uri and response
 * headers, accepts transfer listeners, and closes.
 */
package app.ads4;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public interface MediaDataSource extends DataSource {
    long open(DataSpec dataSpec) throws IOException;

    void addTransferListener(TransferListener transferListener);

    void close() throws IOException;
    Uri getUri();

    Map getResponseHeaders();
}
