package app.util;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a JSON object so it can be handled as a JsonValue.
 */
public final class JsonObjectValue extends JsonValue {
    public final JSONObject obj;

    public JsonObjectValue(JSONObject jSONObject) {
        super(null);
        Intrinsics.checkNotNullParameter(jSONObject, "value");
        this.obj = jSONObject;
    }

    @Override // app.util.JsonValue
    public String asString() {
        // Serializes compactly, with no indentation.
        String jSONObject = this.obj.toString();
        Intrinsics.checkNotNullExpressionValue(jSONObject, "value.toString()");
        return jSONObject;
    }
}
