/*
 * Immutable request holding a header, client info, signal payload and timeout, all set once in the
 * constructor. Its factory hooks return the header as the config and the payload as it is stored.
 */
package app.ads4;

public final class SignalRequest2 extends BaseRequestFactory {

    public final RequestHeader requestHeader;
    public final ClientInfo clientInfo;
    public final SignalPayload signalPayload;
    public final Integer timeoutMillis;

    public SignalRequest2(RequestHeader requestHeader, ClientInfo clientInfo, SignalPayload signalPayload,
            Integer timeoutMillis, SignalRequestAccess access) {
        this.requestHeader = requestHeader;
        this.clientInfo = clientInfo;
        this.signalPayload = signalPayload;
        this.timeoutMillis = timeoutMillis;
    }

    public static SignalRequestBuilder newBuilder() {
        return new SignalRequestBuilder(null);
    }

    @Override
    public final RequestConfig createConfig() {
        // The request header itself serves as the config object.
        return requestHeader;
    }

    public final ClientInfo getClientInfo() {
        return clientInfo;
    }

    public final RequestHeader getRequestHeader() {
        return requestHeader;
    }

    @Override
    public final SignalPayload createPayload() {
        return signalPayload;
    }
}
