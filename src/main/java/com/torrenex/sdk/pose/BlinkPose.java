/*
 * Counts a blink only as open, then closed, then open again. onExecute reads BlinkDetection, or
 * the preData stored by onPreExecute when isPretreat is set, and records progress in isOpened and
 * isClosed, which onReset clears. Under FVSafeHighMode, isOpened also depends on fpsData reaching
 * MIN_FPS_POSE.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

/**
 * @decs: 眨眼动作检测，睁眼 -> 闭眼 -> 睁眼 即成功
 */

public class BlinkPose extends BasePose {

    // BlinkDetection: -1 unknown (too dark), 0 eyes closed, otherwise open.
    private int preData = -1;
    private boolean isOpened;
    private boolean isClosed;

    protected BlinkPose(FVSdk.FVSafeMode mode) {
        super(mode);
        if (mode == FVSdk.FVSafeMode.FVSafeHighMode) {
            // High mode needs MIN_FPS_POSE open frames in a row before a close counts.
            fpsData = new Vector<>(MIN_FPS_POSE);
        }
    }

    @Override
    public FVSdk.FVLivingType getType() {
        return FVSdk.FVLivingType.FVLivingBlink;
    }

    public int getPreData() {
        return preData;
    }

    @Override
    protected void onReset() {
        preData = -1;
        isOpened = false;
        isClosed = false;
    }

    @Override
    protected void onPreExecute(FaceGrabber model, ImageBuffer buffer, FaceEyesFeature face) {
        preData = model.BlinkDetection(buffer, face);
    }

    @Override
    protected boolean onExecute(FaceGrabber model, ImageBuffer buffer, FaceEyesFeature face, int orientation) {
        int blink = isPretreat ? preData : model.BlinkDetection(buffer, face);
        LogUtils.debug(TAG, "blink:%d", blink);
        // A -1 frame neither advances nor undoes progress.
        if (blink == -1) {
            return false;
        }
        if (blink == 0) {
            // A close counts only after an open frame, so eyes that are closed from the start
            // can't pass.
            if (isOpened) {
                isClosed = true;
            }
            if (fpsData != null) {
                callFPS(blink, false);
            }
            return false;
        }
        if (isClosed) {
            // For example, without high mode the readings 1, 0, 1 set isOpened, then isClosed, and
            // the third frame passes.
            return true;
        }
        if (fpsData != null) {
            callFPS(blink, true);
            isOpened = fpsData.size() >= MIN_FPS_POSE;
        } else {
            isOpened = true;
        }
        return false;
    }
}
