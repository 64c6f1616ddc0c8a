/*
 * Builds, on each get call, a set holding one new AdScheduler around the supplied AdRequestTask
 * when the scheduler config flag is true, otherwise an empty set.
 */
package app.ads4;

public final class FlagSupplier implements Supplier {
    public final Provider2 source;

    public FlagSupplier(Provider2 source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        AdRequestTask adRequestTask = (AdRequestTask) this.source.get();
        ImmutableItemSet set = ((Boolean) AdServices.instance.getAdEventHelper().get(ConfigKeys.SCHEDULER_ENABLED)).booleanValue() ? ImmutableItemSet.single(new AdScheduler(adRequestTask, UiThreadExecutor.DEFAULT)) : ImmutableItemSet.empty();
        Checks.checkNotNull(set);
        return set;
    }
}
