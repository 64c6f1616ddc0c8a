package app.ads4;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount;
    public final String namePrefix;

    public NamedThreadFactory(String str) {
        this.namePrefix = str;
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable r) {
        int andIncrement = this.threadCount.getAndIncrement();
        String str = this.namePrefix;
        String valueOf = String.valueOf("AdWorker(" + str + ") #" + andIncrement);
        Thread thread = new Thread(r, valueOf);
        return thread;
    }
}
