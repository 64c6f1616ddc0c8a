/*
 * Supplies a new AdScheduler on each get(), pairing the RewardListener from the module provider
 * with the PRIMARY UI-thread executor handle.
 */
package app.ads4;

public final class AdRewardFactory implements Supplier {
    public final Provider2 moduleProvider;
    public final Provider2 executorProvider;

    public AdRewardFactory(Provider2 moduleProvider, Provider2 executorProvider) {
        this.moduleProvider = moduleProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        RewardListener rewardListener = (RewardListener) moduleProvider.get();
        ExecutorHandle InstanceHolder = UiThreadExecutor.PRIMARY;
        Checks.notNull(InstanceHolder);
        AdScheduler scheduler = new AdScheduler(rewardListener, InstanceHolder);
        return scheduler;
    }
}
