package app.measurement;

import java.util.List;
import java.util.Map;

/** Passes an upload response on to the manager together with the tag it was created with. */
public final class ResultForwarder implements HttpResponseCallback {
    /**
     * Tag given at construction and handed back unchanged with each response.
     */
    public final String tag;
    public final AppMeasurementManager target;

    public ResultForwarder(AppMeasurementManager target, String str) {
        this.target = target;
        this.tag = str;
    }

    @Override
    public final void onResponse(String str, int i, Throwable th, byte[] bArr, Map map) {
        // The URL and headers are not passed on; only the status, error, body and tag reach the
        // manager.
        this.target.handleUploadResponse(i, th, bArr, this.tag);
    }
}
