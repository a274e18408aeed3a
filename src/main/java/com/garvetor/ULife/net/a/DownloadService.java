package com.garvetor.ULife.net.a;

import b.ac;

import d.c.f;
import d.c.v;
import d.c.w;

/**
 * description: download a file from the given url
 */

public interface DownloadService {

    /**
     * The whole download address is passed on each call.
     */
    @f @v rx.c_2<ac> downloadFile(@w String url);
}
