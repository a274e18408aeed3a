/*
 * Callback that takes current and total byte counts plus a done flag.
 */
package com.garvetor.ULife.net.download;

/**
 * 监听进度回调接口
 */
public interface ProgressListener {

    void onProgress(long currentBytes, long totalBytes, boolean done);
}
