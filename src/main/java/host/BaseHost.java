package host;

/**
 * Base type of app.callback.AbstractCallbackHost. Nothing in the tree calls any member of it, so
 * it holds none.
 */
public abstract class BaseHost {
}
