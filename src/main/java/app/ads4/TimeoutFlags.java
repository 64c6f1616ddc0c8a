/*
 * Declares three millisecond timeout flags: ad loader and rendering default to 60000, and future
 * resolution to 30000.
 */
package app.ads4;

public final class TimeoutFlags {
	public static final FlagDefinition AD_LOADER_TIMEOUT_MS = FlagDefinition.ofLong("gads:ad_loader:timeout_ms", 60000L);
	public static final FlagDefinition RENDERING_TIMEOUT_MS = FlagDefinition.ofLong("gads:rendering:timeout_ms", 60000L);
	public static final FlagDefinition RESOLVE_FUTURE_TIMEOUT_MS = FlagDefinition.ofLong("gads:resolve_future:default_timeout_ms", 30000L);
}
