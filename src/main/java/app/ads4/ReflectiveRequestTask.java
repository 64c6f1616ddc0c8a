/*
 * Runs a reflected method on a request payload and copies the parsed values into the shared
 * message builder. The superclass receives two fixed strings and the code 11.
 */
package app.ads4;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveRequestTask extends ReflectiveTask {
    public final RequestData request;
    public final long timeoutMs;
    public final long deadline;

    public ReflectiveRequestTask(TaskContext context, String name, String adUnitId, MessageBuilder builder, int param, int flags, RequestData request, long timeoutMs, long deadline) {
        super(context, "KHu8Xbxzr2mu9S25CNgKE5zXBf18Zj2waiAPYoFRjyhOXCyg+mYLv2x/JjCH7GjX", "NOrE2caDXO4nkFR2Fjy7NgGPKtPlIg1WAorknI/US68=", builder, param, 11);
        this.request = request;
        this.timeoutMs = timeoutMs;
        this.deadline = deadline;
    }

    @Override
    public final void execute() throws IllegalAccessException, InvocationTargetException {
        RequestData requestData = this.request;
        // Nothing happens when request is null. The method is invoked with a null receiver, so it
        // must be static; it takes the payload, timeoutMs and deadline, and its String result is
        // parsed by SignalResponse.
        if (requestData != null) {
            String str = (String)
                    super.method.invoke(null, requestData.getPayload(), Long.valueOf(this.timeoutMs), Long.valueOf(this.deadline));
            SignalResponse response = new SignalResponse(str);
            // Writes happen under the builder's lock so that tasks sharing it do not interleave.
            // value1 is always stored, while value2 and value3 are stored only when non-negative,
            // so a negative value leaves the earlier field as it was.
            synchronized (messageBuilder) {
                messageBuilder.setLong36(response.value1);
                if (response.value2 >= 0) {
                    messageBuilder.setLong17(response.value2);
                }
                if (response.value3 >= 0) {
                    messageBuilder.setLong44(response.value3);
                }
            }
        }
    }
}
