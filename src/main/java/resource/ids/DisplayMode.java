package resource.ids;

/**
 * Defines when an element is displayed: always, adaptively or never.
 */
public enum DisplayMode {

    /**
     * Constants are listed in order, so ordinal comparisons and ordinal-based persistence depend
     * on this order.
     */
    ALWAYS,

    ADAPTIVE,

    NEVER

}
