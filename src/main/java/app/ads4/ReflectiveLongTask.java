/*
 * Reflective task that, when given a CounterSource, snapshots its value at construction and later
 * passes that value to the reflected method, storing the Long result on the message.
 */
package app.ads4;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveLongTask extends ReflectiveTask {
    public final CounterSource callback;
    public long counterValue;

    public ReflectiveLongTask(TaskContext taskContext, String first, String second, MessageBuilder messageBuilder, int index, int code, CounterSource callback) {
        super(taskContext, "nIX5dAPvXYWFIvHlyxyLt0TnZ91UnAjFxZwf2qcoWSGcs+p5B5p88VCOzepPfMpE", "qUEdP6yfmpdCkPVqoE8EyrX/MPjGh4YKRo5g3kOeMoc=", messageBuilder, index, 53);
        this.callback = callback;
        if (callback != null) {
            // Without a callback, the counter stays 0 and executeCounter does nothing.
            this.counterValue = this.callback.getValue();
        }
    }

    @Override
    public final void executeCounter() throws IllegalAccessException, InvocationTargetException {
        if (this.callback != null) {
            // The null receiver means the reflected method is invoked as a static method.
            message.setCounterValue((Long) super.method.invoke(null, new Object[]{Long.valueOf(this.counterValue)}));
        }
    }
}
