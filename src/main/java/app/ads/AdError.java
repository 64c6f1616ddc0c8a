/*
 * Describes an ad error as a code, message and domain with an optional nested cause. It renders
 * the error two ways: as the platform's zze error object for adapters, and as a JSON object that
 * toString prints with two-space indentation.
 */
package app.ads;

import com.google.android.gms.ads.internal.client.zze;

import org.json.JSONException;
import org.json.JSONObject;

public class AdError {

    public final String domain;
    public final int code;
    public final String message;
    /**
     * Optional inner error; null when the error has no underlying cause.
     */
    public final AdError cause;
    
    public AdError(int code, String message, String domain) {
        this(code, message, domain, null);
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDomain() {
        return this.domain;
    }

    /**
     * Converts only one level of cause: the cause's own cause is passed as null, so deeper chains
     * are cut off in the result.
     */
    public final zze toAdapterError() {
        AdError cause = this.cause;

        zze adapterCause = cause == null ? null :
                 new zze(
                        cause.code,
                        cause.message,
                        cause.domain,
                        null,
                        null
        );
        
        int code = this.code;
        String msg = this.message;
        String domain = this.domain;

        return new zze(code, msg, domain, adapterCause, null);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Code", this.code);
        json.put("Message", this.message);
        json.put("Domain", this.domain);

        AdError cause = this.cause;
        // An absent cause is written as the string "null" rather than removed, so the Cause key is
        // present in every output.
        json.put("Cause", cause == null ? "null" : cause.toJson());
        return json;
    }

    @Override
    public String toString() {
        try {
            return this.toJson().toString(2);
        } catch (JSONException e) {
            // A JSONException while building or printing the JSON yields this fixed text instead
            // of propagating.
            return "Error forming toString output.";
        }
    }

    public AdError(int code, String message, String domain, AdError cause) {
        super();
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }
}
