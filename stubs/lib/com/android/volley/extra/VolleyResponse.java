/*
 * Stand-in (not the real library) for the liveness SDK's Volley extension: the licence service's
 * reply {"code": 0 when handled, "msg": text, "data": {business fields}}.
 */
package com.android.volley.extra;

import org.json.JSONObject;

public class VolleyResponse {
    private final JSONObject json;

    public VolleyResponse(JSONObject json) {
        this.json = json;
    }

    public boolean isSuccess() {
        return json.optInt("code", -1) == 0;
    }

    public JSONObject getBusinessData() {
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }
}
