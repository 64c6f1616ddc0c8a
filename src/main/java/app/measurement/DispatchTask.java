/*
 * Captures an HTTP response (path, status code, error, body and headers) and replays it to an
 * HttpResponseCallback when run, so the response can be handed to another thread or executor.
 */
package app.measurement;

import java.util.Map;

import app.common.Checks;

public final class DispatchTask implements Runnable {
    public final String path;
    public final HttpResponseCallback dispatcher;
    public final int statusCode;
    public final Throwable error;
    public final byte[] body;
    public final Map headers;

    /**
     * The response callback is null-checked before any field is assigned, so a null callback fails
     * construction.
     */
    public DispatchTask(String path, HttpResponseCallback httpResponseCallback, int statusCode, Throwable error, byte[] body, Map map, DispatchCallback dispatchCallback) {
        Checks.checkNotNull(httpResponseCallback);
        dispatcher = httpResponseCallback;
        this.statusCode = statusCode;
        this.error = error;
        this.body = body;
        this.path = path;
        headers = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        dispatcher.onResponse(path, statusCode, error, body, headers);
    }
}
