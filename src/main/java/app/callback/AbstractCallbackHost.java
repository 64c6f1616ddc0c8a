/*
 * Declares an abstract subclass of host.BaseHost that adds no members of its own.
 */
package app.callback;

public abstract class  AbstractCallbackHost extends host.BaseHost {


}
