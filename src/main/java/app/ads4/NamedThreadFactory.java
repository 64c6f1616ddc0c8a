/*
 * ThreadFactory that names each thread "AdWorker(prefix) #n", with n counting up from 1 for each
 * factory. The threads are returned unstarted.
 */
package app.ads4;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount;
    public final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable r) {
        // getAndIncrement gives every thread from this factory its own number, even when threads
        // are made concurrently: the first gets 1, the second 2.
        int threadNumber = this.threadCount.getAndIncrement();
        String threadName = String.valueOf("AdWorker(" + this.namePrefix + ") #" + threadNumber);
        Thread thread = new Thread(r, threadName);
        return thread;
    }
}
