/*
 * Stand-in (not the real library) for the native face detector's image buffer: it keeps the
 * attached NV21 frame so the FaceGrabber stand-in can read its luma plane.
 */
package com.hotvision.utility;

import android.graphics.Bitmap;

public class ImageBuffer {
    public static final int HVII_NV21 = 17;

    byte[] data;
    int width;
    int height;

    public void AttachByteArray(byte[] data, int format, int width, int height, int stride) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public void DetachByteArray(byte[] data) {
        if (this.data == data) this.data = null;
    }

    public void Release() {
        data = null;
    }

    /** Gamma correction is not modelled: the frame is left as it is. */
    public void ApplyGamma() {
    }

    public void CancelGamma() {
    }

    public int luma(int x, int y) {
        return data[y * width + x] & 0xff;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Grey bitmap of the luma plane. */
    public Bitmap ToBitmap() {
        int[] px = new int[width * height];
        for (int i = 0; i < px.length; i++) {
            int y = data[i] & 0xff;
            px[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888);
    }
}
