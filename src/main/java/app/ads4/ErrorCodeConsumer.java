/*
 * Shared stateless consumer that puts an error built from code 11 into any ErrorSink it receives.
 */
package app.ads4;

public final class ErrorCodeConsumer implements Consumer2 {
    public static final ErrorCodeConsumer instance = new ErrorCodeConsumer();

    @Override
    public final void accept(Object value) {
        ErrorSink sink = (ErrorSink) value;
        sink.setError(ErrorFactory.create(11, null, null));
    }
}
