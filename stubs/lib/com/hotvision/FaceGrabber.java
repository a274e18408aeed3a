/*
 * Stand-in (not the real library) for the native face detector, which no registry serves. It
 * reads the luma plane plainly: the face is the bounding box of bright pixels (>= 128), the eyes sit
 * at fixed points of that box (30%/70% across, 40% down), an eye point that is dark shows an open
 * eye (pupil) and a bright one a closed lid, a dark mouth point (50% across, 75% down) is a smile.
 * The pose is always frontal and upright; the scores are neutral.
 */
package com.hotvision;

import com.hotvision.utility.ImageBuffer;

public class FaceGrabber {

    public void Create(int mode, String path) {
    }

    public void SetGrabberParam(int a, int b, int c) {
    }

    public void Release() {
    }

    public int FaceDetection(ImageBuffer buffer, FaceEyesFeature[] faces, int max) {
        int w = buffer.getWidth(), h = buffer.getHeight();
        int l = w, t = h, r = -1, b = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (buffer.luma(x, y) >= 128) {
                    l = Math.min(l, x);
                    t = Math.min(t, y);
                    r = Math.max(r, x);
                    b = Math.max(b, y);
                }
            }
        }
        if (r < 0) return 0;
        faces[0].facert.set(l, t, r + 1, b + 1);
        return 1;
    }

    public boolean EyeDetection(ImageBuffer buffer, FaceEyesFeature face) {
        if (face.facert.isEmpty()) return false;
        int y = face.facert.top + face.facert.height() * 4 / 10;
        face.lefteye.set(face.facert.left + face.facert.width() * 3 / 10, y);
        face.righteye.set(face.facert.left + face.facert.width() * 7 / 10, y);
        return true;
    }

    public boolean IsBacklighting(ImageBuffer buffer, FaceEyesFeature face) {
        return mean(buffer) > 230;
    }

    /** -1 unknown (dark frame), 0 eyes closed, 1 open. */
    public int BlinkDetection(ImageBuffer buffer, FaceEyesFeature face) {
        if (mean(buffer) < 16) return -1;
        boolean open = buffer.luma(face.lefteye.x, face.lefteye.y) < 128
                || buffer.luma(face.righteye.x, face.righteye.y) < 128;
        return open ? 1 : 0;
    }

    /** 0..100, the darkness of the mouth point. */
    public int SmileDetection(ImageBuffer buffer, FaceEyesFeature face) {
        int m = buffer.luma(face.facert.centerX(), face.facert.top + face.facert.height() * 3 / 4);
        return m < 128 ? (255 - m) * 100 / 255 : 0;
    }

    public boolean PoseEstimation(ImageBuffer buffer, FaceEyesFeature face) {
        face.faceyaw = 1;
        face.faceroll = 1;
        return true;
    }

    public float GetFrontalScore(ImageBuffer buffer, FaceEyesFeature face) {
        return 0f;
    }

    public int GetBlurScore(ImageBuffer buffer, FaceEyesFeature face) {
        return 1;
    }

    public float IsQualifiedFace(float frontalScore, int blurScore, int blinkScore) {
        return blinkScore == 1 ? 1f - frontalScore : 0f;
    }

    private static int mean(ImageBuffer buffer) {
        long sum = 0;
        int n = buffer.getWidth() * buffer.getHeight();
        for (int y = 0; y < buffer.getHeight(); y++)
            for (int x = 0; x < buffer.getWidth(); x++) sum += buffer.luma(x, y);
        return n == 0 ? 0 : (int) (sum / n);
    }
}
