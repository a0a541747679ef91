/*
 * Handles a response in a way chosen by the kind fixed at construction. Kinds 0 and 1 act only
 * when response.c is null and the JSON body has "success" set to true. Kind 0 then passes its C1.e
 * target's field a to l_2.e. Kind 1 does the same for each report in a list. Any other kind copies
 * token fields from the body into a P2.e.
 */
package app.crash;

import i4.g_2;

import java.util.ArrayList;

import l1.G_2;
import l1.y_2;

import org.json.JSONException;
import org.json.JSONObject;

import s1.l_2;

public final class ResponseCallback implements y_2 {
    public final int kind;
    public final Object target;

    public ResponseCallback(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    // Handles the response according to the kind given at construction
    @Override
    public final void a(G_2 response) {
        switch (this.kind) {
            case 0:
                final C1.e target = (C1.e) this.target;
                try {
                    if (response.c == null) {
                        JSONObject jSONObject = response.d;
                        // A null body gives a null Boolean. A body without "success" throws
                        // JSONException, which is caught below.
                        final Boolean ee = (jSONObject == null ? null : Boolean.valueOf(jSONObject.getBoolean("success")));
                        final boolean check = g_2.a(ee, true);
                        if (check) {
                            l_2.e(target.a);
                        }
                    }
                    return;
                } catch (JSONException unused) {
                    return;
                }

            case 1:
                final ArrayList<G1.a_2> reports = (ArrayList<G1.a_2>) this.target;
                try {
                    if (response.c == null) {
                        JSONObject jSONObject = response.d;
                        final Boolean success = (jSONObject == null ? null : Boolean.valueOf(jSONObject.getBoolean("success")));
                        if (g_2.a(success, true)) {
                            // Each report's a is passed once, in list order. An empty list does
                            // nothing.
                            for (G1.a_2 report : reports) {
                                l_2.e(report.a);
                            }
                        }
                    }
                    return;
                } catch (JSONException unused) {
                    return;
                }
            default:
                // Copies the refreshed access token fields from the response
                final P2.e target2 = (P2.e) this.target;
                JSONObject jSONObject2 = response.d;
                // With a null body, the target keeps its old values.
                if (jSONObject2 != null) {
                    // optString gives "" for a missing key, and optInt and optLong give 0. A
                    // missing key therefore overwrites the field with that default, except
                    // graph_domain, which becomes null.
                    target2.c = jSONObject2.optString("access_token");
                    target2.a = jSONObject2.optInt("expires_at");
                    target2.b = jSONObject2.optInt("expires_in");
                    target2.d = jSONObject2.optLong("data_access_expiration_time");
                    target2.e = jSONObject2.optString("graph_domain", null);
                }
                return;
        }
    }
}
