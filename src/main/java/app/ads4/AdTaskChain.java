/*
 * Feeds the task list to FutureUtils.whenAll and uses the combiner to run two follow-ups: NoOpTask
 * on the UI thread executor and the caller's task on the configured executor. Both futures,
 * together with the input and the task list, go into a new FutureChain.
 */
package app.ads4;

import futures.ExecutableFuture;

import java.util.List;
import java.util.concurrent.Callable;

public final class    AdTaskChain {

    public final ExecutorConfig executorConfig;
    public final Object input;
    public final List tasks;


    public AdTaskChain(ExecutorConfig executorConfig, Object input, List tasks, ChainInfo diOverview) {
        this.executorConfig = executorConfig;
        this.input = input;
        this.tasks = tasks;
    }

    public final FutureChain runAfter(Callable task) {

        FutureCombiner combiner = FutureUtils.whenAll(tasks);
        ExecutableFuture parsedFuture = combiner.call(NoOpTask.INSTANCE, UiThreadExecutor.DEFAULT);
        ExecutorConfig executorConfig = this.executorConfig;
        ExecutableFuture taskFuture = combiner.call(task, ExecutorConfig.getExecutor(executorConfig));

        return new FutureChain(this.executorConfig, this.input, null, parsedFuture, this.tasks, taskFuture, null);
    }
}
