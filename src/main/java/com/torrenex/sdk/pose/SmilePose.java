/*
 * Detects a smile by scoring each frame with FaceGrabber.SmileDetection and accepting scores from
 * SMILE_DIV up to 100. Medium mode accepts that range inclusively, low mode excludes SMILE_DIV
 * itself, and high mode also buffers up to CACHE_LENGTH scores in cacheData before judging.
 * onPreExecute does nothing, so the detector runs inside execute for every frame.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

/**
 * @decs: 笑脸动作检测
 */

public class SmilePose extends BasePose {

    private static final int SMILE_DIV = 20;
    private static final int CACHE_LENGTH = 20;
    /**
     * Allocated only in high mode; onReset checks it for null, and onExecute uses it only on the
     * high-mode path.
     */
    private Vector<Integer> cacheData;

    protected SmilePose(FVSdk.FVSafeMode mode) {
        super(mode);
        if (mode == FVSdk.FVSafeMode.FVSafeHighMode) {
            cacheData = new Vector<>(CACHE_LENGTH);
        }
    }

    @Override
    public FVSdk.FVLivingType getType() {
        return FVSdk.FVLivingType.FVLivingSmile;
    }

    @Override
    protected void onReset() {
        if (cacheData != null) {
            cacheData.removeAllElements();
        }
    }

    @Override
    protected void onPreExecute(FaceGrabber model, ImageBuffer buffer, FaceEyesFeature face) {

    }

    @Override
    protected boolean onExecute(FaceGrabber model, ImageBuffer buffer, FaceEyesFeature face, int orientation) {
        boolean canSmile = false;
        int smile = model.SmileDetection(buffer, face);
        LogUtils.debug(TAG, "smile:%d", smile);
        if (safeMode == FVSdk.FVSafeMode.FVSafeHighMode) {
            /*
             * 笑脸高准判决
             * 队列已满时, 当前值或队列中除首个外任一值在区间内即判定成功, 否则只保留首个值重新采集
             */
            if (cacheData.isEmpty()) {
                // While the cache is empty, only an in-range score seeds it, and the frame still
                // returns false.
                if (smile >= SMILE_DIV && smile <= 100) {
                    cacheData.addElement(smile);
                }
            } else if (cacheData.size() >= CACHE_LENGTH) {
                // Example for a full cache: if it holds 35 first and nineteen scores below 20, a
                // current score of 10 finds no hit, so the cache shrinks back to [35] and filling
                // starts over.
                if (!(smile < SMILE_DIV || smile > 100)) {
                    return true;
                }
                for (int i = 1; i < cacheData.size(); i++) {
                    int value = cacheData.elementAt(i);
                    if (value >= SMILE_DIV && value <= 100) {
                        return true;
                    }
                }
                int data = cacheData.get(0);
                cacheData.removeAllElements();
                cacheData.add(data);
            } else {
                // While filling, every score is stored even when out of range, and the frame
                // itself succeeds if its own score is in range; with 5 scores cached, a 25 is
                // appended and returns true.
                cacheData.addElement(smile);
                canSmile = ((smile >= SMILE_DIV) && (smile <= 100));
            }
        } else if (safeMode == FVSdk.FVSafeMode.FVSafeMediumMode) {
            canSmile = (smile >= SMILE_DIV && smile <= 100);
        } else if (safeMode == FVSdk.FVSafeMode.FVSafeLowMode) {
            // A score exactly equal to SMILE_DIV fails here but passes in medium mode.
            canSmile = (smile > SMILE_DIV && smile <= 100);
        }
        return canSmile;
    }
}
