/*
 * Completes a result future from a JSON engine's callbacks and releases the engine when either
 * callback finishes.
 */
package app.ads4;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseHandler implements JsonAdListener {
    public final JsEngineFactory parser;
    public final ReleasableResource engine;
    public final ResultFuture2 callback;

    public JsonResponseHandler(JsEngineFactory parser, ReleasableResource engine, ResultFuture2 callback) {
        this.parser = parser;
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public final void onJson(JSONObject json) {
        try {
            // An IllegalStateException from parsing or from setting the result is dropped, and a
            // JSONException fails the future. The finally block releases the engine on every path,
            // including exceptions that propagate.
            callback.set(JsEngineFactory.getParser(parser).parse(json));
        } catch (IllegalStateException ignored) {
        } catch (JSONException e) {
            callback.setException(e);
        } finally {
            engine.release();
        }
    }

    @Override
    public final void onError(String error) {
        try {
            // A null message produces a JsEngineException with no message instead of one carrying
            // null.
            if (error == null) {
                callback.setException(new JsEngineException());
            } else {
                callback.setException(new JsEngineException(error));
            }
        } catch (IllegalStateException ignored) {
        } finally {
            engine.release();
        }
    }
}
