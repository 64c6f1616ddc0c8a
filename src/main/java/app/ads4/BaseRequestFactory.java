/*
 * Abstract MessageFactory whose subclasses must supply a RequestPayload and a RequestConfig.
 */
package app.ads4;

public abstract class BaseRequestFactory extends MessageFactory {
    public abstract RequestPayload createPayload();
    public abstract RequestConfig createConfig();
}
