/*
 * Abstract base for wrapped JSON values; each subclass turns its content into a string through
 * asString().
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class JsonValue {
    public JsonValue() {
    }

    public JsonValue(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public abstract String asString();
}
