/*
 * Declares two app set ID timeout flags: an on/off switch that defaults to false and a duration
 * that defaults to 2000 milliseconds.
 */
package app.ads4;

public final class AppSetIdFlags {
	public static final FlagDefinition TIMEOUT_APP_SET_ID_ENABLED = FlagDefinition.ofBoolean("gads:timeout_for_app_set_id_info_gmscore:enabled", false);
	public static final FlagDefinition TIMEOUT_APP_SET_ID_MILLIS = FlagDefinition.ofLong("gads:timeout_for_app_set_id_info_gmscore:millis", 2000L);
}
