/*
 * Carries a text request's fixed byte body and optional headers, and logs each text response
 * before the base TextRequest handling sees it.
 */
package app.ads3;

import java.util.Collections;
import java.util.Map;

import app.ads4.ErrorListener;
import app.ads4.RequestAuthException;
import app.ads4.RequestLogger;
import app.ads4.ResponseListener;
import app.ads4.TextRequest;

public final class ByteArrayRequest extends TextRequest {
    /**
     * May be null; getHeaders then returns an empty map instead.
     */
    public final Map headers;
    public final RequestLogger logger;
    public final byte[] requestBody;

    public ByteArrayRequest(RequestClient client, int i, String str, ResponseListener responseListener, ErrorListener errorListener, byte[] bArr, Map map, RequestLogger requestLogger) {
        super(i, str, responseListener, errorListener);
        this.requestBody = bArr;
        this.headers = map;
        this.logger = requestLogger;
    }

    @Override
    public final Map getHeaders() throws RequestAuthException {
        Map map = this.headers;
        return map == null ? Collections.emptyMap() : map;
    }

    @Override
    public final void onTextResponse(String str) {
        // Logging runs before delivery, so the logger must not be null.
        this.logger.logResponse(str);
        super.onTextResponse(str);
    }

    @Override
    public final byte[] getBody() throws RequestAuthException {
        byte[] bArr = this.requestBody;
        // Returns the stored array itself with no copy, or null when no body was given.
        return bArr == null ? null : bArr;
    }

    @Override
    public final void onResponse(Object obj) {
        // Untyped responses are cast to String, so any other type throws ClassCastException.
        onTextResponse((String) obj);
    }
}
