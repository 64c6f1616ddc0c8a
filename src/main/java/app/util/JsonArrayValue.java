/*
 * Wraps a non-null JSONArray as a JsonValue, whose string form is the array's compact JSON text.
 */
package app.util;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

public final class JsonArrayValue extends JsonValue {
    public final JSONArray array;

    public JsonArrayValue(JSONArray value) {
        // Uses JsonValue's marker constructor, which only delegates to the no-argument one.
        super(null);
        Intrinsics.checkNotNullParameter(value, "value");
        this.array = value;
    }

    @Override // app.util.JsonValue
    public String asString() {
        String text = this.array.toString();
        Intrinsics.checkNotNullExpressionValue(text, "value.toString()");
        return text;
    }
}
