/*
 * Supplies the current wall-clock time in milliseconds through a shared singleton, which callers
 * can reassign because the field is public and not final.
 */
package app.util;

public class Clock {
    public static Clock instance = new Clock();

    public static Clock getInstance() {
        return instance;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
