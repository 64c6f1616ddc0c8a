/*
 * Holds five consent parameters created once when the class loads. Three are boolean flags created
 * with true. One holds a backend address string, and one holds 10000 as a Long. Each is a static
 * final field, so every reader shares the same instances.
 */
package app.ads4;

public final class ConsentConfig {

    public static final Parameter enabledFlag;
    public static final Parameter backendUrl;
    public static final Parameter timeoutMillis;
    public static final Parameter latEnabledFlag;
    public static final Parameter dsidEnabledFlag;

    static {
        dsidEnabledFlag = BooleanParameter.createFlag("gads:consent:gmscore:dsid:enabled", true);
        latEnabledFlag = BooleanParameter.createFlag("gads:consent:gmscore:lat:enabled", true);

        backendUrl = new BooleanParameter(
                "gads:consent:gmscore:backend_url",
                "https://adservice.google.com/getconfig/pubvendors",
                4);

        timeoutMillis = new BooleanParameter(
                "gads:consent:gmscore:time_out",
                Long.valueOf(10000),
                2);

        enabledFlag = BooleanParameter.createFlag("gads:consent:gmscore:enabled", true);
    }
}
