package com.garvetor.ULife.net.a;

import b.ac;
import b.u;

import c.h;
import c.l;
import c.s;

import java.io.IOException;

/**
 * 包装完成的responseBody
 */
public class ProgressResponseBody extends ac {

    private c.e_2 bufferedSource;
    private ac responseBody;
    private ProgressListener progressListener;

    public ProgressResponseBody(ac responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public u a() {
        return responseBody.a();
    }

    @Override
    public long b() {
        return responseBody.b();
    }

    @Override
    public c.e_2 c() {
        // Wrapped once so every read shares one byte counter.
        if (bufferedSource == null) {
            bufferedSource = l.a((wrapSource(responseBody.c())));
        }
        return bufferedSource;
    }

    /**
     * 包装source，统计已读取的字节数并回调进度
     */
    private s wrapSource(s source) {
        return new h(source) {
            long totalBytesRead = 0L;

            @Override
            public long a(c.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.a(sink, byteCount);
                // The end-of-stream -1 is not counted, so reads of 8192, 8192 and then -1 report
                // 8192, 16384 and 16384 with done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    progressListener.onProgress(totalBytesRead, responseBody.b(), bytesRead == -1);
                }
                return bytesRead;
            }
       };
    }
}
