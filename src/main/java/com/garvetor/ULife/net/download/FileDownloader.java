/*
 * Downloads a file over HTTP with RxJava, writes it to disk and reports byte progress through a
 * listener. The constructor builds one OkHttp client carrying a ProgressInterceptor, then a
 * Retrofit instance on that client. download creates a DownloadService, fetches the body on the io
 * scheduler, turns it into an InputStream, copies it to the file through writeToFile on the
 * computation scheduler, and delivers the result to the subscriber on the Android main thread.
 * Progress is counted as the body is read, so the listener is called from the copy loop on the
 * computation thread.
 */
package com.garvetor.ULife.net.download;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * description:  下载文件的任务类
 */

public class FileDownloader {

    public Retrofit retrofit;

    /**
     * The listener is called for every download made through this instance.
     */
    public FileDownloader(String baseUrl, ProgressListener listener) {
        ProgressInterceptor progressInterceptor = new ProgressInterceptor(listener);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)//进度拦截器
                .retryOnConnectionFailure(true)
                .connectTimeout(15L, TimeUnit.SECONDS)         //超时时间15秒
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }


    /**
     * The file is written on the computation scheduler, away from the network thread.
     */
    public void download(String url, final File file, Subscriber subscriber) {
        DownloadService downloadService = retrofit.create(DownloadService.class);
        downloadService.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        // The next step consumes and closes this stream in writeToFile, so the
                        // subscriber's onNext receives a stream that is already closed.
                        return responseBody.byteStream();
                    }
                }).observeOn(Schedulers.computation())
                .doOnNext(new Action1<InputStream>() {
                       @Override
                       public void call(InputStream stream) {
                           try {
                               writeToFile(stream, file);
                           } catch (IOException e) {
                               e.printStackTrace();
                               // The callback cannot throw IOException, so it is wrapped, keeping
                               // the message and cause.
                               throw new RuntimeException(e.getMessage(),e);
                           }
                       }
                   }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    /**
     * Replaces any existing file, creates missing parent directories, and closes both streams when
     * done.
     */
    public static void writeToFile(InputStream in, File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (file != null && file.exists()) {
            file.delete();
        }

        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 128 KB (131072 byte) chunks.
            byte[] buf = new byte[128 * 1024];

            int len = 0;
            // read blocks until at least one byte arrives or the stream ends, so only -1 stops the
            // loop, and len is the number of bytes to write from the start of buf.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            out.flush();
        } finally {
            out.close();
            // Closing in also closes the response body stream that download obtained from the
            // byteStream call.
            in.close();
        }
    }

}
