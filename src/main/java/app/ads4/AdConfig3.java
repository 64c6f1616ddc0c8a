/*
 * Abstract value with a message and a code; its factory returns a default builder whose code is
 * preset to 8150.
 */
package app.ads4;

public abstract class AdConfig3 {

    public abstract String getMessage();

    public abstract int getCode();

    public static AdConfigBuilder create() {
        DefaultAdConfigBuilder builder = new DefaultAdConfigBuilder();
        builder.setCode(8150);
        return builder;
    }
    
}
