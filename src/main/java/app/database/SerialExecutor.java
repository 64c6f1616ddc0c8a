/*
 * Runs submitted tasks one at a time, in submission order, on a wrapped executor. execute queues
 * each task wrapped so that finishing it, normally or by exception, starts the next one. active
 * holds the task currently handed to the executor and is null when the queue is idle.
 */
package app.database;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {

        public final @NonNull ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        public final Executor executor;
        public Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
        }

        public synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                executor.execute(active);
            }
        }
        @Override
        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    }
                    finally {
                        scheduleNext();
                    }
                }
            });
            // Only an idle executor starts work here; otherwise the running task's finally block
            // picks this task up in turn.
            if (active == null) {
                scheduleNext();
            }
        }
    }
