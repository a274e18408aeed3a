/*
 * Callbacks a download reports to: show, byte progress, completed file and dismissal.
 */
package com.garvetor.ULife.update;

import java.io.File;

public interface DownloadListener {

    void show();

    void updateProgress(long progress, long max);

    void onDownloadComplete(File file);

    void dismiss();

}
