/*
 * Abstract unit of work with a single run method, subclassed by DialogDismissTask.
 */
package app.connection;

public abstract class UiTask
{
    public abstract void run();
}
