/*
 * Adapts a stored VideoFormat into an Acceptor. accept casts its argument to FormatListener and
 * hands it the format, so any other argument type throws ClassCastException.
 */
package app.ads4;

public final class ListenerAdapter implements Acceptor {
    public final VideoFormat listener;

    public ListenerAdapter(VideoFormat vf) {
        this.listener = vf;
    }

    @Override
    public final void accept(Object obj) {
        ((FormatListener) obj).onFormat(listener);
    }
}
