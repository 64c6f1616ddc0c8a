/*
 * Records a future's outcome on an UpdateCallback and passes it to AppConfig, then flushes when
 * finalizeAfter is set.
 */
package app.ads4;

public final class ResultCallback2 implements ResultCallback {
    public final AppConfig callback;
    public final UpdateCallback result;
    public final boolean finalizeAfter;

    public ResultCallback2(AppConfig cb, UpdateCallback fxResult, boolean finalize) {
        this.callback = cb;
        this.result = fxResult;
        this.finalizeAfter = finalize;
    }

    @Override
    public void onFailure(Throwable throwable) {
        UpdateCallback fxResult = this.result;
        // A failure is recorded only while the update is still pending. onSuccess records without
        // that check.
        if (!fxResult.isPending()) return;
        AppConfig config = this.callback;
        fxResult.setError(throwable);
        fxResult.setSuccess(false);
        config.record(fxResult);
        if (this.finalizeAfter) config.flush();
    }

    @Override
    public void onSuccess(Object value) {
        UpdateCallback fxResult = this.result;
        fxResult.setSuccess(true);
        this.callback.record(fxResult);
        if (this.finalizeAfter) this.callback.flush();
    }
}
