/*
 * Declares a factory for thread-backed, scheduled and fixed executors, each sized by a request
 * count.
 */
package app.ads4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
   ExecutorService newThreadedExecutor(ThreadFactory threadFactory, int requestCount);

   ExecutorService newScheduledExecutor(int executorType, ThreadFactory threadFactory, int requestCount);

   ExecutorService newFixedExecutor(int requestCount);
}
