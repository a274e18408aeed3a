package com.garvetor.ULife.net;

import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.JsonBuilder;
import com.garvetor.ULife.net.model.request.BaseRequestModel;
import com.garvetor.ULife.net.model.response.BaseResponse;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Sends a request model to the app server: its JSON, with the device fields, is POSTed to the base
 * URL plus a path named after the request class (LoginRequest -> "login"), and the reply is parsed
 * into the response class. Nothing is sent until the observable is subscribed.
 */
public class ApiRequests {

    /** The app server's base URL setting, read only in getBaseUrl(). */
    public static final String BASE_URL_PROPERTY = "ulife.api.baseUrl";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .build();

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/appserver/");
    }

    public static <T extends BaseResponse> ApiCall<T> request(final BaseRequestModel req, final Class<T> cls) {
        return new ApiCall<>(Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                ApiRequest apiRequest = new ApiRequest(new JsonBuilder(req.toString()));
                String name = req.getClass().getSimpleName().replace("Request", "");
                apiRequest.url = getBaseUrl() + Character.toLowerCase(name.charAt(0)) + name.substring(1);
                Request httpRequest = new Request.Builder().url(apiRequest.url)
                        .post(RequestBody.create(JSON, apiRequest.json)).build();
                // IOExceptions (timeouts, refused connections) reach the subscriber unwrapped.
                Response response = client.newCall(httpRequest).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    return DateFormatter.getGson().fromJson(response.body().string(), cls);
                } finally {
                    response.close();
                }
            }
        }));
    }
}
