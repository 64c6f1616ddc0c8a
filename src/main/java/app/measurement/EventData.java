/*
 * Pairs an event name with an optional parameter map, stored as given; the one-argument
 * constructor leaves params null.
 */
package app.measurement;

import java.util.Map;

public final class EventData {
    public final String name;
    public Map params;

    public EventData(String name) {
        this.name = name;
    }

    public EventData(String name, Map map) {
        this.name = name;
        this.params = map;
    }

    public final String getName() {
        return this.name;
    }

    public final Map getParams() {
        return this.params;
    }
}
