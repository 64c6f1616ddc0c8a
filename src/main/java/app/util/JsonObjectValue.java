/*
 * Wraps a non-null JSONObject as a JsonValue, whose string form is the object's compact JSON text.
 */
package app.util;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonObjectValue extends JsonValue {
    public final JSONObject obj;

    public JsonObjectValue(JSONObject value) {
        // Uses JsonValue's marker constructor, which only delegates to the no-argument one.
        super(null);
        Intrinsics.checkNotNullParameter(value, "value");
        this.obj = value;
    }

    @Override // app.util.JsonValue
    public String asString() {
        String text = this.obj.toString();
        Intrinsics.checkNotNullExpressionValue(text, "value.toString()");
        return text;
    }
}
