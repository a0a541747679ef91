package app.core;

import org.json.JSONObject;

import graph.ApiException;

/**
 * Receives either an ApiException or the response JSON, exactly one per request.
 */
public interface TokenCallback {
    void onError(ApiException exception);

    void onSuccess(JSONObject jSONObject);
}
