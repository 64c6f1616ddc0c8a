/*
 * Interface for objects that create an AdTask when asked.
 */
package app.ads4;

public interface TaskSource {
    AdTask createTask();
}
