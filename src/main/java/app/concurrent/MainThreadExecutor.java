/*
 * Executor that passes each command to Handler.post on a LooperHandler created from the given
 * looper; execute returns once the command is queued.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.os.LooperHandler;

public class MainThreadExecutor implements Executor {

    public final Handler handler;

    public MainThreadExecutor(Looper looper) {
        handler = new LooperHandler(looper);
    }


    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
