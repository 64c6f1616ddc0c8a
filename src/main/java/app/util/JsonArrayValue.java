package app.util;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a JSON array so it can be handled as a JsonValue.
 */
public final class JsonArrayValue extends JsonValue {
    public final JSONArray array;

    public JsonArrayValue(JSONArray jSONArray) {
        super(null);
        Intrinsics.checkNotNullParameter(jSONArray, "value");
        this.array = jSONArray;
    }

    @Override // app.util.JsonValue
    public String asString() {
        // Serializes compactly, with no indentation.
        String jSONArray = this.array.toString();
        Intrinsics.checkNotNullExpressionValue(jSONArray, "value.toString()");
        return jSONArray;
    }
}
