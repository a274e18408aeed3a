/*
 * Stand-in (not the real library) for the liveness SDK's Volley extension: builds the requests to
 * the licence service, whose address is the setting torrenex.licenceUrl (system property; the
 * server replacement appserver.LicenceServer sets it to 127.0.0.1). permission(...) asks whether
 * this SDK may run liveness (reply data.permission, 1 = yes); living(...) reports one finished run.
 */
package com.android.volley.extra;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

    public static Request<VolleyResponse> permission(Response.Listener<VolleyResponse> listener) {
        return build("permission", null, listener);
    }

    public static Request<VolleyResponse> living(Object data) {
        return build("living", data, null);
    }

    private static Request<VolleyResponse> build(String type, Object data, Response.Listener<VolleyResponse> listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("sdk", "FVSdk");
        if (data != null) body.put("data", String.valueOf(data));
        String url = System.getProperty("torrenex.licenceUrl", "");
        JsonRequest<VolleyResponse> request = new JsonRequest<VolleyResponse>(Request.Method.POST, url,
                new JSONObject(body).toString(), listener, null) {
            @Override
            protected Response<VolleyResponse> parseNetworkResponse(NetworkResponse response) {
                try {
                    String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    return Response.success(new VolleyResponse(new JSONObject(text)),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        request.setShouldCache(false);
        return request;
    }
}
