/*
 * Reads a byte range of an HTTP resource through HttpURLConnection. open builds the request,
 * follows redirects in its own loop when cross-protocol redirects are allowed, checks the response
 * code and positions the body stream at the requested offset. read then hands out body bytes up to
 * the length open returned, and close tears down the stream and connection. The connection,
 * stream, counters and opened flag are shared state set by open and cleared by close, so the call
 * order is open, any number of reads, then close.
 */
package app.ads4;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class DefaultHttpDataSource extends BaseDataSource implements HttpDataSource {
    /**
     * Byte count returned by open, or -1 when unknown; read compares it with bytesTransferred
     * instead of decrementing it.
     */
    public long bytesRemaining;
    /**
     * Body bytes handed out by read since open; bytes skipped inside open are not counted here.
     */
    public long bytesTransferred;
    public final int connectTimeoutMillis;
    /**
     * Live connection from the last open, or null before open and after closeConnection.
     */
    public HttpURLConnection connection;
    public final boolean crossProtocolRedirectsAllowed;
    public final RequestProperties defaultRequestProperties;
    /**
     * Spec of the current open, reused when read or close wrap an IOException.
     */
    public DataSpec dataSpec;
    public final int readTimeoutMillis;
    public final RequestProperties requestProperties;
    public int responseCode;
    /**
     * Response body stream, wrapped in GZIPInputStream when the response is gzip-encoded.
     */
    public InputStream inputStream;
    /**
     * Set when transferStarted has run, so close reports transferEnded once per open.
     */
    public boolean opened;
    public final String userAgent;

    @Deprecated
    public DefaultHttpDataSource() {
        // Uses no user agent, 8000 ms connect and read timeouts and no cross-protocol redirects.
        this(null, 8000, 8000, false, null, null, false);
    }

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean crossProtocolRedirectsAllowed, RequestProperties defaultRequestProperties, ObjectPredicate predicate, boolean flag) {
        super(true);
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.crossProtocolRedirectsAllowed = crossProtocolRedirectsAllowed;
        this.defaultRequestProperties = defaultRequestProperties;
        // Per-instance headers start empty; makeConnection lays them over the defaults.
        this.requestProperties = new RequestProperties();
    }

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean crossProtocolRedirectsAllowed, RequestProperties defaultRequestProperties, ObjectPredicate predicate, boolean flag, UnusedParameter unusedParameter) {
        this(userAgent, connectTimeoutMillis, readTimeoutMillis, crossProtocolRedirectsAllowed, defaultRequestProperties, null, false);
    }

    /**
     * Disconnects and forgets the current connection; a failing disconnect is logged rather than
     * thrown, and the field is still cleared.
     */
    public final void closeConnection() {
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                Log2.warn("DefaultHttpDataSource", "Unexpected error while disconnecting", e);
            }
            this.connection = null;
        }
    }

    /**
     * Opens and connects a GET to url with the configured timeouts, merged headers, a Range for
     * position and length, and the chosen encoding and redirect mode; the response is not read
     * here.
     */
    public final HttpURLConnection makeConnection(URL url, int httpMethod, byte[] body, long position, long length, boolean allowGzip, boolean followRedirects, Map requestHeaders) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(this.connectTimeoutMillis);
        httpURLConnection.setReadTimeout(this.readTimeoutMillis);
        // Headers are merged as defaults, then instance properties, then per-request headers, so a
        // later map overrides an earlier one on the same key.
        HashMap hashMap = new HashMap();
        RequestProperties defaultProperties = this.defaultRequestProperties;
        if (defaultProperties != null) {
            hashMap.putAll(defaultProperties.asMap());
        }
        hashMap.putAll(this.requestProperties.asMap());
        hashMap.putAll(requestHeaders);
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
        String range = null;
        // No Range is sent for the whole resource (position 0, length -1). Position 100 with
        // length 50 gives bytes=100-149; with length -1 it gives the open-ended bytes=100-.
        if (!(position == 0 && length == -1)) {
            StringBuilder builder = new StringBuilder();
            builder.append("bytes=");
            builder.append(position);
            builder.append("-");
            if (length != -1) {
                builder.append(position + length - 1);
            }
            range = builder.toString();
        }
        if (range != null) {
            httpURLConnection.setRequestProperty("Range", range);
        }
        String agent = this.userAgent;
        if (agent != null) {
            httpURLConnection.setRequestProperty("User-Agent", agent);
        }
        // Only gzip or identity is offered; open unwraps gzip bodies itself.
        httpURLConnection.setRequestProperty("Accept-Encoding", true != allowGzip ? "identity" : "gzip");
        // open passes false here when it walks redirects in its own loop, and true otherwise.
        httpURLConnection.setInstanceFollowRedirects(followRedirects);
        httpURLConnection.setDoOutput(false);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * Resolves a redirect target and checks that it may be followed, throwing DataSourceException
     * with reason 2001 otherwise.
     */
    public final URL handleRedirect(URL url, String location, DataSpec dataSpec) throws DataSourceException {
        URL redirectUrl;
        if (location == null) {
            throw new DataSourceException("Null location redirect", dataSpec, 2001, 1);
        }
        try {
            redirectUrl = new URL(url, location);
        } catch (MalformedURLException e) {
            throw new DataSourceException(e, dataSpec, 2001, 1);
        }
        String protocol = redirectUrl.getProtocol();
        // Only http and https targets pass; a change of protocol also needs
        // crossProtocolRedirectsAllowed, which open has always set when it calls here.
        if ("https".equals(protocol) || "http".equals(protocol)) {
            if (this.crossProtocolRedirectsAllowed || protocol.equals(url.getProtocol())) {
                return redirectUrl;
            }
            throw new DataSourceException("Disallowed cross-protocol redirect (" + url.getProtocol() + " to " + protocol + ")", dataSpec, 2001, 1);
        }
        String valueOf = String.valueOf(protocol);
        throw new DataSourceException("Unsupported protocol redirect: ".concat(valueOf), dataSpec, 2001, 1);
    }

    @Override
    public final void close() throws DataSourceException {
        try {
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                long total = this.bytesRemaining;
                long bytesLeft = -1;
                // bytesLeft stays -1 when the total is unknown; otherwise it is the part read has
                // not yet handed out.
                if (total != -1) {
                    bytesLeft = total - this.bytesTransferred;
                }
                HttpURLConnection httpURLConnection = this.connection;
                if (httpURLConnection != null && Constants.LIMIT <= 20) {
                    // Abort the underlying okhttp stream so that the connection is not drained on close.
                    try {
                        InputStream connectionStream = httpURLConnection.getInputStream();
                        // The abort runs when a stream of unknown length still yields a byte, or
                        // when more than 2048 known bytes remain; 5000 remaining aborts, 1000 does
                        // not.
                        if (bytesLeft == -1 ? connectionStream.read() != -1 : bytesLeft > 2048) {
                            String name = connectionStream.getClass().getName();
                            if ("com.android.okhttp.internal.http.HttpTransport$ChunkedInputStream".equals(name) || "com.android.okhttp.internal.http.HttpTransport$FixedLengthInputStream".equals(name)) {
                                Method declaredMethod = connectionStream.getClass().getSuperclass().getDeclaredMethod("unexpectedEndOfInput");
                                declaredMethod.setAccessible(true);
                                declaredMethod.invoke(connectionStream);
                            }
                        }
                    } catch (Exception e) {
                        // Failures here are ignored; the stream is closed below.
                    }
                }
                inputStream.close();
            }
        } catch (IOException e) {
            throw new DataSourceException(e, this.dataSpec, 2000, 3);
        } finally {
            this.inputStream = null;
            closeConnection();
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public final Map getResponseHeaders() {
        // Empty map before open and after close; otherwise the headers of the live connection.
        HttpURLConnection connection = this.connection;
        if (connection == null) {
            return Collections2.emptyMap();
        }
        return new HeadersMap(connection.getHeaderFields());
    }

    @Override
    public final Uri getUri() {
        HttpURLConnection httpURLConnection = this.connection;
        // Null without a connection; otherwise the URL of the connection that produced the
        // response, which after open's redirect loop is the last redirect target.
        if (httpURLConnection == null) {
            return null;
        }
        return Uri.parse(httpURLConnection.getURL().toString());
    }

    @Override
    public final long open(DataSpec dataSpec) throws DataSourceException {
        // The spec and zeroed counters are stored before connecting, so read and close can report
        // against this spec.
        this.dataSpec = dataSpec;
        this.bytesTransferred = 0L;
        this.bytesRemaining = 0L;
        transferInitializing(dataSpec);
        HttpURLConnection connection;
        String responseMessage;
        try {
            URL url = new URL(dataSpec.uri.toString());
            long position = dataSpec.position;
            long length = dataSpec.length;
            // Flag bit 1 of the spec decides whether gzip is accepted.
            boolean isFlagSet = dataSpec.isFlagSet(1);
            if (this.crossProtocolRedirectsAllowed) {
                int redirectCount = 0;
                while (true) {
                    int nextCount = redirectCount + 1;
                    // Allows 21 redirects: after the 21st handleRedirect the count is 21, and the
                    // next pass throws with Too many redirects: 22.
                    if (redirectCount > 20) {
                        throw new DataSourceException(new NoRouteToHostException("Too many redirects: " + nextCount), dataSpec, 2001, 1);
                    }
                    connection = makeConnection(url, 1, null, position, length, isFlagSet, false, dataSpec.httpRequestProperties);
                    int code = connection.getResponseCode();
                    String headerField = connection.getHeaderField("Location");
                    // Only 300, 301, 302, 303, 307 and 308 are followed; any other code, errors
                    // included, leaves the loop with this connection.
                    if (code != 300 && code != 301 && code != 302 && code != 303 && code != 307 && code != 308) {
                        break;
                    }
                    connection.disconnect();
                    url = handleRedirect(url, headerField, dataSpec);
                    redirectCount = nextCount;
                }
            } else {
                connection = makeConnection(url, 1, null, position, length, isFlagSet, true, dataSpec.httpRequestProperties);
            }
            this.connection = connection;
            this.responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();
        } catch (IOException e) {
            // Any stored connection is closed before the IOException is rethrown as a
            // DataSourceException.
            closeConnection();
            throw DataSourceException.from(e, dataSpec, 1);
        }
        int code = this.responseCode;
        // Any 2xx opens the body; other codes fall through to the 416 check and the error path.
        if (code >= 200 && code <= 299) {
            connection.getContentType();
            long bytesToSkip = 0;
            // A 200 to a request starting past 0 carries the whole resource, so the offset is
            // skipped by hand below; a 206 already starts at the offset.
            if (this.responseCode == 200) {
                long requestedPosition = dataSpec.position;
                if (requestedPosition != 0) {
                    bytesToSkip = requestedPosition;
                }
            }
            boolean equalsIgnoreCase = "gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"));
            long requestedLength = dataSpec.length;
            long remaining = -1;
            // For gzip bodies or an explicit length, the requested length (possibly -1) is used.
            // Otherwise the header length minus any skip is used: Content-Length 1000 on a 200 for
            // position 200 gives 800, and no usable header gives -1.
            if (equalsIgnoreCase || requestedLength != -1) {
                this.bytesRemaining = requestedLength;
            } else {
                long contentLength = HttpUtil.getContentLength(connection.getHeaderField("Content-Length"), connection.getHeaderField("Content-Range"));
                if (contentLength != -1) {
                    remaining = contentLength - bytesToSkip;
                }
                this.bytesRemaining = remaining;
            }
            try {
                // Failures getting the stream close the connection before throwing reason 2000.
                this.inputStream = connection.getInputStream();
                if (equalsIgnoreCase) {
                    this.inputStream = new GZIPInputStream(this.inputStream);
                }
            } catch (IOException e) {
                closeConnection();
                throw new DataSourceException(e, dataSpec, 2000, 1);
            }
            // The source counts as opened before the skip, so a failed skip still lets close
            // report transferEnded.
            this.opened = true;
            transferStarted(dataSpec);
            if (bytesToSkip != 0) {
                try {
                    byte[] skipBuffer = new byte[4096];
                    while (bytesToSkip > 0) {
                        // Skips in chunks of at most 4096 bytes: an offset of 10000 takes reads of
                        // 4096, 4096 and 1808 when each read fills its request.
                        int readLength = (int) Math.min(bytesToSkip, 4096L);
                        InputStream stream = this.inputStream;
                        int limit = Constants.LIMIT;
                        int read = stream.read(skipBuffer, 0, readLength);
                        // An interrupted thread stops the skip with reason 2000.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new DataSourceException(new InterruptedIOException(), dataSpec, 2000, 1);
                        }
                        // Reaching the end of the stream before the offset fails with reason 2008.
                        if (read == -1) {
                            throw new DataSourceException(dataSpec, 2008, 1);
                        }
                        bytesToSkip -= read;
                        // Skipped bytes are reported to listeners but kept out of
                        // bytesTransferred, whose count starts at the offset.
                        bytesTransferred(read);
                    }
                } catch (IOException e) {
                    closeConnection();
                    // DataSourceExceptions from the loop pass through unchanged; other
                    // IOExceptions get reason 2000.
                    if (!(e instanceof DataSourceException)) {
                        throw new DataSourceException(e, dataSpec, 2000, 1);
                    }
                    throw ((DataSourceException) e);
                }
            }
            return this.bytesRemaining;
        }
        // Headers are captured before the connection is closed so the exception can carry them.
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        // A 416 whose Content-Range start or total size equals the requested position opens
        // without a body and returns the requested length, or 0 when that is -1.
        if (this.responseCode == 416) {
            long rangeStart = HttpUtil.parseRangeStart(connection.getHeaderField("Content-Range"));
            if (dataSpec.position == rangeStart || dataSpec.position == parseDocumentSize(connection.getHeaderField("Content-Range"))) {
                this.opened = true;
                transferStarted(dataSpec);
                long requestedLength = dataSpec.length;
                return requestedLength != -1 ? requestedLength : 0L;
            }
        }
        // The error body is read fully for the exception; an absent or unreadable body becomes
        // Constants.EMPTY_BYTES.
        InputStream errorStream = connection.getErrorStream();
        byte[] errorBody;
        try {
            if (errorStream != null) {
                byte[] buffer = new byte[4096];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = errorStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                errorBody = outputStream.toByteArray();
            } else {
                errorBody = Constants.EMPTY_BYTES;
            }
        } catch (IOException e) {
            errorBody = Constants.EMPTY_BYTES;
        }
        closeConnection();
        // Every non-2xx response ends here unless the 416 case returned; a 416 also carries
        // ErrorCause 2008.
        throw new InvalidResponseCodeException(this.responseCode, responseMessage, this.responseCode == 416 ? new ErrorCause(2008) : null, headerFields, dataSpec, errorBody);
    }

    /**
     * Returns the number after the last slash of a Content-Range value, so bytes 0-99/1000 gives
     * 1000; null, no slash or a non-number such as * gives -1.
     */
    private static long parseDocumentSize(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash == -1) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws DataSourceException {
        // A zero-length request returns 0 without touching the stream.
        if (length == 0) {
            return 0;
        }
        try {
            long total = this.bytesRemaining;
            // With a known total, reads are capped at what remains and -1 is returned once it is
            // used up: total 800 with 790 transferred caps a 4096 request at 10.
            if (total != -1) {
                long bytesLeft = total - this.bytesTransferred;
                if (bytesLeft != 0) {
                    length = (int) Math.min(length, bytesLeft);
                } else {
                    return -1;
                }
            }
            InputStream inputStream = this.inputStream;
            int limit = Constants.LIMIT;
            int read = inputStream.read(buffer, offset, length);
            // End of stream returns -1 without changing the counters.
            if (read == -1) {
                return -1;
            }
            this.bytesTransferred += read;
            bytesTransferred(read);
            return read;
        } catch (IOException e) {
            // I/O failures become DataSourceException with type 2.
            throw DataSourceException.from(e, this.dataSpec, 2);
        }
    }
}
