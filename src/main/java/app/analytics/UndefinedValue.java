/*
 * A script value for undefined: it is falsy, converts to NaN and to the string "undefined", and
 * rejects every method call with an IllegalStateException that names the method.
 */
package app.analytics;

import java.util.Iterator;
import java.util.List;

public final class UndefinedValue implements ScriptValue {
    @Override
    public final Boolean toBoolean() {
        return Boolean.FALSE;
    }

    @Override
    public final ScriptValue call(String methodName, FunctionNode context, List args) {
        throw new IllegalStateException(String.format("Undefined has no function %s", methodName));
    }

    @Override
    public final String toStringValue() {
        return "undefined";
    }

    @Override
    public final Iterator iterator() {
        return null;
    }

    @Override
    public final Double toDouble() {
        return Double.NaN;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any two UndefinedValue instances compare equal, so which instance is held does not
        // matter.
        return other instanceof UndefinedValue;
    }

    @Override
    public final ScriptValue unwrap() {
        // Returns the shared ScriptValue.UNDEFINED constant rather than this instance.
        return ScriptValue.UNDEFINED;
    }
}
