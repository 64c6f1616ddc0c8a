/*
 * Future that keeps one extra value beside its result, uses it for the pending description and
 * drops it when cleared.
 */
package app.ads4;

public final class ValueHolderFuture extends AbstractValueFuture {
    public Object value;

    public ValueHolderFuture(Object value, Runnable runnable) {
        this.value = value;
    }

    @Override
    public final boolean setValue(Object newValue) {
        return super.setValue(newValue);
    }

    @Override
    public final String pendingToString() {
        Object current = this.value;
        // A null value, including after clearValue, is described as an empty string.
        return current == null ? "" : current.toString();
    }

    @Override
    public final void clearValue() {
        this.value = null;
    }

    @Override
    public final boolean cancelWithError(Throwable error) {
        return super.cancelWithError(error);
    }
}
