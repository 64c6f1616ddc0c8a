/*
 * Wraps I/O failures that happen while reading a DataSpec, adding a numeric error code. from()
 * sorts an IOException into a type, routing cleartext-policy failures to
 * CleartextNotPermittedException. The superclass gets the code derived by getErrorCode, while the
 * errorCode field keeps the raw code argument.
 */
package app.ads4;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class DataSourceException extends ExtendedIOException {
    public final int errorCode;
    public final DataSpec dataSpec;

    public DataSourceException(IOException cause, DataSpec dataSpec, int type, int code) {
        super(cause, getErrorCode(type, code));
        this.dataSpec = dataSpec;
        this.errorCode = code;
    }

    public DataSourceException(String message, IOException cause, DataSpec dataSpec, int type, int code) {
        super(message, cause, getErrorCode(type, code));
        this.dataSpec = dataSpec;
        this.errorCode = code;
    }

    public DataSourceException(String message, DataSpec dataSpec, int type, int code) {
        super(message, getErrorCode(type, code));
        this.dataSpec = dataSpec;
        this.errorCode = code;
    }

    public DataSourceException(DataSpec dataSpec, int type, int code) {
        super(getErrorCode(type, code));
        this.dataSpec = dataSpec;
        this.errorCode = code;
    }

    /**
     * SocketTimeoutException extends InterruptedIOException, so it is tested first; otherwise
     * timeouts would get 1004. String.matches needs a whole-string match, so a message like
     * "Cleartext HTTP traffic to host not permitted" lowercases to a match and yields 2007. A null
     * message, or any other text, yields 2001.
     */
    public static DataSourceException from(IOException e, DataSpec dataSpec, int flags) {
        String message = e.getMessage();
        int type;
        if (e instanceof SocketTimeoutException) {
            type = 2002;
        } else if (e instanceof InterruptedIOException) {
            type = 1004;
        } else if (message == null
                || !AsciiCase.toLowerAscii(message).matches("cleartext.*not permitted.*")) {
            type = 2001;
        } else {
            type = 2007;
        }

        return type == 2007
                ? new CleartextNotPermittedException(e, dataSpec)
                : new DataSourceException(e, dataSpec, type, flags);
    }

    /**
     * Only type 2000 is remapped, to 2001 when code is 1. Every other type passes through, so
     * getErrorCode(2002, 1) is 2002.
     */
    public static int getErrorCode(int type, int code) {
        if (type == 2000) {
            return code == 1 ? 2001 : 2000;
        }
        return type;
    }
}
