/*
 * Assembles an ExecutorBundle from a shared UI executor and four injected providers, each queried
 * afresh on every create call, so whether bundles share parts depends on what the providers
 * return. The providers yield untyped values, so each is cast to the type the bundle constructor
 * expects, and a provider of the wrong type fails with ClassCastException.
 */
package app.ads4;

import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorBundleFactory implements Supplier {
    public final Provider2 executorSupplier;
    public final Provider2 ioSupplier;
    public final Provider2 storeSupplier;
    public final Provider2 sourceSupplier;
    public final Provider2 timerSupplier;

    public ExecutorBundleFactory(Provider2 sourceSupplier, Provider2 executorSupplier, Provider2 ioSupplier, Provider2 storeSupplier, Provider2 timerSupplier) {
        this.sourceSupplier = sourceSupplier;
        this.executorSupplier = executorSupplier;
        this.ioSupplier = ioSupplier;
        this.storeSupplier = storeSupplier;
        this.timerSupplier = timerSupplier;
    }

    @Override
    public final ExecutorBundle create() {
        AdExecutor uiExecutor = UiThreadExecutor.EXECUTOR;
        // The static UI executor is checked before any provider is queried, so a missing one stops
        // creation before other parts are built.
        Checks.checkNotNull(uiExecutor);
        return new ExecutorBundle(uiExecutor, (ScheduledExecutorService) this.executorSupplier.get(), (IoHelper) this.ioSupplier.get(), (ThrottledRequestTracker) this.storeSupplier.get(), (TimerSource) this.timerSupplier.get());
    }
}
