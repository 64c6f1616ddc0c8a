/*
 * Future callback that posts a signal request's outcome to the dispatcher's listener executor. A
 * failure is posted as a SignalFailureTask carrying the error, request and request ID; a success
 * is posted as a SignalSuccessTask with the request and the string result.
 */
package app.ads4;

public final class SignalRequestCallback implements FutureResultCallback {
    public final AttributionUrlAppender dispatcher;
    public final ContextServiceImpl request;
    public final String requestId;

    public SignalRequestCallback(AttributionUrlAppender attributionUrlAppender, ContextServiceImpl contextServiceImpl, String str) {
        this.dispatcher = attributionUrlAppender;
        this.request = contextServiceImpl;
        this.requestId = str;
    }

    @Override
    public final void onFailure(Throwable th) {
        AttributionUrlAppender.getListenerExecutor(this.dispatcher).post(new SignalFailureTask(this, th, this.request, this.requestId));
    }

    @Override
    public final void onSuccess(Object obj) {
        AttributionUrlAppender attributionUrlAppender = this.dispatcher;
        ContextServiceImpl contextServiceImpl = this.request;
        // The success value must be a String, or the cast throws before anything is posted.
        String str = (String) obj;
        AttributionUrlAppender.getListenerExecutor(attributionUrlAppender).post(new SignalSuccessTask(contextServiceImpl, str));
    }
}
