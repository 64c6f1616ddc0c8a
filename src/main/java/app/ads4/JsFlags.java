/*
 * Declares five flag definitions with their keys and defaults: a boolean mf flag off by default, a
 * long update interval defaulting to 43200000, and three persisted js flags, ars, as and scar, on
 * by default.
 */
package app.ads4;

public final class JsFlags {
    public static final FlagDefinition mfFlag =
            FlagDefinition.booleanFlag("gads:js_flags:mf", false);
    public static final FlagDefinition updateInterval =
            FlagDefinition.longFlag("gads:js_flags:update_interval", 43200000L);
    public static final FlagDefinition arsFlag =
            FlagDefinition.booleanFlag("gads:persist_js_flag:ars", true);
    public static final FlagDefinition asFlag =
            FlagDefinition.booleanFlag("gads:persist_js_flag:as", true);
    public static final FlagDefinition scarFlag =
            FlagDefinition.booleanFlag("gads:persist_js_flag:scar", true);
}
