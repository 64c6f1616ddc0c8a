/*
 * Request type that hands its params and debug settings straight to BaseRequest.
 */
package app.ads4;

import app.ads3.DebugSettings;

public final class OverlayRequest extends BaseRequest {
    public OverlayRequest(RequestParams requestParams, DebugSettings debugSettings) {
        super(requestParams, debugSettings);
    }
}
