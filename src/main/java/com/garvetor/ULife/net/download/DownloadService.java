package com.garvetor.ULife.net.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * description: download a file from the given url
 */

public interface DownloadService {

    /**
     * The whole download address is passed on each call.
     */
    @GET @Streaming Observable<ResponseBody> downloadFile(@Url String url);
}
