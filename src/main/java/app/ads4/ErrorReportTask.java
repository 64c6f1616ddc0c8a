/*
 * Runnable that reports a StatusMessage built with code 3 to its callback each time it runs.
 */
package app.ads4;

public final class ErrorReportTask implements Runnable {
    public final ResultCallback callback;

    public ErrorReportTask(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        this.callback.onResult(new StatusMessage(3));
    }
}
