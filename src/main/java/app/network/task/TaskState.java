/*
 * Nine named states, EMPTY through REMOVED, for task tracking.
 */
package app.network.task;

public enum TaskState {
    EMPTY,
    PENDING,
    PREPARING,
    EXECUTING,
    SUCCESS,
    FAILED,
    SHOULD_NOT_EXECUTE,
    FINISHED,
    REMOVED
}
