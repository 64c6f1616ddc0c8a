package app.ads4;

/**
 * Single boolean flag.
 */
public abstract class FlagProvider {

    /**
     * Returns whether the flag is enabled or not.
     */
    public abstract boolean isEnabled();

}
