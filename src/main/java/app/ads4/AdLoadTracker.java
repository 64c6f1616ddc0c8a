/*
 * Tracks one ad load request and turns what it learns into JSON. The SDK callbacks move state from
 * AD_REQUESTED to AD_LOADED or AD_LOAD_FAILED and store the loaded response or the error. They
 * also capture the request URL and POST body, and, within a size budget kept by adManager, the
 * response body and headers. Every callback does nothing unless adManager reports test mode
 * active. The outOfContextTracking flag decides which callbacks pass this tracker to
 * adManager.recordAdLoad, and toJson later reads all the captured fields.
 */
package app.ads4;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzu;
import com.google.android.gms.internal.ads.zzbwa;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.loader.AdHelpers;
import ads.loader.AdSdkHolder;

public final class AdLoadTracker implements AdFailureListener, AdLoadCallback, AdLoadedListener {
    public final AdInspectorState adManager;

    public final String adUnitId;

    public final String requestKey;

    /**
     * Stays 0 until onSuccess copies the format of the first ad slot; toJson turns it into a name
     * with AdSlot.formatName.
     */
    public int formatType;

    public AdLoadState state;


    /**
     * Set only by onAdLoaded; while it is null, toJson falls back to the response info attached to
     * lastError.
     */
    public AdResponseInfo response;

    /**
     * An empty string means nothing was captured, and responseToJson then leaves the key out;
     * postBody and responseBody follow the same rule.
     */
    public String adRequestUrl = "";

    public String postBody = "";

    public String responseBody = "";

    /**
     * Stays null unless captureAdResponse is on, the budget check passes and the received headers
     * object has at least one key.
     */
    public JSONObject responseHeaders;

    public zze lastError;

    /**
     * Set when captureAdResponse is on but adManager's budget check fails, so body and headers
     * were skipped; reported as hasExceededMemoryLimit.
     */
    public boolean memoryLimitExceeded;

    public boolean shown;

    /**
     * Set through markOutOfContext; toJson reports it only under outOfContextTracking, and it
     * reports shown only when this is true.
     */
    public boolean outOfContext;

    public AdLoadTracker(AdInspectorState adManager, RequestConfig requestConfig, String adUnitId) {
        this.adManager = adManager;
        this.adUnitId = adUnitId;
        requestKey = requestConfig.requestKey;
        formatType = 0;
        state = AdLoadState.AD_REQUESTED;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Maps the error's fields to errorDomain, errorCode and errorDescription, then recurses into
     * the underlying error, so an error wrapping one other error gives an object nested one level
     * deep; recursion stops where the underlying error is null.
     */
    public static JSONObject errorToJson(zze error) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("errorDomain", error.o);
        jsonObject.put("errorCode", error.O);
        jsonObject.put("errorDescription", error.O_7);
        jsonObject.put("underlyingError", error.O_8 == null ? null : errorToJson(error.O_8));

        return jsonObject;
    }

    /**
     * True once onAdFailedToLoad or onAdLoaded has run in test mode, since only those change state
     * after the constructor.
     */
    public final boolean hasResponded() {
        return state != AdLoadState.AD_REQUESTED;
    }

    @Override
    public final void onAdFailedToLoad(zze error) {
        if (adManager.isTestModeActive()) {
            state = AdLoadState.AD_LOAD_FAILED;
            lastError = error;
            // With outOfContextTracking on, failures are recorded here; with it off, onFailure
            // does the recording instead.
            if ((boolean) AdHelpers.getAdEventHelper().getFlag(Flags.outOfContextTracking)) {
                adManager.recordAdLoad(requestKey, this);
            }
        }
    }

    public final void markOutOfContext() {
        outOfContext = true;
    }

    public final void markShown() {
        shown = true;
    }

    @Override
    public final void onSuccess(AdapterStatusPair adapterStatusPair) {
        if (adManager.isTestModeActive()) {
            // An empty slot list leaves formatType unchanged, 0 by default.
            if (!adapterStatusPair.status.slots.isEmpty()) {
                formatType = ((AdSlot) adapterStatusPair.status.slots.get(0)).format;
            }
            // Empty values never overwrite an earlier non-empty URL or body.
            if (!TextUtils.isEmpty(adapterStatusPair.status.details.requestUrl)) {
                adRequestUrl = adapterStatusPair.status.details.requestUrl;
            }
            if (!TextUtils.isEmpty(adapterStatusPair.status.details.postBody)) {
                postBody = adapterStatusPair.status.details.postBody;
            }
            if ((boolean) AdHelpers.getAdEventHelper().getFlag(Flags.captureAdResponse)) {
                if (adManager.isWithinTimeBudget()) {
                    if (!TextUtils.isEmpty(adapterStatusPair.status.details.responseBody)) {
                        responseBody = adapterStatusPair.status.details.responseBody;
                    }
                    if (adapterStatusPair.status.details.responseHeaders.length() > 0) {
                        responseHeaders = adapterStatusPair.status.details.responseHeaders;
                    }
                    // Charges the stored sizes against adManager's budget: a headers object whose
                    // string form has 40 characters plus a 200-character body adds 240.
                    adManager.addTime((responseHeaders == null ? 0 : responseHeaders.toString().length())
                            + (TextUtils.isEmpty(responseBody) ? 0 : responseBody.length()));
                } else {
                    memoryLimitExceeded = true;
                }
            }
        }
    }

    @Override
    public final void onFailure(zzbwa adError) {
        // Records only when outOfContextTracking is off, the opposite condition to
        // onAdFailedToLoad and onAdLoaded.
        if (!(boolean) AdHelpers.getAdEventHelper().getFlag(Flags.outOfContextTracking)
                && adManager.isTestModeActive()) {
            adManager.recordAdLoad(requestKey, this);
        }
    }

    @Override
    public final void onAdLoaded(AdResult ad) {
        if (adManager.isTestModeActive()) {
            response = ad.getResponseInfo();
            state = AdLoadState.AD_LOADED;
            if ((boolean) AdHelpers.getAdEventHelper().getFlag(Flags.outOfContextTracking)) {
                adManager.recordAdLoad(requestKey, this);
            }
        }
    }


    public final JSONObject toJson() throws JSONException {
        JSONObject adLoad = new JSONObject();
        adLoad.put("state", state);
        adLoad.put("format", AdSlot.formatName(formatType));

        // isOutOfContext and shown appear only under outOfContextTracking, and shown only for an
        // out-of-context load.
        if ((boolean) AdHelpers.getAdEventHelper().getFlag(Flags.outOfContextTracking)) {
            adLoad.put("isOutOfContext", outOfContext);
            if (outOfContext) {
                adLoad.put("shown", shown);
            }
        }

        JSONObject responseInfo = null;
        // Prefers the loaded response. After a failure it uses the response info on lastError, and
        // when that has no adapter responses it adds an errors array holding lastError itself.
        // With neither, responseInfo stays null.
        if (response != null) {
            responseInfo = responseToJson(response);
        } else if (lastError != null && lastError.O_9 != null) {
            responseInfo = responseToJson((AdResponseInfo) lastError.O_9);
            if (((AdResponseInfo) lastError.O_9).getAdapterResponses().isEmpty()) {
                JSONArray errorsArray = new JSONArray();
                errorsArray.put(errorToJson(lastError));
                responseInfo.put("errors", errorsArray);
            }
        }

        adLoad.put("responseInfo", responseInfo);
        return adLoad;
    }

    /**
     * Builds the response section: winner, time and id, optional bidding data, whichever request
     * and response captures are non-empty, the memory flag, and one adNetworks entry per adapter
     * response.
     */
    public final JSONObject responseToJson(AdResponseInfo response) throws JSONException {
        JSONObject responseJson = new JSONObject();
        responseJson.put("winningAdapterClassName", response.getWinningAdapterClassName());
        responseJson.put("responseSecsSinceEpoch", response.getResponseSecsSinceEpoch());
        responseJson.put("responseId", response.getResponseId());
        if ((boolean) AdHelpers.getAdEventHelper().getFlag(Flags.logBiddingData)) {
            String biddingString = response.getBiddingData();
            if (!TextUtils.isEmpty(biddingString)) {
                AdLog.debug("Bidding data: " + biddingString);
                // The bidding string must parse as a JSON object, or the JSONObject constructor
                // throws JSONException out of toJson.
                responseJson.put("biddingData", new JSONObject(biddingString));
            }
        }
        if (!TextUtils.isEmpty(adRequestUrl)) {
            responseJson.put("adRequestUrl", adRequestUrl);
        }
        if (!TextUtils.isEmpty(postBody)) {
            responseJson.put("postBody", postBody);
        }
        if (!TextUtils.isEmpty(responseBody)) {
            responseJson.put("adResponseBody", responseBody);
        }
        if (responseHeaders != null) {
            responseJson.put("adResponseHeaders", responseHeaders);
        }
        if ((boolean) AdHelpers.getAdEventHelper().getFlag(Flags.captureAdResponse)) {
            responseJson.put("hasExceededMemoryLimit", memoryLimitExceeded);
        }
        JSONArray adNetworks = new JSONArray();
        for (zzu adapterResponse : (List<zzu>) response.getAdapterResponses()) {
            JSONObject adNetwork = new JSONObject();
            adNetwork.put("adapterClassName", adapterResponse.O);
            adNetwork.put("latencyMillis", adapterResponse.O_7);
            // Credentials are converted from the adapter's bundle only when
            // includeAdapterCredentials is on.
            if ((boolean) AdHelpers.getAdEventHelper().getFlag(Flags.includeAdapterCredentials)) {
                adNetwork.put("credentials",
                        AdSdkHolder.getAdUtils().bundleToJson(adapterResponse.O_9));
            }
            adNetwork.put("error", adapterResponse.O_8 == null ? null : errorToJson(adapterResponse.O_8));
            adNetworks.put(adNetwork);
        }
        responseJson.put("adNetworks", adNetworks);
        return responseJson;
    }
}
