/*
 * Passes once the head has been seen turned to both sides, in either order; turnedLeft and
 * turnedRight stay set across frames until onReset. Each frame takes ModuleLiving.getYawDirection
 * after PoseEstimation, or after onPreExecute's run of it when isPretreat is set.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.ModuleLiving;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

/**
 * @decs: 检测摇头动作，向左和向右都转过即成功
 */

public class ShakePose extends BasePose {

    private boolean turnedLeft;
    private boolean turnedRight;

    protected ShakePose(FVSdk.FVSafeMode mode) {
        super(mode);
        if (mode == FVSdk.FVSafeMode.FVSafeHighMode) {
            fpsData = new Vector<>(MIN_FPS_POSE);
        }
    }

    @Override
    public FVSdk.FVLivingType getType() {
        return FVSdk.FVLivingType.FVLivingShake;
    }

    @Override
    protected void onReset() {
        turnedLeft = turnedRight = false;
    }

    @Override
    protected void onPreExecute(FaceGrabber model, ImageBuffer buffer,
                                FaceEyesFeature face) {
        model.PoseEstimation(buffer, face);
    }

    @Override
    protected boolean onExecute(FaceGrabber model,
                                ImageBuffer buffer, FaceEyesFeature face, int orientation) {
        if (isPretreat || model.PoseEstimation(buffer, face)) {
            int dir = ModuleLiving.getYawDirection(face, safeMode);
            LogUtils.debug(TAG, "shake yaw=%d,dir=%d", face.faceyaw, dir);
            // Front or unrecognised directions are not sides; in high mode they still go to
            // callFPS, as false.
            boolean isSide = dir == ModuleLiving.DIRECTION_LEFT || dir == ModuleLiving.DIRECTION_RIGHT;
            // In high mode a side counts only after MIN_FPS_POSE frames in a row on it.
            if (fpsData != null) {
                // A change of direction clears the stored frames, so frames on one side never
                // count toward the other.
                if (!fpsData.isEmpty() && fpsData.lastElement() != dir) {
                    fpsData.removeAllElements();
                }
                callFPS(dir, isSide);
                isSide = fpsData.size() >= MIN_FPS_POSE;
            }
            if (isSide) {
                turnedLeft |= dir == ModuleLiving.DIRECTION_LEFT;
                turnedRight |= dir == ModuleLiving.DIRECTION_RIGHT;
            }
        }
        // For example, without high mode the frames LEFT, front, RIGHT return false, false, true;
        // any later frame keeps returning true until onReset.
        return turnedLeft && turnedRight;
    }
}
