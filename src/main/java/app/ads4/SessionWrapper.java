/*
 * Hands a session made by SessionFactory.create to DelegateBase at construction.
 */
package app.ads4;

public final class SessionWrapper extends DelegateBase implements Holder {
    public SessionWrapper(SessionOptions sessionOptions) {
        super(SessionFactory.create());
    }
}
