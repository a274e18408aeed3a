package com.garvetor.ULife.net.a;

import b.ac;
import b.w;

import d.l;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import rx.c.f;
import rx.i;
import rx.schedulers.Schedulers;

/**
 * description:  下载文件的任务类
 */

public class FileDownloader {

    public l retrofit;

    /**
     * The listener is called for every download made through this instance.
     */
    public FileDownloader(String baseUrl, ProgressListener listener) {
        ProgressInterceptor progressInterceptor = new ProgressInterceptor(listener);

        w client = new w.a_2()
                .a(progressInterceptor)//进度拦截器
                .a(true)
                .a(15L, TimeUnit.SECONDS)         //超时时间15秒
                .a();

        retrofit = new l.a_2()
                .a(baseUrl)
                .a(client)
                .a(d.a.a.e_2.a())
                .a();
    }


    /**
     * The file is written on the computation scheduler, away from the network thread.
     */
    public void download(String url, final File file, i subscriber) {
        DownloadService downloadService = retrofit.a(DownloadService.class);
        downloadService.downloadFile(url)
                .b(Schedulers.io())
                .c(Schedulers.io())
                .a(new f<ac, InputStream>() {
                    @Override
                    public InputStream call(ac responseBody) {
                        return responseBody.d();
                    }
                }).a(Schedulers.computation())
                .a(new rx.c.b_2<InputStream>() {
                       @Override
                       public void a(InputStream stream) {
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
                .a(rx.a.b.a_2.a())
                .b(subscriber);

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
        // Copies in 128 KB (131072 byte) chunks.
        byte[] buf = new byte[128 * 1024];

        int len = 0;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        out.flush();
        out.close();
        in.close();
    }

}
