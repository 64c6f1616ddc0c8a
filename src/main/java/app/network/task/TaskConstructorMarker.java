/*
 * Empty type whose only role is to select TaskKey's delegating constructor.
 */
package app.network.task;

public class TaskConstructorMarker {
}
