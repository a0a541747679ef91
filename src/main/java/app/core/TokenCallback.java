package app.core;

import org.json.JSONObject;

import com.facebook.FacebookException;

/**
 * Receives either a FacebookException or the response JSON, exactly one per request.
 */
public interface TokenCallback {
    void onError(FacebookException exception);

    void onSuccess(JSONObject jSONObject);
}
