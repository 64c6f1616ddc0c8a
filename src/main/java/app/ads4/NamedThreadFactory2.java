/*
 * Thread factory that builds each thread with the default factory from Executors and then renames
 * it to a fixed prefix plus a running counter.
 */
package app.ads4;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {
   public final AtomicInteger threadCounter = new AtomicInteger(1);
   public final ThreadFactory delegate;

   public NamedThreadFactory2() {
      this.delegate = Executors.defaultThreadFactory();
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      AtomicInteger counter = this.threadCounter;
      Thread thread = this.delegate.newThread(runnable);
      // getAndIncrement is atomic, so threads created at the same time still get distinct names:
      // the first is gads-1, the next gads-2.
      thread.setName("gads-" + counter.getAndIncrement());
      return thread;
   }
}
