/*
 * Reflective task whose loadConfig reads a feature flag and invokes the resolved static method
 * with the payload value and that flag. It parses the returned string into a ConfigResult and
 * writes its two values onto the target under the target's own lock.
 */
package app.ads4;

import ads.loader.AdHelpers;

import java.lang.reflect.InvocationTargetException;

public final class ConfigLoadTask extends ReflectiveTask {

    public ConfigLoadTask(TaskContext ctx, String tag, String key,
            PayloadHolder payload, int retries, int maxRetries) {
        // Only ctx, payload and retries are passed through; the two string slots and the last int
        // are fixed constants.
        super(ctx, "zmLnsak1Fo/LHy30EeWswBCxcOoFKuH08l3DkSTUgzb476o6nI+C8ZUC+d8tLJwZ",
                "sK9i540XcONymgaiZVMKYXr1VbNcwMhjwo2LFhhSCFg=", payload, retries, 3);
    }

    @Override
    public final void loadConfig() throws IllegalAccessException, InvocationTargetException {
        ConfigFlag flag = Flags.CONFIG_LOAD_ENABLED;
        // The flag is unboxed among the invoke arguments, so a null value from the helper throws
        // NullPointerException before the method is called.
        Boolean gate = (Boolean) AdHelpers.getAdEventHelper().getValue(flag);

        // The null receiver means the reflected method must be static, and reflection failures
        // surface as the declared exceptions.
        String rawResponse = (String) this.method.invoke(
                null,
                this.payload.getValue(),
                gate.booleanValue()
        );

        ConfigResult result = new ConfigResult(rawResponse);
        Object stateLock = this.target;
        // Both values are set in one synchronized block, so code that also locks the target never
        // sees one value updated without the other.
        synchronized (stateLock) {
            this.target.setPrimaryValue(result.primaryValue);
            this.target.setSecondaryValue(result.secondaryValue);
        }
    }
}
