/*
 * Completes a Graph request made for one access token. An error reply goes to the held
 * TokenCallback's onError with the error's exception. Otherwise the response JSON is stored in the
 * shared ResultCache under that token and then passed to onSuccess.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import util.Checks;

public final class AccessTokenCallback implements GraphRequest.Callback {
    public final TokenCallback session;
    public final String accessToken;

    public AccessTokenCallback(TokenCallback tokenCallback, String accessToken) {
        this.session = tokenCallback;
        this.accessToken = accessToken;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        TokenCallback tokenCallback = this.session;
        String token = this.accessToken;
        Checks.checkNotNullParameter(token, "$accessToken");
        FacebookRequestError error = response.getError();
        if (error != null) {
            tokenCallback.onError(error.getException());
            return;
        }
        ConcurrentHashMap cache = ResultCache.cache;
        JSONObject jSONObject = response.getJSONObject();
        if (jSONObject == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // Caching happens before onSuccess, so a lookup of this token made from the callback
        // already finds the result. A null JSON body throws instead, and then nothing is cached
        // and no callback runs.
        ResultCache.cache.put(token, jSONObject);
        tokenCallback.onSuccess(jSONObject);
    }
}
