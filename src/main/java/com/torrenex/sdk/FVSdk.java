/*
 * Feeds camera preview frames to ModuleLiving. onPreviewFrame reads the preview size and passes
 * the frame, that size and the last set orientation to module.execute, while setParam, the other
 * setters on the module and reset forward to it. A Volley RequestQueue built on the application
 * context serves sendRequest. release releases the module, drops it so later frames are ignored,
 * and stops the queue. The forwarding calls use module without a null check, so they belong before
 * release.
 */
package com.torrenex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.hotvision.utility.Size;

import java.util.HashMap;
import java.util.List;

/**
 * 活体检测入口：配置检测模式、安全等级、时间和截图路径，把摄像头的NV21预览帧交给ModuleLiving。
 * 用法：camera.setPreviewCallback(sdk)，结果通过FVLivingCallback返回。
 */
public class FVSdk implements Camera.PreviewCallback {

    public enum FVLivingType {
        FVLivingBlink, FVLivingSmile, FVLivingFaceToLeft, FVLivingFaceToRight,
        FVLivingRollToLeft, FVLivingRollToRight, FVLivingShake
    }

    public enum FVLivingMode {
        FVLivingFastMode, FVLivingBaseMode, FVLivingStandardMode, FVLivingAdvancedMode, FVLivingCustomedMode
    }

    public enum FVSafeMode {
        FVSafeLowMode, FVSafeMediumMode, FVSafeHighMode
    }

    public enum FVLivingResult {
        FVLivingSucceed, FVLivingFailure, FVLivingException, FVLivingNoPermission
    }

    public interface FVLivingCallback {
        void onBacklighting(FVSdk sdk, boolean isBacklight);

        void onFaceLocation(FVSdk sdk, Rect face, Point leftEye, Point rightEye);

        /** started is false when the pose is shown, true when its detection begins. */
        void onBeginLiving(FVSdk sdk, FVLivingType type, boolean started);

        /** next is null after the last pose or on failure; finished is false on failure. */
        void onEndLiving(FVSdk sdk, FVLivingType type, FVLivingType next, boolean finished, Bitmap bitmap);

        void onFinishLiving(FVSdk sdk, FVLivingResult result, Bitmap best, HashMap<String, String> paths);
    }

    // 截图的JPEG压缩质量
    public int jpgQuality = 90;

    private RequestQueue queue;
    private ModuleLiving module;
    /**
     * The rotation passed with every frame; it is 0 until setOrientation is called.
     */
    private int orientation;

    public FVSdk(Context context, FVLivingCallback callback) {
        // The application context keeps the queue from holding on to an Activity passed in as
        // context.
        queue = Volley.newRequestQueue(context.getApplicationContext());
        module = new ModuleLiving(this, callback);
    }

    /**
     * @param timeout  每个动作的超时时间(ms)，-1为默认
     * @param delay    动作之间的间隔时间(ms)，-1为默认
     * @param savePath 截图存储目录，为空则不存储
     */
    public void setParam(long timeout, long delay, FVLivingMode mode, FVSafeMode safeMode, String savePath) {
        module.setParam(timeout, delay, mode, safeMode, savePath);
    }

    public void setCustomedLivingTypes(List<FVLivingType> types, List<Long> timeout, List<Long> delay) {
        module.setCustomedLivingTypes(types, timeout, delay);
    }

    public void setLivingTimes(FVLivingType livingType, long time, long interval) {
        module.setLivingTimes(livingType, time, interval);
    }

    public void setCallback(FVLivingCallback callback) {
        module.setCallback(callback);
    }

    /** 预览帧相对屏幕的旋转角度 */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after release; with module null they are dropped.
        if (module == null) {
            return;
        }
        // The size is read from the camera on each frame, so a changed preview size is picked up.
        Camera.Size size = camera.getParameters().getPreviewSize();
        module.execute(data, new Size(size.width, size.height), orientation);
    }

    public void reset() {
        module.reset();
    }

    public void release() {
        if (module != null) {
            module.release();
            module = null;
        }
        // The queue is stopped whether or not the module was still present.
        queue.stop();
    }

    /**
     * Package-private: classes in this package queue their network requests through here.
     */
    void sendRequest(Request<?> request) {
        queue.add(request);
    }
}
