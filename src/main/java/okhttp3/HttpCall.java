/*
 * Runs one HTTP request either on the caller's thread (execute) or on a dispatcher executor
 * (enqueue), sending it through an interceptor chain built fresh for each run. Each instance runs
 * at most once: the executed flag, checked and set under the instance lock, makes a second execute
 * or enqueue throw IllegalStateException, and clone gives a new copy that can run. Cancellation
 * and the call-wide timeout both go through the shared retry interceptor, whose cancel state
 * decides what an async call reports. Both paths report start and failure to the event listener
 * and tell the dispatcher when the call is finished.
 */
package okhttp3;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;


import okhttp3.internal.http.RetryAndFollowUpInterceptor;

public final class HttpCall implements Call {
    /**
     * Not final because newRealCall assigns it after construction, so it stays null on an instance
     * built with the constructor alone.
     */
    public EventListener eventListener;
    public final OkHttpClient client;
    // Guarded by this.
    public boolean executed;
    public final RetryAndFollowUpInterceptor retryAndFollowUpInterceptor;
    public final okio.AsyncTimeout timeout;

    public final Request originalRequest;
    public final boolean forWebSocket;

    public HttpCall(OkHttpClient client, Request originalRequest, boolean forWebSocket) {
        final OkHttpClient client1 = client;
        final boolean forWebSocket1 = forWebSocket;
        this.client = client1;
        this.originalRequest = originalRequest;
        this.forWebSocket = forWebSocket1;
        this.retryAndFollowUpInterceptor = new RetryAndFollowUpInterceptor(client1, forWebSocket1);

        // When the call timer fires, the call is cancelled through the retry interceptor, so
        // isCanceled returns true from then on.
        this.timeout = new okio.AsyncTimeout() {
            @Override
            public void timedOut() {
                cancel();
            }
        };
        this.timeout.timeout(client.callTimeoutMillis(), TimeUnit.MILLISECONDS);
    }

    public static HttpCall newRealCall(OkHttpClient client, Request originalRequest, boolean forWebSocket) {
        final HttpCall call = new HttpCall(client, originalRequest, forWebSocket);
        // The listener is made only after the call exists because the factory is given the call
        // itself.
        call.eventListener = client.eventListenerFactory().create(call);
        return call;
    }

    @Override
    public Response execute() throws IOException {
        // Check and set happen in one synchronized block so two threads racing on the same call
        // cannot both pass; the lock is released before the request runs.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        captureCallStackTrace();
        timeout.enter();
        eventListener.callStart(this);
        try {
            client.dispatcher().executed(this);
            Response result = getResponseWithInterceptorChain();
            // A null result is treated as cancellation; the IOException thrown here goes through
            // the catch below, so the listener still gets callFailed.
            if (result == null) {
                throw new IOException("Canceled");
            }
            return result;
        } catch (IOException e) {
            // If the timer had fired, the failure is replaced by an
            // InterruptedIOException("timeout") that keeps the original as its cause.
            e = timeoutExit(e);
            eventListener.callFailed(this, e);
            throw e;
        } finally {
            // Runs on success and failure alike, so the dispatcher always hears that this call has
            // finished.
            client.dispatcher().finished(this);
        }
    }

    public void cancel() {
        retryAndFollowUpInterceptor.cancel();
    }

    public Response getResponseWithInterceptorChain() throws IOException {
        // Order matters: client interceptors, then retry, bridge, cache and connect, then network
        // interceptors, then the server call last. Web socket calls leave out the network
        // interceptors. The chain starts at index 0 with the original request.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.addAll(client.interceptors());
        interceptors.add(retryAndFollowUpInterceptor);
        interceptors.add(new okhttp3.internal.http.BridgeInterceptor(client.cookieJar()));
        interceptors.add(new cache.CacheInterceptor(client.internalCache()));
        interceptors.add(new connection.ConnectInterceptor(client));
        if (!forWebSocket) {
            interceptors.addAll(client.networkInterceptors());
        }
        interceptors.add(new okhttp3.internal.http.CallServerInterceptor(forWebSocket));

        okhttp3.internal.http.RealInterceptorChain chain =
                new okhttp3.internal.http.RealInterceptorChain(interceptors, null, null, null, 0, originalRequest, this,
                        eventListener, client.connectTimeoutMillis(), client.readTimeoutMillis(), client.writeTimeoutMillis());

        return chain.proceed(originalRequest);
    }

    @Override
    public void enqueue(Callback responseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        captureCallStackTrace();
        eventListener.callStart(this);
        // Unlike execute, the timer is not entered here; AsyncCall.execute enters it when the work
        // starts on an executor thread.
        client.dispatcher().enqueue(new AsyncCall(responseCallback));
    }

    public final void captureCallStackTrace() {
        Object callStackTrace = platform.Platform.get().getStackTraceForCloseable("response.body().close()");
        retryAndFollowUpInterceptor.setCallStackTrace(callStackTrace);
    }

    @Override
    public HttpCall clone() {
        // Goes through newRealCall so the copy gets its own event listener and an unset executed
        // flag.
        return newRealCall(client, originalRequest, forWebSocket);
    }

    public boolean isCanceled() {
        return retryAndFollowUpInterceptor.isCanceled();
    }

    public final class AsyncCall extends concurrent.NamedRunnable {
        public final Callback responseCallback;

        public AsyncCall(Callback responseCallback) {
            super("OkHttp %s", redactedUrl());
            this.responseCallback = responseCallback;
        }

        public String host() {
            return originalRequest.url().host();
        }

        public HttpCall get() {
            return HttpCall.this;
        }

        /**
         * If the executor accepts, the runnable's own execute calls finished later. If it rejects,
         * the failure is reported as an InterruptedIOException with the rejection as cause and
         * finished is called here instead, so finished runs once either way.
         */
        public void executeOn(ExecutorService executorService) {
            boolean success = false;
            try {
                executorService.execute(this);
                success = true;
            } catch (RejectedExecutionException e) {
                InterruptedIOException ioException = new InterruptedIOException("executor rejected");
                ioException.initCause(e);
                eventListener.callFailed(HttpCall.this, ioException);
                responseCallback.onFailure(HttpCall.this, ioException);
            } finally {
                if (!success) {
                    client.dispatcher().finished(this); // This call is no longer running!
                }
            }
        }

        @Override
        public void execute() {
            boolean signalledCallback = false;
            timeout.enter();
            try {
                Response response = getResponseWithInterceptorChain();
                boolean canceled = retryAndFollowUpInterceptor.isCanceled();
                // Set before the callback runs, so an IOException thrown from inside onResponse or
                // onFailure is only logged by the catch below and never reaches the callback a
                // second time.
                signalledCallback = true;
                // A call cancelled while running is reported as a failure even if the chain
                // returned a response.
                if (canceled) {
                    responseCallback.onFailure(HttpCall.this, new IOException("Canceled"));
                } else {
                    responseCallback.onResponse(HttpCall.this, response);
                }
            } catch (IOException e) {
                e = timeoutExit(e);
                if (signalledCallback) {
                    // Do not signal the callback twice!
                    platform.Platform.get().log(
                            4, "Callback failure for " + toLoggableString(), e);
                } else {
                    eventListener.callFailed(HttpCall.this, e);
                    responseCallback.onFailure(HttpCall.this, e);
                }
            } finally {
                client.dispatcher().finished(this);
            }
        }
    }

    public IOException timeoutExit(IOException cause) {
        // exit reports whether the timer fired; when it did not, the cause is returned unchanged.
        if (!timeout.exit()) return cause;

        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) e.initCause(cause);
        return e;
    }

    /**
     * Returns a string that describes this call. Doesn't include a full URL as that might contain
     * sensitive information.
     */
    public String toLoggableString() {
        // For example, a cancelled web socket call gives "canceled web socket to " followed by the
        // redacted URL.
        return (isCanceled() ? "canceled " : "")
                + (forWebSocket ? "web socket" : "call")
                + " to " + redactedUrl();
    }

    public String redactedUrl() {
        return originalRequest.url().redact();
    }
}
