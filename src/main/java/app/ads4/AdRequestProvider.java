/*
 * Builds a new UrlSignalBuilder on each get call. It combines the shared UI-thread executor handle
 * with a signal source and a transaction factory taken from two suppliers.
 */
package app.ads4;

public final class AdRequestProvider implements Supplier {

    public final Provider2 configSupplier;
    public final Provider2 signalsSupplier;
    public final Provider2 executorSupplier;

    public AdRequestProvider(Provider2 configSupplier, Provider2 signalsSupplier, Provider2 executorSupplier) {
        this.configSupplier = configSupplier;
        this.signalsSupplier = signalsSupplier;
        this.executorSupplier = executorSupplier;
    }

    @Override
    public final UrlSignalBuilder get() {
        // This always uses sharedExecutor; the flags that AdVersionSelector checks play no part
        // here.
        ExecutorHandle executorHandle = UiThreadExecutor.sharedExecutor;
        Checks.requireNonNull(executorHandle);
        ExecutorHandle executorHandle2 = executorHandle;

        // signalsSupplier is cast to SignalSourceProvider before reading. executorSupplier is read
        // through get, and its value is cast to TransactionFactory.
        SignalSourceProvider signalProvider = (SignalSourceProvider) this.signalsSupplier;
        Object signalConfig = signalProvider.get();
        SignalSource signalConfigObj = (SignalSource) signalConfig;

        Object context = this.executorSupplier.get();
        TransactionFactory contextObj = (TransactionFactory) context;

        return new UrlSignalBuilder(executorHandle2, signalConfigObj, contextObj);
    }
}
