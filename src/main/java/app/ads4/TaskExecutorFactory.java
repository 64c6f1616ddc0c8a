/*
 * Supplier that builds a fresh AdScheduler on every get call, pulling a ListenerRunner and a
 * background Executor from the two providers at that moment.
 */
package app.ads4;

import java.util.concurrent.Executor;

/** Creates an {@link AdScheduler} from the provided {@link ListenerRunner} and executor. */
public final class TaskExecutorFactory implements Supplier {
  public final Provider clientProvider;
  public final Provider executorProvider;

  public TaskExecutorFactory(
      Provider clientProvider,
      Provider executorProvider) {
    this.clientProvider = clientProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public Object get() {
    // Each provider must yield the cast type, otherwise get throws ClassCastException.
    var listenerRunner = (ListenerRunner) clientProvider.get();
    var bgExecutor = (Executor) executorProvider.get();
    return new AdScheduler(listenerRunner, bgExecutor);
  }
}
