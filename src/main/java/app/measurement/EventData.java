package app.measurement;

import java.util.Map;

public final class EventData {
    public final String name;
    public Map params;

    /**
     * With this constructor params stays null, so getParams may return null.
     */
    public EventData(String str) {
        this.name = str;
    }

    public EventData(String str, Map map) {
        this.name = str;
        this.params = map;
    }

    public final String getName() {
        return this.name;
    }

    public final Map getParams() {
        return this.params;
    }
}
