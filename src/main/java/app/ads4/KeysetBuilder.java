/*
 * Fluent builder for an AdStatusMessage that starts from the default instance.
 */
package app.ads4;

public final class KeysetBuilder extends GeneratedBuilder implements Holder
{
    public KeysetBuilder() {
        super(AdStatusMessage.getDefaultInstance());
    }
    
    public KeysetBuilder(final RegistryLite registryLite) {
        super(AdStatusMessage.getDefaultInstance());
    }
    
    /**
     * Every setter calls ensureMutable before it writes into the message, and returns this for
     * chaining; setKeyType writes through setCode, setKeyValue through setStatus, setParams
     * through setInfo, and setVersion through setCount.
     */
    public final KeysetBuilder setKeyType(final int n) {
        this.ensureMutable();
        AdStatusMessage.setCode((AdStatusMessage)super.message, n);
        return this;
    }
    
    public final KeysetBuilder setKeyValue(final KeyValue keyValue) {
        this.ensureMutable();
        AdStatusMessage.setStatus((AdStatusMessage)super.message, keyValue);
        return this;
    }
    
    public final KeysetBuilder setParams(final KeyParams keyParams) {
        this.ensureMutable();
        AdStatusMessage.setInfo((AdStatusMessage)super.message, keyParams);
        return this;
    }
    
    public final KeysetBuilder setVersion(final int n) {
        this.ensureMutable();
        AdStatusMessage.setCount((AdStatusMessage)super.message, n);
        return this;
    }
}
