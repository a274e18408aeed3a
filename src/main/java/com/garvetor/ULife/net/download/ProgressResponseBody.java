/*
 * Wraps an OkHttp response body so that each read through its source adds to a running byte count
 * and reports it to a listener. Content type and length pass straight through to the wrapped body,
 * while source builds the buffered counting source on first use and returns the same one
 * afterwards.
 */
package com.garvetor.ULife.net.download;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * 包装完成的responseBody
 */
public class ProgressResponseBody extends ResponseBody {

    private okio.BufferedSource bufferedSource;
    private ResponseBody responseBody;
    private ProgressListener progressListener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        // This may be -1 when the server sends no length, and that same value reaches the listener
        // as totalBytes.
        return responseBody.contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        // Wrapped once so every read shares one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer((wrapSource(responseBody.source())));
        }
        return bufferedSource;
    }

    /**
     * 包装source，统计已读取的字节数并回调进度
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Belongs to this one wrapper, so it starts again at zero only if a new wrapper is
            // built.
            long totalBytesRead = 0L;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The end-of-stream -1 is not counted, so reads of 8192, 8192 and then -1 report
                // 8192, 16384 and 16384 with done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // With a null listener, bytes are still counted, but nothing is reported.
                if (progressListener != null) {
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
       };
    }
}
